/*
 * Static helpers for files, installed packages, screen units and the device's identity. unzip,
 * saveResponse and copyAsset all open their streams in try-with-resources and move the bytes
 * through the private copy loop, so the streams close even when a copy fails. saveResponse writes
 * into getDownloadDir, which makes an examplesdk folder on external storage each time it is
 * called. getDeviceInfo gives the device fields that RequestBuilder's parameters start from.
 */
package com.ralveto.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

public class DeviceUtils {

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        // listFiles gives null for a plain file or an unreadable folder, and that ends the
        // recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Runs after the children are gone, because a folder must be empty before it can be
        // deleted; the result is ignored, so a failed delete passes silently.
        file.delete();
    }

    /** Unpacks the zip at zipPath into the folder dirPath. */
    public static void unzip(String zipPath, String dirPath) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dirPath, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Entries can come without entries for their folders, so each file makes its
                    // parent folders first.
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        // Reads only to the end of the current entry; getNextEntry then moves on
                        // to the next one.
                        copy(in, os);
                    }
                }
            }
        }
    }

    public static File getDownloadDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "examplesdk");
        dir.mkdirs();
        return dir;
    }

    /** Writes the body to fileName in the download folder; the file's path, or null on failure. */
    public static String saveResponse(String fileName, ResponseBody body) {
        // An existing file with the same name is overwritten.
        File file = new File(getDownloadDir(), fileName);
        try (InputStream in = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
            copy(in, os);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.error(e);
            return null;
        }
    }

    public static boolean copyAsset(Context context, String assetName, String destPath) {
        try (InputStream in = context.getAssets().open(assetName); OutputStream os = new FileOutputStream(destPath)) {
            copy(in, os);
            return true;
        } catch (IOException e) {
            Logger.error(e);
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Throws NameNotFoundException when the package isn't installed, and that becomes
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppEnabled(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 2.625 is 7.875, plus 0.5 is 8.375, and the
        // cast gives 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The QQ number when it is 5 to 11 digits, else null. */
    public static String getQqUin(String qq) {
        // Digits only: 12345 passes, while 1234, 123456789012, letters and a leading plus all give
        // null.
        return qq != null && qq.matches("\\d{5,11}") ? qq : null;
    }

    /** The device's id, model and system version, as the server's requests carry them. */
    public static HashMap<String, String> getDeviceInfo(Context context) {
        HashMap<String, String> info = new HashMap<>();
        info.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        return info;
    }

    private static void copy(InputStream in, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            os.write(buffer, 0, read);
        }
    }
}

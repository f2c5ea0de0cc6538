/*
 * Deletes, on a background thread started from FloatViewManager.init, each directory directly
 * under the external-storage folder "examplesdk" that DirNameFilter accepts, meaning 32-character
 * names.
 */
package com.ralveto.module.point;

import android.os.Environment;

import com.ralveto.utils.DeviceUtils;

import java.io.File;

class CleanupThread extends Thread {

    final FloatViewManager manager;

    CleanupThread(FloatViewManager viewManager) {
        manager = viewManager;
    }

    @Override
    public void run() {
        File usercenterDir = new File(Environment.getExternalStorageDirectory(), "examplesdk");
        // listFiles returns null when the folder is missing or cannot be read, and the check below
        // then does nothing.
        File[] subDirs = usercenterDir.listFiles(new DirNameFilter(this));
        if (subDirs != null && subDirs.length != 0) {
            for (File file : subDirs) {
                DeviceUtils.deleteFile(file);
            }
        }
    }
}

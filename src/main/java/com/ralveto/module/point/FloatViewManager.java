/*
 * Singleton that keeps the SDK's overlay views (float button, hezi, red bag, countdown) on each
 * resumed host activity and prepares the HTML resource package they use. init registers
 * LifecycleCallbacks, which post show, hide and remove runnables to the main handler; these find
 * views in the decor view by resource id, add any missing ones and restore visibility from flags
 * held here. The package comes from a bundled asset or from a download, is processed on a
 * two-thread executor, is unpacked into the app's files directory, and its hash is saved as the
 * zkey so later calls can skip the work. init must run before any post call.
 */
package com.ralveto.module.point;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralveto.component.PermissionActivity;
import com.ralveto.component.UserActicity;
import com.ralveto.config.AppConfig;
import com.ralveto.module.SdkBaseActivity;
import com.ralveto.remote.ApiService;
import com.ralveto.remote.bean.FloatConfig;
import com.ralveto.remote.request.RequestBuilder;
import com.ralveto.remote.subscriber.response.ApiResponse;
import com.ralveto.user.UserManager;
import com.ralveto.utils.DeviceUtils;
import com.ralveto.utils.HashUtils;
import com.ralveto.utils.Logger;
import com.ralveto.utils.ResourceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

public class FloatViewManager {

    /**
     * Margins of the float button in the last activity that created one; ShowFloatsRunnable gives
     * them to the next new button so its position carries across activities.
     */
    ViewGroup.MarginLayoutParams marginParams;

    /**
     * Activity last passed to showRedBagView; showRedBagViewIfNeeded looks up the red bag in this
     * activity's decor view.
     */
    private Activity pendingActivity;

    /**
     * Newest float button created by ShowFloatsRunnable; applyConfig and release act only on this
     * one.
     */
    FloatViewV2 floatView;

    FloatHeziView heziView;

    FloatRedBagView redBagView;
    /**
     * Host activity used for assets, orientation, requests and starting screens. loadFloatAssets
     * and applyConfig set it and release clears it, so the methods that read it need one of those
     * calls first.
     */
    private Activity activity;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile FloatViewManager instance;
    /**
     * Last applied configuration; refreshFloatViews shows the float button only when this is set
     * and enabled.
     */
    private FloatConfig floatConfig;

    // Key announced by the server for the resource package being downloaded.
    private volatile String expectedZkey;

    /**
     * Resource names that ResourceUtils.getId turns into view ids. The runnables repeat the same
     * strings literally, so a change here must be made there too.
     */
    private static final String HEZI_ID_KEY = "sj_floathezi_id";

    private static final String REDBAG_ID_KEY = "sj_floatredbag_id";
    private static final String COUNTDOWN_ID_KEY = "sj_float_countdown_id";

    /**
     * Prefix of the unpacked directory's name, which makes that directory hidden on the file
     * system.
     */
    public static final String DOT = ".";

    /**
     * Asset folder that holds the bundled layout packages.
     */
    public static final String USER_CENTER_DIR = "usercenter";

    /**
     * Main-thread handler created in init; every view change from a lifecycle callback is posted
     * through it.
     */
    private Handler mainHandler;

    // Unpacked pages live in the app's own storage, where other apps can't change them.
    private Context appContext;

    /**
     * Copied from AppConfig.downloadBoxSetting in applyConfig; refreshFloatViews shows the hezi
     * view only while this is true.
     */
    private boolean heziEnabled;

    // Whether the countdown view is showing; it is shown again when an activity resumes.
    private boolean countDownShown;

    /**
     * Countdown view most recently created by showCountDown or ShowFloatsRunnable.
     */
    FloatCountDownView countDownView;

    /**
     * Set by showRedBagView and cleared by showRedBagViewIfNeeded; while it is true,
     * refreshFloatViews shows the red bag again on resume.
     */
    private boolean redBagShown;

    /**
     * Set by removeHeziView. While it is true, ShowFloatsRunnable adds no new hezi view;
     * RemoveFloatsRunnable resets it to false when an activity is destroyed.
     */
    boolean heziSuppressed;

    /**
     * Two worker threads that run saveDownloadedResource off the main thread.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    private FloatViewManager() {
    }

    /**
     * Lazily creates the single manager with double-checked locking; the second null check stops
     * two threads that both passed the first check from each creating an instance.
     */
    public static FloatViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }

        return instance;
    }

    /**
     * Stores the application context used for the unpacked files, starts the cleanup thread,
     * creates the main handler only if it is absent, and registers the lifecycle callbacks. Each
     * call registers one more callbacks object.
     */
    public void init(Application application) {
        appContext = application;
        cleanOldFiles();
        if (mainHandler == null) {
            mainHandler = new Handler(application.getMainLooper());
        }
        application.registerActivityLifecycleCallbacks(new LifecycleCallbacks(this));
    }

    /**
     * Picks the bundled asset that matches the current orientation, copies it to external storage
     * and queues it for unpacking, unless a zkey is already saved and unpacked files exist. A
     * context that is not an activity leaves the earlier activity in place, and the asset lookups
     * use that one.
     */
    public void loadFloatAssets(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        String assetFileName = findLayoutAssetName();
        if (TextUtils.isEmpty(assetFileName)) {
            return;
        }

        File createDownFile = copyAssetFile(assetFileName);
        if (createDownFile == null) {
            return;
        }
        String zkey = UserManager.getInstance().getZkey();
        // A saved zkey together with a non-empty unpacked directory means a package is already in
        // place, so the copy is not unpacked again.
        if (!TextUtils.isEmpty(zkey) && hasDownloadedFiles(activity)) {
            return;
        }
        Logger.info("--------------->getFloatAssets");
        // Passing only a path selects the local-zip branch of saveDownloadedResource, which
        // unpacks without a checksum check and saves the package's hash as the zkey.
        saveFileAsync(null, null, createDownFile.getAbsolutePath());
    }

    /**
     * Stores the activity and config and sets up the current float button. When loadAssets is true
     * it also downloads the HTML package named in the config. Last, it reads from AppConfig
     * whether the hezi box is enabled.
     */
    public void applyConfig(Activity activity, FloatConfig floatConfig, boolean loadAssets) {
        this.activity = activity;
        this.floatConfig = floatConfig;
        updateFloatViewConfig(floatConfig);
        if (loadAssets) {
            fetchFloatHtml(floatConfig.htmlUrl, floatConfig.zkey);
        }
        if (floatView != null) {
            floatView.setup(floatConfig.floatStyle, floatConfig.floatData);
        }
        // A missing download box setting counts as disabled.
        heziEnabled = AppConfig.downloadBoxSetting == null ? false : AppConfig.downloadBoxSetting.enabled;
    }

    public void updateFloatViewConfig(FloatConfig floatConfig) {
        if (floatView != null) {
            floatView.setup(floatConfig.floatStyle, floatConfig.floatData);
        }
    }

    /**
     * Requests the float configuration for the given uri; ConfigCallback forwards the answer to
     * handleConfigResult.
     */
    public void fetchConfig(String uri) {
        String slotId = AppConfig.dataSlotS2;
        HashMap<String, Object> params = RequestBuilder.buildParams(activity, uri, AppConfig.appId, AppConfig.dataSlotX);
        ApiService.getInstance().getFloatConfig(uri, "" + AppConfig.appId, slotId, params)
                .subscribe(new ConfigCallback(this, slotId, AppConfig.EncryptToken));
    }

    /**
     * Starts an asynchronous download of the HTML package unless the saved zkey equals the given
     * one and unpacked files exist. The expected zkey is stored before the request, so that
     * verifyChecksum, which runs later on an executor thread, compares the downloaded file against
     * it.
     */
    public void fetchFloatHtml(String url, String zkey) {
        String savedZkey = UserManager.getInstance().getZkey();
        if (savedZkey.equals(zkey) && hasDownloadedFiles(activity)) {
            return;
        }
        Logger.info("--------------->getFloatHtmls");
        expectedZkey = zkey;
        ApiService.getInstance().download(url).enqueue(new HtmlCallback(this, url));
    }

    /**
     * Shows the red bag already attached to the activity, and records both the activity and the
     * shown state so the red bag reappears on resume. If the activity has no red bag, nothing is
     * shown or recorded.
     */
    public void showRedBagView(Activity activity) {
        if (activity == null) {
            return;
        }

        pendingActivity = activity;

        FrameLayout rootFrameLayout = (FrameLayout) activity.getWindow().getDecorView();

        FloatRedBagView redBagView = rootFrameLayout.findViewById(ResourceUtils.getId(activity, REDBAG_ID_KEY));

        if (redBagView != null) {
            redBagView.show();
            redBagShown = true;
        }
    }

    /**
     * Shows the countdown with the given seconds and type, first adding a countdown view if the
     * activity has none. It then marks the countdown as shown, so refreshFloatViews brings it back
     * after a resume.
     */
    public void showCountDown(Activity activity, long seconds, int type) {
        if (activity == null) {
            return;
        }
        FrameLayout rootFrameLayout = (FrameLayout) activity.getWindow().getDecorView();

        FloatCountDownView floatCountDownView = rootFrameLayout.findViewById(ResourceUtils.getId(activity, COUNTDOWN_ID_KEY));

        if (floatCountDownView != null) {
            floatCountDownView.show(seconds, type);
        } else {
            Logger.debug("createFloatViewIfNotHave----->countdown");
            countDownView = addCountDownView(activity);
            countDownView.show(seconds, type);
        }
        countDownShown = true;
    }

    /**
     * Hides the red bag and clears redBagShown when it was marked shown. pendingActivity is never
     * null here, because showRedBagView sets it before it sets the flag.
     */
    public void showRedBagViewIfNeeded() {

        if (redBagShown) {
            FrameLayout rootFrameLayout = (FrameLayout) pendingActivity.getWindow().getDecorView();
            FloatRedBagView redBagView = rootFrameLayout.findViewById(ResourceUtils.getId(pendingActivity, REDBAG_ID_KEY));

            // If that activity no longer holds the view, the flag stays set and the red bag is
            // shown again on the next resume.
            if (redBagView != null) {
                redBagView.hide();
                redBagShown = false;
            }
        }
    }

    /**
     * Hides, releases and detaches the activity's hezi view, then does the same to its countdown.
     * suppress is stored first; when it is true, ShowFloatsRunnable stops adding hezi views to
     * later activities.
     */
    public void removeHeziView(Activity activity, boolean suppress) {
        heziSuppressed = suppress;
        FrameLayout rootFrameLayout = (FrameLayout) activity.getWindow().getDecorView();

        FloatHeziView heziView = rootFrameLayout.findViewById(ResourceUtils.getId(activity, HEZI_ID_KEY));

        if (heziView != null) {
            heziView.hide();
            heziView.release();
            rootFrameLayout.removeView(heziView);
        }

        removeCountDownView(activity);
    }

    public void removeCountDownView(Activity activity) {
        if (activity == null) {
            return;
        }
        FrameLayout rootFrameLayout = (FrameLayout) activity.getWindow().getDecorView();

        FloatCountDownView floatCountDownView = rootFrameLayout.findViewById(ResourceUtils.getId(activity, COUNTDOWN_ID_KEY));

        if (floatCountDownView != null) {
            floatCountDownView.hide();
            floatCountDownView.release();
            rootFrameLayout.removeView(floatCountDownView);
            // Cleared only when a countdown view was actually removed.
            countDownShown = false;
        }
    }

    /**
     * Posts the work rather than running it now; mainHandler is null until init has run.
     */
    void postCreateFloatViews(Activity activity) {
        mainHandler.post(new ShowFloatsRunnable(this, activity));
    }

    /**
     * Each add method builds its view, gives it the id for its resource name, starts it hidden and
     * attaches it to the decor view at wrap-content size; refreshFloatViews or a show call makes
     * it visible later.
     */
    FloatViewV2 addFloatView(Activity activity) {
        FloatViewV2 floatView = new FloatViewV2(activity, false, false);
        floatView.setId(ResourceUtils.getId(activity, "sj_float_id"));
        floatView.hide();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout) activity.getWindow().getDecorView()).addView(floatView, layoutParams);
        Logger.debug("addFloatView----->1");
        return floatView;
    }

    FloatHeziView addHeziView(Activity activity) {
        FloatHeziView heziView = new FloatHeziView(activity);
        heziView.setId(ResourceUtils.getId(activity, HEZI_ID_KEY));
        heziView.hide();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout) activity.getWindow().getDecorView()).addView(heziView, layoutParams);
        Logger.debug("addFloatView----->hezi");

        return heziView;
    }

    final FloatRedBagView addRedBagView(Activity activity) {
        FloatRedBagView redBagView = new FloatRedBagView(activity);
        redBagView.setId(ResourceUtils.getId(activity, REDBAG_ID_KEY));
        redBagView.hide();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout) activity.getWindow().getDecorView()).addView(redBagView, layoutParams);
        Logger.debug("addFloatView----->redBag");

        return redBagView;

    }

    final FloatCountDownView addCountDownView(Activity activity) {
        FloatCountDownView countDownView = new FloatCountDownView(activity);
        countDownView.setId(ResourceUtils.getId(activity, COUNTDOWN_ID_KEY));
        countDownView.hide();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout) activity.getWindow().getDecorView()).addView(countDownView, layoutParams);
        Logger.debug("addFloatView----->countDown");

        return countDownView;

    }

    void postRemoveFloatViews(Activity activity) {
        mainHandler.post(new RemoveFloatsRunnable(this, activity));
    }

    /**
     * Shows each overlay present in the activity only when its own condition holds: the float
     * button when the config enables it, the hezi when heziEnabled is set, the red bag when
     * redBagShown is set and the countdown when countDownShown is set.
     */
    final void refreshFloatViews(Activity activity) {
        if (activity != null) {
            FrameLayout rootFrameLayout = (FrameLayout) activity.getWindow().getDecorView();

            if (floatConfig != null && floatConfig.isFloatEnabled()) {
                FloatViewV2 floatView = rootFrameLayout.findViewById(ResourceUtils.getId(activity, "sj_float_id"));
                if (floatView != null) {
                    floatView.show();
                }
            }

            FloatHeziView heziView = rootFrameLayout.findViewById(ResourceUtils.getId(activity, HEZI_ID_KEY));

            if (heziView != null && heziEnabled) {
                heziView.show();
            }

            FloatRedBagView redBagView = rootFrameLayout.findViewById(ResourceUtils.getId(activity, REDBAG_ID_KEY));

            if (redBagView != null && redBagShown) {
                redBagView.show();
            }

            FloatCountDownView floatCountDownView = rootFrameLayout.findViewById(ResourceUtils.getId(activity, COUNTDOWN_ID_KEY));

            if (floatCountDownView != null && countDownShown) {
                floatCountDownView.show(0, -1);
            }
        }
    }

    void postHideFloatViews(Activity activity) {
        mainHandler.post(new HideFloatsRunnable(this, activity));
    }

    // Float views are not added to the SDK's own screens or to the one-click login screens.
    final boolean shouldShowFloatViews(Activity activity) {
        String name = activity.getClass().getName();
        return !(activity instanceof SdkBaseActivity) && !(activity instanceof PermissionActivity)
                && !name.equals("com.sdk.mobile.manager.login.cucc.OauthActivity")
                && !name.equals("com.cmic.sso.sdk.activity.LoginAuthActivity")
                && !name.equals("com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity");
    }

    /**
     * Runs CleanupThread; an exception from starting it is printed and init carries on.
     */
    private void cleanOldFiles() {
        try {
            new CleanupThread(this).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues saveDownloadedResource on the executor. A non-empty filePath selects the local-zip
     * branch; otherwise url and responseBody describe a download.
     */
    public void saveFileAsync(String url, ResponseBody responseBody, String filePath) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                saveDownloadedResource(url, responseBody, filePath);
            }

        });
    }

    /**
     * Ignores a response without data; otherwise applies the config to the stored activity with
     * loadAssets false, so no download starts from here.
     */
    void handleConfigResult(ApiResponse<FloatConfig> floatConfigApiResponse) {
        Logger.log(floatConfigApiResponse);
        if (floatConfigApiResponse.getData() == null) {
            return;
        }

        FloatConfig floatConfig = floatConfigApiResponse.getData();
        if (floatConfig == null) {
            return;
        }

        applyConfig(activity, floatConfig, false);
    }

    /**
     * True when the directory filesDir/examplesdk/.<package-name hash> exists and
     * DownloadedFileFilter accepts at least one entry in it. saveDownloadedResource builds the
     * same path, so the two must change together.
     */
    private boolean hasDownloadedFiles(Context context) {
        String dirName;
        try {
            dirName = HashUtils.hash(context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback name used when hashing the package name throws; saveDownloadedResource uses
            // the same fallback.
            dirName = "user";
        }
        // find user center directory
        String dirPath = context.getFilesDir() + File.separator + "examplesdk" + File.separator + DOT + dirName;
        File directory = new File(dirPath);
        return directory.exists() && directory.list(new DownloadedFileFilter(this)).length > 0;
    }

    /**
     * Copies assets/usercenter/<assetName> into the external examplesdk folder, creating the
     * folder if needed, and returns the copy. Any I/O error returns null instead, and
     * try-with-resources closes both streams on every path.
     */
    private File copyAssetFile(String assetName) {
        String downloadDirPath = Environment.getExternalStorageDirectory() + File.separator + "examplesdk" + File.separator;
        File downloadDir = new File(downloadDirPath);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        File file = new File(downloadDir, assetName);
        try (InputStream inputStream = activity.getAssets().open(USER_CENTER_DIR + File.separator + assetName);
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                // A read result of -1 or 0 ends the copy.
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Finds the bundled asset whose name matches the current orientation,
     * landscape or portrait.
     *
     * @return the name of the matching asset, or {@code null} when none is found
     */
    private String findLayoutAssetName() {
        //获取到当前是横屏还是竖屏
        Configuration configuration = activity.getResources().getConfiguration();
        // Default prefix, kept when the orientation is neither landscape nor portrait.
        String find = "landscape_0";
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            find = "landscape_0";
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            find = "portrait_0";
        }

        String[] assetNames = listAssetNames();
        if (assetNames != null) {
            for (int i = 0; i < assetNames.length; i++) {
                Logger.debug("name=" + assetNames[i]);
                // The first listed name that starts with the prefix wins: with portrait_0a and
                // portrait_0b both listed, the earlier one is returned.
                if (assetNames[i].startsWith(find)) {
                    return assetNames[i];
                }
            }
        }
        return null;
    }

    /**
     * @return the asset names under the bundled "usercenter" directory
     */
    private String[] listAssetNames() {
        try {
            // Null on I/O error, which findLayoutAssetName treats as no assets.
            return activity.getAssets().list("usercenter");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the bundled game box apk and opens the installer for it, unless the box is already installed.
     */
    private void installGameBox() {
        // The method stops early only when the package is both installed and enabled; an installed
        // but disabled package still gets the copy and the installer.
        if (DeviceUtils.isAppInstalled(activity, "com.example.gamebox") && DeviceUtils.isAppEnabled(activity, "com.example.gamebox")) {
            return;
        }

        File file = DeviceUtils.getDownloadDir();
        String apkPath = file.getAbsolutePath() + "/gamebox.apk";

        boolean copied = DeviceUtils.copyAsset(activity, "gamebox.apk", apkPath);
        if (copied) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse("file://" + file.getAbsolutePath() + "/gamebox.apk");
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts the file only when md5 of (file hash + a fixed suffix) equals the expectedZkey set
     * in fetchFloatHtml. An empty path, a missing file or an empty expected key each make it fail.
     */
    private boolean verifyChecksum(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        String hash = HashUtils.hash(file);
        Logger.info("file=" + hash);
        hash = HashUtils.md5(hash + "CHECKSUM_SALT_PLACEHOLDER");

        // Read once from the volatile field, so the log line and the comparison use the same
        // value.
        String zkey = expectedZkey;

        Logger.info("md5=" + hash + "------------zkey=" + zkey);
        return !TextUtils.isEmpty(zkey) && zkey.equals(hash);
    }


    /**
     * Same derivation as verifyChecksum, but the result is returned so it can be saved as the
     * zkey; a missing file gives the empty string.
     */
    private String computeSignedHash(String filePath) {

        File file = new File(filePath);
        if (!file.exists()) {
            return "";
        }
        String hash = HashUtils.hash(file);
        Logger.info("file=" + hash);
        return HashUtils.md5(hash + "CHECKSUM_SALT_PLACEHOLDER");
    }

    /**
     * Runs on an executor thread. For a local zip it clears the target directory, unpacks the zip
     * and saves its hash as the zkey. For a download it saves the body under the url's last
     * segment and stops if saving or the checksum fails; otherwise it saves the zkey and only then
     * clears and unpacks. An IOException stops it where it happens.
     */
    final void saveDownloadedResource(String url, ResponseBody response, String zipPath) {
        String dirName;
        try {
            dirName = HashUtils.hash(activity.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            dirName = "user";
        }
        String dirPath = appContext.getFilesDir() + File.separator + "examplesdk" + File.separator + DOT + dirName;
        Logger.info("dirpath=" + dirPath);
        try {
            if (!TextUtils.isEmpty(zipPath)) {
                // Deleting first keeps files of an earlier package from mixing with the new one.
                DeviceUtils.deleteFile(new File(dirPath));
                DeviceUtils.unzip(zipPath, dirPath);
                String zkey = computeSignedHash(zipPath);
                UserManager.getInstance().setZkey(zkey);
            } else {
                // For a/b/pkg.zip this gives pkg.zip; a url without a slash is kept whole, because
                // lastIndexOf returns -1 and the substring starts at 0.
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                Logger.info("fileName=" + fileName);
                String filePath = DeviceUtils.saveResponse(fileName, response);
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }

                // On a checksum mismatch the old unpacked files and the saved zkey stay as they
                // were.
                if (!verifyChecksum(filePath)) {
                    return;
                }

                String zkey = computeSignedHash(filePath);

                UserManager.getInstance().setZkey(zkey);

                DeviceUtils.deleteFile(new File(dirPath));
                DeviceUtils.unzip(filePath, dirPath);

            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }


    }

    /**
     * Releases the current float button and hezi view and drops the activity; red bag and
     * countdown views are not touched here.
     */
    public void release(Context context) {
        if (floatView != null) {
            floatView.release();
        }

        if (heziView != null) {
            heziView.release();
        }

        activity = null;
    }

    /**
     * Opens UserActicity with the download url in a new task kept out of recents; the activity
     * must be set, since release sets it to null.
     */
    public void startUserCenter(String downloadUrl) {
        Intent intent = UserActicity.getCreateIntent(activity, downloadUrl).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }
}

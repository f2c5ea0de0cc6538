/*
 * Exercises the four float views (ball, box, red bag, countdown) that FloatViewManager attaches to
 * the game activity's decor view. A real activity is driven through GameHarness, and the main
 * looper's virtual clock is advanced. Views are found by resource id name from IDS, indexed by
 * BALL, BOX, RED and COUNT. resume() cycles the activity through pause and resume, which is when
 * the manager decides what to show. The server-backed tests take the float config and zipped page
 * from the harness server and check the unpacked page through UserManager's zkey and the
 * index.html file. AppConfig fields changed here are captured when the instance is built and put
 * back after each test.
 */
package com.ralveto.module.point;

import static android.view.MotionEvent.*;
import static android.view.View.*;
import static com.evvodex.LZ.GameHarness.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.*;
import android.view.*;
import android.widget.TextView;
import com.evvodex.LZ.*;
import com.google.gson.Gson;
import com.ralveto.common.Cfsdk;
import com.ralveto.component.UserActicity;
import com.ralveto.config.AppConfig;
import com.ralveto.remote.ApiService;
import com.ralveto.remote.bean.*;
import com.ralveto.user.UserManager;
import com.ralveto.utils.*;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import okhttp3.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The float views on the game activity built for real. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewsTest {
    /**
     * The order must match the BALL, BOX, RED and COUNT indices; v(i) resolves IDS[i] through
     * ResourceUtils.getId.
     */
    static final String[] IDS = {"sj_float_id", "sj_floathezi_id", "sj_floatredbag_id", "sj_float_countdown_id"};
    static final int BALL = 0, BOX = 1, RED = 2, COUNT = 3;
    @Rule public GameHarness game = new GameHarness();
    /**
     * These are captured when JUnit builds the test instance, before the test body changes them,
     * so restore() can put them back.
     */
    final DownloadBox box0 = AppConfig.downloadBox;
    final DownloadBoxSetting set0 = AppConfig.downloadBoxSetting;
    final int app0 = AppConfig.appId;

    @After public void restore() {
        AppConfig.downloadBox = box0;
        AppConfig.downloadBoxSetting = set0;
        AppConfig.appId = app0;
    }

    @Test public void viewsFollowTheActivity() {
        for (int i = 0; i < 4; i++) v(i).setVisibility(VISIBLE);
        // Pausing hides all four views. Destroying detaches the ball and the box, so the lookups
        // return null.
        game.controller.pause();
        idle(0);
        for (int i = 0; i < 4; i++) assertEquals(GONE, v(i).getVisibility());
        game.controller.stop().destroy();
        idle(0);
        assertNull(v(BALL));
        assertNull(v(BOX));
        Activity sdk = Robolectric.buildActivity(UserActicity.class, UserActicity.getCreateIntent(game.activity, "about:blank")).setup().get();
        idle(0);
        // An SDK activity such as UserActicity gets none of the float views.
        for (int i = 0; i < 4; i++) assertNull(v(sdk, i));
        File old = new File(root(), HashUtils.md5("old")), kept = new File(root(), "kept");
        // The non-short-circuit & makes sure both directories are created even if the first call
        // fails.
        assertTrue(old.mkdirs() & kept.mkdirs());
        // Setting up a new game activity sweeps the examplesdk root. It removes the directory
        // named by the md5 of "old" but keeps "kept". The removal is polled, not assumed to be
        // immediate.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        waitFor(() -> !old.exists());
        assertTrue(kept.exists());
    }

    @Test public void bundledPageUnpackedOnce() {
        // The zkey becomes non-empty once the bundled page has been unpacked.
        waitFor(() -> !zkey().isEmpty());
        assertTrue(html().contains("竖屏")); // Robolectric runs in portrait
        Cfsdk.onCreate(game.activity);
        // A second onCreate on the same activity adds no second getFloatAssets log.
        assertEquals(1, logs("getFloatAssets"));
    }

    @Test public void serverConfigShowsBallAndBox() {
        // App 5041 is set so the server finds init data; setting(50) places the box at 50% by 50%.
        AppConfig.appId = 5041;
        setting(50);
        m().fetchConfig(ApiService.FLOAT_URI);
        // The ball turns visible only on a resume after the config arrives, so each poll resumes
        // first.
        waitFor(() -> {
            resume();
            return v(BALL).getVisibility() == VISIBLE;
        });
        assertEquals(VISIBLE, v(BOX).getVisibility());
    }

    @Test public void serverPageOnlyWithItsKey() throws Exception {
        waitFor(() -> !zkey().isEmpty());
        String bundled = zkey();
        FloatConfig good = config(), bad = config();
        bad.zkey = "bad";
        // A config whose zkey does not match is logged and rejected, and the bundled key and page
        // stay.
        m().applyConfig(game.activity, bad, true);
        waitFor(() -> logs("zkey=bad") > 0);
        assertEquals(bundled, zkey());
        assertTrue(html().contains("竖屏"));
        m().applyConfig(game.activity, good, true);
        waitFor(() -> zkey().equals(good.zkey) && html().contains("服务器版"));
        // Applying the same good config again adds no download, so the count stays at two: one for
        // the bad call and one for the good call.
        m().applyConfig(game.activity, good, true);
        assertEquals(2, logs("getFloatHtmls"));
    }

    @Test public void ballOpensUserCenterAndDrags() {
        FloatViewV2 ball = v(BALL);
        ball.show();
        idle(20);
        touch(ball, 5, 5);
        started("file://" + page());
        // Dragging from (5,5) to (30,20) starts nothing and moves the margins by 30-5 and 20-5,
        // giving 25,15.
        touch(ball, 5, 5, 30, 20);
        started(null);
        assertEquals("25,15", at(m().marginParams));
        // The position is held by the manager, so a freshly built activity's ball starts at the
        // dragged spot.
        ball = v(Robolectric.buildActivity(UnityPlayerActivity.class).setup().get(), BALL);
        assertEquals("25,15", at(ball.getMarginParams())); // kept for the next activity
    }

    @Test public void boxPlacedFadesTipsOpensBox() {
        // A topPercent of 150 pushes the box past the bottom, where it is clamped to decor height
        // minus box height; leftPercent 50 centres it.
        setting(150);
        (AppConfig.downloadBox = new DownloadBox()).url = "http://box/";
        FloatHeziView box = v(BOX);
        box.show();
        fadeStarts(box);
        View d = box.getRootView();
        assertEquals((d.getWidth() - box.getWidth()) / 2, box.getMarginParams().leftMargin);
        assertEquals(d.getHeight() - box.getHeight(), box.getMarginParams().topMargin);
        assertEquals(GONE, box.tipView.getVisibility());
        // The tip appears after about two seconds and hides again within the next three.
        idle(2100);
        assertEquals(VISIBLE, box.tipView.getVisibility());
        idle(3000);
        assertEquals(GONE, box.tipView.getVisibility());
        // A plain click opens the box URL in UserActicity, while a drag opens nothing.
        box.performClick();
        started("http://box/");
        touch(box, 5, 5, 30, 20);
        started(null);
    }

    @Test public void redBagShownUntilNotNeeded() {
        m().showRedBagView(game.activity);
        resume();
        assertEquals(VISIBLE, v(RED).getVisibility());
        // In this setup the red bag is not needed, so the call hides it.
        m().showRedBagViewIfNeeded();
        assertEquals(GONE, v(RED).getVisibility());
    }

    @Test public void countDownTicksAndGoes() {
        // 65 seconds are shown as minutes and seconds, "01:05", and the display drops one per
        // second.
        m().showCountDown(game.activity, 65, 0);
        TextView c = v(COUNT);
        assertEquals("01:05", c.getText().toString());
        idle(1000);
        assertEquals("01:04", c.getText().toString());
        resume();
        assertEquals(VISIBLE, c.getVisibility());
        // After 70 more seconds it stops at 00:00 and hides, and later resumes keep it hidden.
        idle(70000);
        assertEquals("00:00", c.getText().toString());
        assertEquals(GONE, c.getVisibility());
        resume();
        assertEquals(GONE, c.getVisibility());
        // Removal detaches the view; the next resume adds it back, but hidden.
        m().removeCountDownView(game.activity);
        assertNull(v(COUNT));
        resume();
        assertEquals(GONE, v(COUNT).getVisibility());
    }

    @Test public void suppressedBoxStaysAway() {
        // Passing true removes the box and the countdown and keeps the box away through resumes;
        // passing false lets the next resume add it back.
        m().removeHeziView(game.activity, true);
        assertNull(v(BOX));
        assertNull(v(COUNT));
        resume();
        assertNull(v(BOX));
        m().removeHeziView(game.activity, false);
        resume();
        assertNotNull(v(BOX));
    }

    @Test public void releaseStopsBoxDropsActivity() {
        FloatHeziView box = v(BOX);
        box.show();
        fadeStarts(box);
        // onDestroy cancels the pending tip timer, so the tip stays hidden past five seconds, and
        // the manager drops its activity reference.
        Cfsdk.onDestroy(game.activity);
        idle(5000);
        assertEquals(GONE, box.tipView.getVisibility());
        assertNull(ReflectionHelpers.getField(m(), "activity"));
    }

    /**
     * Mirrors only the data field of the server envelope; code and msg are ignored.
     */
    static class Answer { FloatConfig data; }

    FloatConfig config() throws Exception {
        // Fetches the same float config the manager gets, so the test knows the correct zkey.
        Request r = new Request.Builder().url(game.server.url("sdk/float?appid=5041")).build();
        return new Gson().fromJson(new OkHttpClient().newCall(r).execute().body().string(), Answer.class).data;
    }

    static FloatViewManager m() { return FloatViewManager.getInstance(); }

    static <T extends View> T v(Activity a, int i) {
        return a.getWindow().getDecorView().findViewById(ResourceUtils.getId(a, IDS[i]));
    }

    <T extends View> T v(int i) { return v(game.activity, i); }

    static File root() { return new File(Environment.getExternalStorageDirectory(), "examplesdk"); }

    /**
     * The unpacked page lives under filesDir/examplesdk/.<hash of the package name>/index.html.
     */
    File page() { return new File(game.activity.getFilesDir(), "examplesdk/." + HashUtils.hash(game.activity.getPackageName()) + "/index.html"); }

    String html() {
        // Returns an empty string until the page exists, so polls can call this early.
        try { return Files.readString(page().toPath()); } catch (Exception e) { return ""; }
    }

    static String at(ViewGroup.MarginLayoutParams p) { return p.leftMargin + "," + p.topMargin; }

    static String zkey() { return UserManager.getInstance().getZkey(); }

    /**
     * Counts every line under Logger.TAG that contains s since the test began; the count is
     * cumulative.
     */
    static long logs(String s) { return ShadowLog.getLogsForTag(Logger.TAG).stream().filter(l -> l.msg.contains(s)).count(); }

    static void fadeStarts(FloatHeziView box) {
        // Runs at most nine queued tasks one at a time and stops as soon as the logo animation
        // starts, rather than idling the clock forward.
        for (int k = 0; k < 9 && box.logoView.getAnimation() == null; k++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertNotNull(box.logoView.getAnimation());
    }

    /**
     * idle(0) runs only the tasks that are already due.
     */
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    void resume() {
        game.controller.pause().resume();
        idle(0);
    }

    static void setting(int top) {
        // Replaces the whole setting object; leftPercent is always 50 and only the top changes.
        DownloadBoxSetting s = AppConfig.downloadBoxSetting = new DownloadBoxSetting();
        s.enabled = true;
        s.leftPercent = 50;
        s.topPercent = top;
    }

    /** Down at the first point, moves to the others, up at the last. */
    static void touch(View v, float... p) {
        // p holds x,y pairs: the first pair is DOWN, later pairs are MOVE, and an UP follows at
        // the last pair, so (5,5) alone is a tap.
        for (int i = 0; i < p.length; i += 2) v.dispatchTouchEvent(obtain(0, 0, i == 0 ? ACTION_DOWN : ACTION_MOVE, p[i], p[i + 1], 0));
        v.dispatchTouchEvent(obtain(0, 0, ACTION_UP, p[p.length - 2], p[p.length - 1], 0));
        idle(0);
    }

    void started(String url) {
        Intent i = shadowOf(game.activity).getNextStartedActivity();
        // Passing null asserts that no activity was started; otherwise the started activity must
        // be UserActicity carrying the expected url extra.
        assertEquals(url, i == null ? null : i.getStringExtra("url"));
        if (i != null) assertEquals(UserActicity.class.getName(), i.getComponent().getClassName());
    }
}

/*
 * Runs the whole start-up as one test that prints what happens instead of asserting it. It reads
 * the back end's address from the sijiu.properties asset, starts the back end there and builds the
 * game activity. It then drives init, login, role data, payment, the float ball, logout and exit
 * through the SDK's static calls.
 */
package com.evvodex.LZ;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.evvodex.SDK.SDK;
import com.ralveto.server.BackendServer;
import com.ralveto.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.time.Duration;
import java.util.Properties;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The app's start (README): the back-end stand-in on the settings' address, the game activity,
 * then what the game's Unity scripts call; prints every message Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Sends Robolectric's log, Unity messages included, to standard output.
        ShadowLog.stream = System.out;
        Properties settings = new Properties();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("sijiu.properties")) {
            settings.load(in);
        }
        MockWebServer server = BackendServer.start(new BackendServer(), settings.getProperty("server"));
        System.out.println("back end listening on " + server.url("/"));
        GameHarness.phone();
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        // Two seconds of virtual time let the activity's delayed start-up work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        SDK.SDKInit();
        // Init logs in by itself, so this waits for the login result instead of calling SDKLogin.
        GameHarness.waitForUnity("OnLoginCompleted");
        SDK.SetExtraData("enterServer", "r1", "张三", "10", "1", "一区", "100", "1", "公会", 1700000000L, 1700000000L);
        SDK.Pay("1", "张三", "10", "r1", "100001", "元宝", "6", "bill-1", "", "60", "p1");
        GameHarness.waitForUnity("OnPayResult");
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Looks the ball up by its resource name in the activity's window.
        View ball = activity.getWindow().getDecorView().findViewById(ResourceUtils.getId(activity, "sj_float_id"));
        System.out.println("float ball " + (ball.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        ball.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent that the click started, and its url extra is
        // printed.
        System.out.println("ball click opens UserActicity on " + shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        SDK.SDKLogout();
        GameHarness.waitForUnity("OnLogout");
        SDK.ExitApp();
        shadowOf(Looper.getMainLooper()).idle();
        // ExitApp shows its dialog through the main looper, so the looper is idled first.
        System.out.println("exit dialog " + (ShadowDialog.getLatestDialog().isShowing() ? "shown" : "not shown"));
        for (String message : GameHarness.unity()) {
            System.out.println("Unity <- " + message);
        }
        // Counts every request the back end received during the run.
        System.out.println("back end kept " + server.getRequestCount() + " requests");
        server.shutdown();
    }
}

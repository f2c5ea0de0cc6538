/*
 * JUnit rule that builds a fresh game for each test. before clears two static singletons so
 * nothing from an earlier test remains, starts a MockWebServer answered by a BackendServer, and
 * fixes the device id. It then builds and resumes UnityPlayerActivity and points ApiService at the
 * server. The static helpers read what Unity received from the Unity log tag and run the main
 * looper until a condition holds.
 */
package com.evvodex.LZ;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.evvodex.SDK.SDK;
import com.ralveto.module.point.FloatViewManager;
import com.ralveto.remote.ApiService;
import com.ralveto.server.BackendServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockWebServer;

/** The game activity built for real, with the back-end stand-in on its own loopback port. */
public class GameHarness extends ExternalResource {

    public final BackendServer backend;
    public final MockWebServer server = new MockWebServer();
    public ActivityController<UnityPlayerActivity> controller;
    public UnityPlayerActivity activity;

    public GameHarness() {
        this(new BackendServer());
    }

    public GameHarness(BackendServer backend) {
        this.backend = backend;
    }

    @Override
    protected void before() throws Throwable {
        // Statics outlive a single test, so they are reset by reflection before each build.
        setStatic(SDK.class, "bInited", false);
        setStatic(FloatViewManager.class, "instance", null);
        server.setDispatcher(backend);
        server.start();
        phone();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        ApiService.init(server.url("/").toString());
    }

    @Override
    protected void after() {
        try {
            // Any failure to stop is swallowed, so teardown never fails a test.
            server.shutdown();
        } catch (Exception ignored) {
        }
    }

    /** The phone's own id, which Robolectric leaves unset. */
    static void phone() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** The messages Unity received so far, as "object.method(message)". */
    public static List<String> unity() {
        return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("UnitySendMessage ")).map(m -> m.substring(17)).collect(Collectors.toList());
    }

    public static void waitForUnity(String text) {
        waitFor(() -> unity().stream().anyMatch(m -> m.contains(text)));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        // Each round idles the main looper, then sleeps 10 ms so work on other threads can finish
        // and post back.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // A null target sets a static field; the field must be declared on type itself, not
        // inherited.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

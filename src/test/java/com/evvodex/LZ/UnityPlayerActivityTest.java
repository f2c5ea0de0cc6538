/*
 * Robolectric tests, each on a fresh GameHarness, that check how UnityPlayerActivity hands work to
 * the Unity player. They cover the launch view, the delayed channel reports, lifecycle and memory
 * calls, input events and the back key's exit dialog. Player calls show up as messages under the
 * Unity log tag, which player() returns unfiltered, unlike GameHarness.unity.
 */
package com.evvodex.LZ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Rule
    public GameHarness game = new GameHarness();

    private static List<String> player() {
        return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void launchShowsPlayerStartsSdkAndReportsChannelAfterOneAndTwoSeconds() {
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertEquals(game.activity, UnityPlayerActivity.instance);
        assertEquals("欢迎来到游戏", ShadowToast.getTextOfLatestToast());
        // This is virtual time only; the report itself goes over HTTP, so waitFor then runs until
        // the back end has recorded it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        GameHarness.waitFor(() -> game.backend.reports.size() == 1);
        // The first report, one second in, carries step 100 and the agent from the settings; the
        // second, one second later, carries step 200.
        assertTrue(game.backend.reports.get(0).contains("step=100"));
        assertTrue(game.backend.reports.get(0).contains("agent=cf71"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        GameHarness.waitFor(() -> game.backend.reports.size() == 2);
        assertTrue(game.backend.reports.get(1).contains("step=200"));
    }

    @Test
    public void lifecycleMemoryConfigurationAndFocusReachThePlayer() {
        // Takes the activity fully to the background and back, so each lifecycle message is
        // logged.
        game.controller.pause().stop().restart().start().resume();
        game.activity.onLowMemory();
        game.activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        game.activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        game.activity.onConfigurationChanged(new Configuration());
        game.activity.onWindowFocusChanged(false);
        game.controller.pause().stop().destroy();
        List<String> log = player();
        assertTrue(log.containsAll(List.of("pause", "stop", "start", "resume", "windowFocusChanged false", "quit")));
        assertTrue(log.stream().anyMatch(m -> m.startsWith("configurationChanged")));
        // Of the three memory calls, exactly two must log lowMemory, so one of the two trim levels
        // must not.
        assertEquals(2, log.stream().filter("lowMemory"::equals).count());
        // Destroy must clear the static instance.
        assertNull(UnityPlayerActivity.instance);
    }

    @Test
    public void keyTouchAndMotionEventsAreInjected() {
        long now = SystemClock.uptimeMillis();
        // Five events in all: key down, key up, a multi-character key event, a touch and a hover,
        // and each must reach the player once.
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        game.activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0));
        game.activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        game.activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 5, 5, 0));
        assertEquals(5, player().stream().filter(m -> m.startsWith("injectEvent")).count());
    }

    @Test
    public void backKeyShowsExitDialogAndContinueKeepsTheGameRunning() {
        // The activity consumes the back key and opens the exit dialog.
        assertTrue(game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button is the continue choice: the dialog closes and the activity keeps
        // running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.activity.isFinishing());
        // The back key itself must never reach the player as an injected event.
        assertTrue(player().stream().noneMatch(m -> m.startsWith("injectEvent")));
    }
}

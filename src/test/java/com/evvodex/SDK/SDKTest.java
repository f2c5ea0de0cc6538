package com.evvodex.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Looper;

import com.evvodex.LZ.GameHarness;
import com.google.gson.JsonObject;
import com.ralveto.common.Cfsdk;
import com.ralveto.common.ExitListener;
import com.ralveto.config.AppConfig;
import com.ralveto.server.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKTest {

    private static final String OBJ = "SDK_Object.";

    @Rule
    public GameHarness game = new GameHarness();

    private void initAndLogin() {
        SDK.SDKInit();
        GameHarness.waitForUnity("OnLoginCompleted");
    }

    /**
     * Gives the latest message for method. The parenthesis is part of the match, so one method
     * name can't match a longer one. It throws when no such message has arrived, so callers wait
     * first.
     */
    private static String last(String method) {
        List<String> found = new ArrayList<>();
        GameHarness.unity().stream().filter(m -> m.startsWith(OBJ + method + "(")).forEach(found::add);
        return found.get(found.size() - 1);
    }

    private static void pay(String amount) {
        SDK.Pay("1", "张三", "10", "r1", "100001", "元宝", amount, "bill-1", "", "60", "p1");
    }

    @Test
    public void initTellsUnityCachesTheAnswerAndLogsInByItself() throws Exception {
        initAndLogin();
        List<String> unity = GameHarness.unity();
        // Init answers in a fixed order: agent, channel type, app id, then success.
        assertEquals(List.of(OBJ + "OnChannelAgent(cf71)", OBJ + "OnChannelType(BuyMixedService)", OBJ + "SetAppID(5041)",
                OBJ + "OnInitializeCompleted(SUCC)"), unity.subList(0, 4));
        // The login result fields are separated by pipes, and sign and token are each 32 hex
        // characters.
        assertTrue(unity.get(4).matches(OBJ + "OnLoginCompleted\\(result:1\\|msg:登录成功\\|username:guest(\\d+)\\|uid:\\d+"
                + "\\|timestamp:\\d+\\|sign:[0-9a-f]{32}\\|token:[0-9a-f]{32}\\)"));
        assertTrue(game.server.takeRequest().getPath().matches("/sdk/init\\?.*agent=cf71.*"));
        assertEquals("LZ5041", AppConfig.followDao.redeemCode);
        // Field 3 is uid:<id>; substring(4) drops the label so the id can be compared with the
        // cached login.
        assertEquals(AppConfig.loginInfo.get("uid"), last("OnLoginCompleted").split("\\|")[3].substring(4));

        // A second init must answer from its cache: SetAppID is sent again, but no request reaches
        // the server.
        int requests = game.server.getRequestCount();
        SDK.SDKInit();
        assertEquals(OBJ + "SetAppID(5041)", last("SetAppID"));
        assertEquals(requests, game.server.getRequestCount());
    }

    @Test
    public void theSameDeviceLogsInAsTheSameGuest() {
        initAndLogin();
        // It is the same guest because the harness fixes the device id, which the request
        // parameters carry.
        String uid = last("OnLoginCompleted").split("\\|")[3];
        SDK.SDKLogin();
        GameHarness.waitFor(() -> GameHarness.unity().stream().filter(m -> m.contains("OnLoginCompleted")).count() == 2);
        assertEquals(uid, last("OnLoginCompleted").split("\\|")[3]);
    }

    @Test
    public void initAndLoginFailWithoutTheServer() throws Exception {
        // With the server stopped, init reports FAIL and a later login reports NO.
        game.server.shutdown();
        SDK.SDKInit();
        GameHarness.waitForUnity("OnInitializeCompleted");
        assertEquals(OBJ + "OnInitializeCompleted(FAIL)", last("OnInitializeCompleted"));
        SDK.SDKLogin();
        GameHarness.waitForUnity("OnLoginCompleted");
        assertEquals(OBJ + "OnLoginCompleted(NO)", last("OnLoginCompleted"));
    }

    @Test
    public void logoutClearsTheSessionAndTellsUnity() {
        initAndLogin();
        SDK.SDKLogout();
        GameHarness.waitForUnity("OnLogout");
        assertTrue(AppConfig.loginInfo.isEmpty());
    }

    @Test
    public void roleDataReachesTheServer() {
        initAndLogin();
        SDK.SetExtraData("enterServer", "r1", "张三", "10", "1", "一区", "100", "1", "公会", 1L, 2L);
        GameHarness.waitFor(() -> !game.backend.roles.isEmpty());
        assertTrue(game.backend.roles.get(0).contains("\"roleName\":\"张三\""));
        assertTrue(game.backend.roles.get(0).contains("\"agent\":\"cf71\""));
    }

    @Test
    public void unpaidOrInvalidOrdersCancelAndPaidOnesSucceed() {
        // The default back end reports orders as unpaid, so the first payment is cancelled.
        initAndLogin();
        pay("6");
        GameHarness.waitForUnity("OnPayResult");
        assertEquals(OBJ + "OnPayResult(CANCEL)", last("OnPayResult"));

        // Only paid is overridden, so the rest of the back end behaves as before.
        game.server.setDispatcher(new BackendServer() {
            @Override
            protected boolean paid(JsonObject order) {
                return true;
            }
        });
        // Amount 0 is still cancelled even though every order now counts as paid.
        pay("0");
        // Waits on the count of results, because waitForUnity would match the earlier result at
        // once.
        GameHarness.waitFor(() -> GameHarness.unity().stream().filter(m -> m.contains("OnPayResult")).count() == 2);
        assertEquals(OBJ + "OnPayResult(CANCEL)", last("OnPayResult"));
        pay("6");
        GameHarness.waitFor(() -> GameHarness.unity().stream().filter(m -> m.contains("OnPayResult")).count() == 3);
        assertEquals(OBJ + "OnPayResult(YES)", last("OnPayResult"));
    }

    // also the buttons of the back key's exit dialog
    @Test
    public void exitAppShowsTheExitDialogWhoseButtonsReachTheListener() {
        SDK.ExitApp();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The dialog on its own tells Unity nothing.
        assertTrue(GameHarness.unity().isEmpty());

        List<String> results = new ArrayList<>();
        ExitListener listener = new ExitListener() {
            @Override
            public void ExitSuccess(String result) {
                results.add(result);
            }

            @Override
            public void fail(String reason) {
                results.add("fail");
            }
        };
        // Each round opens a new dialog. The positive button reports exit through ExitSuccess, and
        // the negative one calls fail.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Cfsdk.exit(game.activity, listener);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("exit", "fail"), results);
    }

    @Test
    public void agentComesFromTheSettingsOr49app() {
        assertEquals("cf71", SDK.getAgent(game.activity));
        // An AssetManager with no assets loaded means the settings can't be read, so the agent
        // falls back to 49app.
        assertEquals("49app", SDK.getAgent(new ContextWrapper(game.activity) {
            @Override
            public AssetManager getAssets() {
                return new AssetManager();
            }
        }));
    }
}

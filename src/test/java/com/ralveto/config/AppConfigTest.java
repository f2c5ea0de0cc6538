/*
 * Checks how AppConfig takes in init answers and how it clears its static session maps, under
 * Robolectric, so SharedPreferences and log output behave as on a device. Each test parses either
 * the JSON resource for app 5041 or an inline fragment through Gson into an InitDao, feeds it to
 * cachingInitData, and then reads AppConfig's static fields back. Analytics and one-key login
 * start-up have no other visible effect, so they are detected by scanning ShadowLog for their log
 * lines. Because channel and stage are static, they are reset after every test.
 */
package com.ralveto.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.ralveto.remote.bean.InitDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    /**
     * The application context; the SharedPreferences files written by cachingInitData are read
     * back through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restore() {
        // Resetting the channel to "cf" and the stage to 0 keeps the "haiwai" channel or stage 1
        // from leaking into the next test.
        ChannelConfig.setChannel("cf");
        AppConfig.initStage = 0;
    }

    /**
     * Fields missing from the fragment stay as InitDao itself leaves them, which lets tests feed
     * partial answers.
     */
    private static InitDao dao(String json) {
        return new Gson().fromJson(json, InitDao.class);
    }

    /** The back-end stand-in's init data for app 5041. */
    private static InitDao serverData() {
        // The resource is read as is, with no "{base}" substitution, so the assertions below
        // expect literal "{base}files/..." values.
        return new Gson().fromJson(new InputStreamReader(AppConfigTest.class.getResourceAsStream(
                "/com/ralveto/server/init_5041.json"), StandardCharsets.UTF_8), InitDao.class);
    }

    /**
     * Keeps log order and takes characters 19 to 24 of each matching message; given the expected
     * values, that is the "mode=N" token after the prefix and one separator.
     */
    private static List<String> analytics() {
        return ShadowLog.getLogs().stream().map(l -> l.msg).filter(m -> m.startsWith("ANSManager.initAll"))
                .map(m -> m.substring(19, 25)).collect(Collectors.toList());
    }

    @Test
    public void cachingInitDataCopiesTheAnswerKeepsUrlsAndStartsAnalytics() {
        // One full answer starts analytics twice, first in mode 2 and then in mode 1.
        AppConfig.cachingInitData(context, serverData());
        assertEquals("800015041", AppConfig.serviceQq);
        assertTrue(AppConfig.downloadBoxSetting.enabled);
        assertEquals(3, AppConfig.validateNumber);
        assertTrue(AppConfig.isUseVoucher);
        assertEquals(1, AppConfig.thirdShowState);
        assertEquals("{base}files/box.html", AppConfig.initParams.get("service_url"));
        // The exit image and the lru URL are persisted to two separate private preference files.
        assertEquals("{base}files/follow.png", context.getSharedPreferences("saveExitDialogUrl", 0).getString("exitImg", null));
        assertEquals("{base}files/box.html", context.getSharedPreferences("lru5h", 0).getString("lru", null));
        assertEquals(List.of("mode=2", "mode=1"), analytics());
    }

    @Test
    public void missingPartsKeepEarlierValuesAndHaiwaiIgnoresVoucherAndThirdShow() {
        AppConfig.cachingInitData(context, serverData());
        ChannelConfig.setChannel("haiwai");
        // On "haiwai", the voucher flag and thirdShowState are forced to false and 0 even though
        // the fragment sends true and 2. Values the fragment omits keep what the first call
        // stored.
        AppConfig.cachingInitData(context, dao("{\"useVoucher\":true,\"thirdShowState\":2,\"ttActivateLevel\":1}"));
        assertFalse(AppConfig.isUseVoucher);
        assertEquals(0, AppConfig.thirdShowState);
        assertEquals(3, AppConfig.validateNumber);
        assertEquals("{base}files/box.html", AppConfig.exitUrl);
        assertEquals("{base}files/box.html", AppConfig.initParams.get("service_url"));
        assertEquals(List.of("mode=2", "mode=1", "mode=1"), analytics());
        AppConfig.initStage = 1;
        // At initStage 1 an empty answer starts no analytics, so the count stays at the three from
        // the two earlier calls.
        AppConfig.cachingInitData(context, dao("{}"));
        assertEquals(3, analytics().size());
    }

    @Test
    public void oneKeyLoginStartsOnlyWhenOpen() {
        // With the open flag set, syConfig is stored and one-key login is initialised once with
        // appId sy1.
        AppConfig.cachingInitData(context, dao("{\"oneKeyLogonOpen\":true,\"syConfig\":{\"appId\":\"sy1\",\"appKey\":\"k\"}}"));
        assertEquals("sy1", AppConfig.syConfig.appId);
        // Without oneKeyLogonOpen, the new syConfig is not taken and no second init is logged.
        AppConfig.cachingInitData(context, dao("{\"syConfig\":{\"appId\":\"sy2\"}}"));
        assertEquals("sy1", AppConfig.syConfig.appId);
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("ShanyanManager.init appId=sy1")).count());
    }

    @Test
    public void sessionMapsClearAsEachMethodSays() {
        // The third argument becomes the "uid" entry; clearCachedParams empties only cachedParams,
        // so that entry survives.
        AppConfig.saveLoginInfo("u", "p", "7");
        AppConfig.cachedParams.put("k", "v");
        AppConfig.initParams.put("k", "v");
        AppConfig.clearCachedParams();
        assertTrue(AppConfig.cachedParams.isEmpty());
        assertEquals("7", AppConfig.loginInfo.get("uid"));
        AppConfig.isAutoLoginEnabled = true;
        // resetSessionState clears loginInfo and initParams and turns auto-login off.
        AppConfig.resetSessionState();
        assertTrue(AppConfig.loginInfo.isEmpty() && AppConfig.initParams.isEmpty() && !AppConfig.isAutoLoginEnabled);
    }

    @Test
    public void paymentChannelsMapToTheirCodes() {
        assertEquals("sj_zfb", AppConfig.channelToSjMap.get(AppConfig.aliPayQuickWapName));
        assertEquals("sj_ptb", AppConfig.channelToSjMap.get(AppConfig.platformChannel));
        assertNull(AppConfig.channelToSjMap.get(AppConfig.weixinPayName));
        // The map size is pinned at 20, so adding or removing a payment channel means updating
        // this count.
        assertEquals(20, AppConfig.channelToSjMap.size());
    }
}

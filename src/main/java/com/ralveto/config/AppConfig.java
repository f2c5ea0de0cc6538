/*
 * Holds process-wide SDK state as public static fields. It has fixed channel, payment and status
 * constants, plus mutable values that start with defaults and are overwritten once the server's
 * init response arrives. cachingInitData is the main writer: it copies an InitDao into these
 * fields, persists exit-dialog and H5 URLs to SharedPreferences, and may start ANSManager.
 * saveLoginInfo fills the login map, and clearCachedParams and resetSessionState empty the maps.
 * Nothing is synchronized, so readers see whatever the last writer stored, and any value read
 * before cachingInitData runs is still its default.
 */
package com.ralveto.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralveto.analysis.ANSManager;
import com.ralveto.remote.bean.ConfigItem;
import com.ralveto.remote.bean.CustomerInfo;
import com.ralveto.remote.bean.DownloadBox;
import com.ralveto.remote.bean.DownloadBoxSetting;
import com.ralveto.remote.bean.FollowDao;
import com.ralveto.remote.bean.InitDao;
import com.ralveto.remote.bean.PayNoticeConfig;
import com.ralveto.remote.bean.PrivacyItems;
import com.ralveto.remote.bean.ShanyanConfig;
import com.ralveto.remote.bean.ValidateConfig;
import com.ralveto.utils.DeviceUtils;
import com.ralveto.utils.Logger;
import com.ralveto.utils.ShanyanManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfig {
    public static boolean extraFlag;
    public static int giftOpenState;
    public static String giftImg;
    public static String getGiftImg;
    public static CustomerInfo customer;
    public static boolean extraSwitch;
    public static boolean oneKeyLogonOpen;
    public static ShanyanConfig syConfig;
    public static final String pay49appChannel = "49app";
    public static   String EncryptToken = "";
    public static final String platformChannel = "platform";
    public static final String giveChannel = "give";
    public static final String googleWalletChannel = "googlewallet";
    public static final String molChannel = "mol";
    public static final String pay19Channel = "19pay";
    public static final String mo9Channel = "mo9";
    public static final String pay163Channel = "163";
    public static final String pay19Mobile10086Channel = "19pay10086";
    public static final String pay19ChinaUnicomChannel = "19paychinaunicom";
    public static final String pay19ctChannel = "19payct";
    public static final String junnetChannel = "junnet";
    public static final String newMobileCardChannel = "NewMobileCard";
    public static final String qqChannel = "qq";
    public static final String sndaChannel = "snda";
    public static final String wanmeiChannel = "wanmei";
    public static final String yeepayGameCardChannel = "YeepayGameCard";
    public static final String pay49spChannel = "49sp";
    public static final String otherPayChannel = "otherpay";
    public static final int resultCode102 = 102;
    public static final String otherPay1Channel = "otherpay1";
    public static final String otherPay2Channel = "otherpay2";
    public static final String otherPay3Channel = "otherpay3";
    public static final String shengPayChannel = "shengpay";
    public static final String wechatWftAppeltChannel = "wechat_wft_appelt";
    public static final String weixinXcxChannel = "weixin_xcx";
    public static final int payTypeOne = 1;
    public static final int payTypeTwo = 2;
    public static final int payTypeThree = 3;
    public static final int payTypeFour = 4;
    public static final int loginRequiredCode = 10001;
    public static final int tokenInvalidCode = 10002;
    public static final int retryLimit = 7;
    public static final int retryDelay = 4;
    public static final int maxRetry = 8;
    public static final String xiandingMode = "xianding";
    public static final String tongyongMode = "tongyong";
    public static final String versionName83 = "8.3";
    public static String extraInfo;
    public static String extraText;
    public static String extraValue;
    public static String extraLabel;
    public static String extraNote;
    /**
     * Same text as ChannelConfig.channelCode, but the two are separate constants, so changing one
     * does not change the other.
     */
    public static final String channelCode71 = "71";
    public static String chnGid = "";
    public static String chnId = "";
    /**
     * Duplicates ChannelConfig.fullVersion as an independent constant; keep both in step when
     * editing either.
     */
    public static final String fullVersion = "8.6.1_cf";
    public static String isMixed = "";
    public static final String modeOff = "0";
    public static final String modeOn = "1";
    public static final String modeTwo = "2";
    public static final String flagOff = "0";
    public static final String flagOn = "1";
    public static final String stateZero = "0";
    public static final String stateOne = "1";
    public static final String stateTwo = "2";
    public static final String stateThree = "3";
    public static final String gameTimePackage = "com.game.time";
    public static String oaId;
    // 用于标记渠道类型
    public static final String jbgTag = "jbg";
    public static String orderType = "";
    public static final String cfNullTag = "cf_null";
    public static final String cfTag = "cf";
    public static final String klyxTag = "klyx";
    public static final String youniTag = "youni";
    public static final String jw2Tag = "jw2";
    public static final String mjTag = "mj";
    public static final String cfMlTag = "cf_ml";
    public static final String rhSijiuTag = "rh_sijiu";

    // 由字符数组拼成的支付渠道名
    public static final String aliPayName = new String(new char[]{'a','l','i','p','a','y'});
    public static final String aliPayQuickName = new String(new char[]{'a','l','i','p','a','y','Q','u','i','c','k'});
    public static final String aliPayQuickNameCap = new String(new char[]{'A','l','i','p','a','y','Q','u','i','c','k'});
    public static final String newAliPayName = new String(new char[]{'N','e','w','A','l','i','p','a','y'});
    public static final String aliPayQuickWapName = new String(new char[]{'a','l','i','p','a','y','Q','u','i','c','k','W','a','p'});
    public static final String aliPayQuickWapLower = new String(new char[]{'a','l','i','p','a','y','q','u','i','c','k','w','a','p'});
    public static final String wechatName = new String(new char[]{'w','e','c','h','a','t'});
    public static final String yeepayName = new String(new char[]{'y','e','e','p','a','y'});
    public static final String yeepayOneKeyName = new String(new char[]{'y','e','e','p','a','y','O','n','e','k','e','y'});
    public static final String yeepayOneKeyDepositName = new String(new char[]{'y','e','e','p','a','y','O','n','e','k','e','y','d','e','p','o','s','i','t'});
    public static final String weixinPayName = new String(new char[]{'w','e','i','x','i','n'}) + "_pay";
    // 应用编号
    public static int appId;
    public static String dataSlotS2 = "";
    public static int buildCode218 = 218;
    public static String appKey = "YOUR_APP_KEY";
    public static int loginType = 0;
    public static String dataSlotW = "";
    public static String dataSlotX = "";
    public static String dataSlotY = "";
    public static String dataSlotZ = "";
    public static boolean isAutoLoginEnabled = false;
    public static boolean isCacheEnabled = false;
    public static  boolean isDebugMode = false;
    public static String extraDataD = "";
    public static int extraCountE = 0;

    public static String extraDataF = "";
    public static boolean isNetworkOk = true;
    public static boolean isSessionValid = true;
    public static boolean initDataLoaded = false;
    public static int retryCount = 0;
    public static boolean isFlagK = false;
    public static boolean isFlagL = false;
    public static boolean isFlagM = false;
    /**
     * defaultValidateConfig is not reassigned in this class, so it keeps its freshly constructed
     * values. validateConfig is replaced by whatever cachingInitData receives.
     */
    public static ValidateConfig defaultValidateConfig = new ValidateConfig();
    public static ValidateConfig validateConfig = new ValidateConfig();
    // 开关控制
    public static boolean umengStatsEnabled = true;
    public static String dataSlotQ = "";
    public static String dataSlotR = "";
    public static String dataSlotS = "";
    public static String dataSlotT = "";
    public static String dataSlotU = "";
    public static String phoneNumber = "";
    public static String serviceQq = "";
    public static String agreementUrl = "";
    public static String privacyUrl = "";
    public static String privacyNewUrl = "";
    // 充值优惠券
    public static boolean isUseVoucher = false;
    /**
     * Starts at 3 and keeps that value until cachingInitData runs; after that it is either the
     * server value or 0 for the haiwai channel.
     */
    public static int thirdShowState = 3;
    // 退出弹窗
    public static String exitImg = null;
    public static String exitUrl = null;
    public static String zeroDeviceMask = "0000000000000000000";
    public static String extraStrF = "";
    public static String extraStrG = "";
    public static String extraStrH = "";
    public static String extraStrI = "";
    public static String extraStrJ = "";
    public static String extraStrK = "";
    public static String extraStrL = "";
    public static String extraStrM = "";
    public static FollowDao followDao;
    public static PayNoticeConfig payNotice;
    public static DownloadBox downloadBox;
    public static DownloadBoxSetting downloadBoxSetting;
    public static List<ConfigItem> configItems;
    
    static {
        // Runs once at class load, before any method here can be called, so these bean fields
        // start as empty objects rather than null. cachingInitData later replaces them with
        // whatever InitDao holds.
        appId = 0;
        followDao = new FollowDao();
        payNotice = new PayNoticeConfig();
        downloadBox = new DownloadBox();
        downloadBoxSetting = new DownloadBoxSetting();
        configItems = new ArrayList<ConfigItem>();
    }
    // 缓存 HashMap
    public static Map<String, String> cachedParams = new HashMap();
    public static Map<String, String> loginInfo = new HashMap();
    public static Map<String, Object> initParams = new HashMap();
    // 初始化状态
    public static int initStage = 0;
    public static String lastAppVersion = "";
    public static boolean isFirstInit = true;
    public static boolean isSendRegister = false;
    public static int ttActivateLevel = 0;
    public static int ttRegLevel = 0;
    public static int lastStatus = -1;
    public static boolean isShowAgreement = true;
    public static int validateNumber = 0;
    public static PrivacyItems privacyItems = new PrivacyItems();
    /**
     * Maps a payment channel name to a short code, and several channels share a code.
     * aliPayQuickName, aliPayQuickWapName and newAliPayName all give sj_zfb, and give and platform
     * both give sj_ptb. Names without an entry, such as aliPayName or weixinPayName, return null
     * from get. final only fixes the reference; the HashMap itself stays mutable.
     */
    public static final Map<String, String> channelToSjMap;
    static {
        // The initial capacity of 18 is below the 20 entries put here; HashMap resizes as needed,
        // so every entry is kept.
        channelToSjMap = new HashMap<>(18);
        channelToSjMap.put(pay163Channel, "sj_yi");
        channelToSjMap.put(pay19Mobile10086Channel, "sj_yd");
        channelToSjMap.put(pay19ChinaUnicomChannel, "sj_lt");
        channelToSjMap.put(pay19ctChannel, "sj_dx");
        channelToSjMap.put(aliPayQuickName, "sj_zfb");
        channelToSjMap.put(aliPayQuickWapName, "sj_zfb");
        channelToSjMap.put(giveChannel, "sj_ptb");
        channelToSjMap.put(junnetChannel, "sj_junka");
        channelToSjMap.put(newAliPayName, "sj_zfb");
        channelToSjMap.put(newMobileCardChannel, "sj_k");
        channelToSjMap.put(platformChannel, "sj_ptb");
        channelToSjMap.put(qqChannel, "sj_qqcz");
        channelToSjMap.put(sndaChannel, "sj_sd");
        channelToSjMap.put(wanmeiChannel, "sj_wmsj");
        channelToSjMap.put(wechatName, "sj_wxzf");
        channelToSjMap.put(yeepayGameCardChannel, "sj_dk");
        channelToSjMap.put(yeepayOneKeyName, "sj_visa");
        channelToSjMap.put(yeepayOneKeyDepositName, "sj_yl");
        channelToSjMap.put(googleWalletChannel, "sj_googlewallet");
        channelToSjMap.put(molChannel, "sj_mol");
    }


    /**
     * Empties only cachedParams; loginInfo and initParams keep their entries, unlike
     * resetSessionState.
     */
    public static void clearCachedParams() {
        cachedParams.clear();
    }

    /**
     * Stores the values under the fixed keys user, pwd and uid, replacing any earlier login's
     * values. HashMap accepts null, so a null argument is stored as null rather than rejected.
     */
    public static void saveLoginInfo(String user, String pwd, String uid) {
        loginInfo.put("user", user);
        loginInfo.put("pwd", pwd);
        loginInfo.put("uid", uid);
    }

    /**
     * Returns the three maps to empty and the two flags to their defaults. Fields copied by
     * cachingInitData, including initDataLoaded, are left as they are, so refilling initParams
     * needs another cachingInitData call.
     */
    public static void resetSessionState() {
        cachedParams.clear();
        loginInfo.clear();
        initParams.clear();
        isSessionValid = true;
        isAutoLoginEnabled = false;
    }

    /**
     * Both context and initDao are dereferenced unconditionally, so neither may be null.
     * Assignments run in the order written. If a step throws, such as the number parse below, the
     * earlier fields are already updated. The later ones are then skipped, including the
     * SharedPreferences writes and the ANSManager start.
     */
    public static void cachingInitData(Context context, InitDao initDao) {
        initParams.put("userName", initDao.getUserName());
        initParams.put("password", initDao.getPassword());
        // service_url is added only when non-empty, so an empty value leaves any earlier entry in
        // initParams untouched.
        if (!TextUtils.isEmpty(initDao.service_url)) {
            initParams.put("service_url", initDao.service_url);
        }
        AppConfig.phoneNumber = initDao.getPhone();
        AppConfig.serviceQq = initDao.getQQ();
        AppConfig.initDataLoaded = true;
        AppConfig.agreementUrl = initDao.getAgreement();
        AppConfig.privacyUrl = initDao.getPrivacy();
        AppConfig.privacyNewUrl = initDao.getPrivacy_new();
        umengStatsEnabled = initDao.openUmengStatis;
        giftOpenState = initDao.isGiftOpen;
        giftImg = initDao.giftImg;
        getGiftImg = initDao.getGiftImg;
        oneKeyLogonOpen = initDao.oneKeyLogonOpen;
        // These assignments replace the objects built in the static block outright. If InitDao
        // carries null here, later readers of followDao, payNotice and the download fields get
        // null.
        followDao = initDao.followDao;
        payNotice = initDao.payNotice;
        downloadBox = initDao.downloadbox;
        downloadBoxSetting = initDao.downLoadBoxSetting;
        ttActivateLevel = initDao.ttActivateLevel;
        ttRegLevel = initDao.ttRegLevel;
        validateConfig = initDao.validateConfig;
        privacyItems = initDao.privacyItemsDao;
        // syConfig is updated only when one-key login is on, so with it off the earlier syConfig
        // (null at first) stays. ShanyanManager is initialized only when a config object is
        // present.
        if (oneKeyLogonOpen) {
            syConfig = initDao.syConfig;
            if (initDao.syConfig != null) {
                ShanyanManager.getInstance().init(context, initDao.syConfig.appId, initDao.syConfig.appKey);
                Logger.d("aid=" + initDao.syConfig.appId);
            }
        }
        customer = initDao.customer;
        // validateNumber keeps its old value when validateConfig or its number is missing. For
        // example, number "3" sets it to 3, while a non-numeric string makes Integer.valueOf throw
        // NumberFormatException out of this method.
        if (initDao.validateConfig != null && !TextUtils.isEmpty(initDao.validateConfig.number)) {
            AppConfig.validateNumber = Integer.valueOf(initDao.validateConfig.number);
        }
        // For the haiwai channel the server's voucher and third-show settings are ignored:
        // isUseVoucher is forced to false here and thirdShowState to 0 below.
        if ("haiwai".equals(ChannelConfig.channel)) //国外
        {
            isUseVoucher = false;
        } else {
            isUseVoucher = initDao.isUseVoucher();
        }
        if ("haiwai".equals(ChannelConfig.channel)) {
            thirdShowState = 0;
        } else {
            thirdShowState = initDao.getThirdShowState();
        }
        // Exit data is persisted only when present. Otherwise both the static fields and the
        // saveExitDialogUrl preferences keep their earlier values, so a URL stored on an earlier
        // run can still be read.
        if (initDao.getExitdata() != null) {
            AppConfig.exitImg = initDao.getExitdata().getImg();
            AppConfig.exitUrl = initDao.getExitdata().getUrl();
            // Mode 0 is Context.MODE_PRIVATE. apply() writes asynchronously, so within this
            // process the static fields above are the immediate copy.
            SharedPreferences preferences = context.getSharedPreferences("saveExitDialogUrl", 0);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("exitImg", exitImg);
            editor.putString("exitUrl", exitUrl);
            editor.apply();
        }
        // Unlike the exit data, the H5 game URL is written on every call, under key lru in the
        // lru5h file.
        SharedPreferences preferences = context.getSharedPreferences("lru5h", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lru", initDao.getH5GameUrl());
        editor.apply();
        // Analytics start only while initStage is 0. When ttActivateLevel is 0, initAll is called
        // first with mode 2 and a map carrying ttPushRatio, then with mode 1 and no map. For any
        // other level only the mode 1 call happens.
        if (initStage == 0) {
            if (initDao.ttActivateLevel == 0) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("ttPushRatio", initDao.ttPushRatio);
                ANSManager.getInstance(context).initAll(context, DeviceUtils.getDeviceInfo(context), map, 2);
            }
            ANSManager.getInstance(context).initAll(context, DeviceUtils.getDeviceInfo(context), null, 1);
        }

    }
}

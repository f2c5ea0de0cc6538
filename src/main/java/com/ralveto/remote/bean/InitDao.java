/*
 * Gson fills this from the init answer's data by matching each JSON key to a field of the same
 * name, so renaming a field breaks its mapping. Public fields are read directly and private ones
 * only through getters. Keys the server omits leave null, false or 0. Cfsdk passes it on only when
 * the response code is 0.
 */
package com.ralveto.remote.bean;

/**
 * The init answer of the server, as AppConfig.cachingInitData reads it.
 */
public class InitDao {
    public String service_url;
    public boolean openUmengStatis;
    public int isGiftOpen;
    public String giftImg;
    public String getGiftImg;
    public boolean oneKeyLogonOpen;
    public FollowDao followDao;
    public PayNoticeConfig payNotice;
    /**
     * Lower case, unlike its type, so the JSON key must be "downloadbox"; downLoadBoxSetting keeps
     * its own mixed case.
     */
    public DownloadBox downloadbox;
    public DownloadBoxSetting downLoadBoxSetting;
    public int ttActivateLevel;
    public int ttRegLevel;
    public int ttPushRatio;
    public ValidateConfig validateConfig;
    public PrivacyItems privacyItemsDao;
    public ShanyanConfig syConfig;
    public CustomerInfo customer;
    private String userName;
    private String password;
    private String phone;
    private String qq;
    private String agreement;
    private String privacy;
    private String privacy_new;
    private boolean useVoucher;
    private int thirdShowState;
    private ExitData exitdata;
    private String h5GameUrl;

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getQQ() {
        return qq;
    }

    public String getAgreement() {
        return agreement;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getPrivacy_new() {
        return privacy_new;
    }

    public boolean isUseVoucher() {
        return useVoucher;
    }

    public int getThirdShowState() {
        return thirdShowState;
    }

    public ExitData getExitdata() {
        return exitdata;
    }

    public String getH5GameUrl() {
        return h5GameUrl;
    }
}

/*
 * An order object with setters only. Cfsdk.payment hands it to ApiService.pay, where Gson turns
 * its private fields into the JSON request body by field name, so renaming a field changes the key
 * the server receives. String fields left unset are left out of the body, since Gson skips nulls
 * by default, while appId and multiple go out as 0.
 */
package com.ralveto.pay;

/**
 * The order a payment sends to the server.
 */
public class CfPaymentInfo {
    private int appId;
    private String appKey;
    private String agent;
    private String serverId;
    private String rolename;
    private String level;
    private String roleid;
    private String gameuid;
    private String productname;
    private String gameMoney;
    /**
     * Held as text, so nothing here parses, checks or rounds the amount; the server receives
     * exactly the string that was set.
     */
    private String amount;
    private String billNo;
    private String extraInfo;
    private String uid;
    private String productId;
    private int multiple;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setGameuid(String gameuid) {
        this.gameuid = gameuid;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setGameMoney(String gameMoney) {
        this.gameMoney = gameMoney;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }
}

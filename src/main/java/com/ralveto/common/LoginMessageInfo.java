/*
 * Read-only holder that Gson fills from the login answer. Cfsdk.login passes userName and uid to
 * AppConfig.saveLoginInfo and makes token the new EncryptToken; the other fields are only exposed
 * through getters.
 */
package com.ralveto.common;

/**
 * The account the server answers a login with.
 */
public class LoginMessageInfo {
    private String result;
    private String message;
    private String userName;
    private String uid;
    private String timestamp;
    private String sign;
    private String token;
    private int age;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getUserName() {
        return userName;
    }

    public String getUid() {
        return uid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }

    public int getAge() {
        return age;
    }
}

/*
 * A single eagerly created instance routes events by message code. send acts only on MSG_LOGOUT,
 * resetting AppConfig session state before telling the listener; any other code is just logged.
 */
package com.ralveto.controller;

import com.ralveto.common.UserApiListenerInfo;
import com.ralveto.config.AppConfig;
import com.ralveto.utils.Logger;

/**
 * Carries the SDK's events to the listener the game set.
 */
public class SjyxSDK {

    /** The player logged out. */
    public static final int MSG_LOGOUT = 3;

    private static final SjyxSDK instance = new SjyxSDK();

    private UserApiListenerInfo userListener;

    public static SjyxSDK getInstance() {
        return instance;
    }

    public void setUserListener(UserApiListenerInfo listener) {
        userListener = listener;
    }

    public void send(int what, Object obj) {
        Logger.i("send " + what + " " + obj);
        if (what == MSG_LOGOUT) {
            AppConfig.resetSessionState();
            // Session state has already been reset even when no listener was ever set.
            if (userListener != null) {
                userListener.onLogout(obj);
            }
        }
    }
}

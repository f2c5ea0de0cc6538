package com.ralveto.common;

import com.ralveto.utils.Logger;

/**
 * Hears the player's logout.
 */
public class UserApiListenerInfo {
    public void onLogout(Object obj) {
        Logger.d("onLogout " + obj);
    }
}

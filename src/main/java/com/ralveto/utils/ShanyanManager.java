/*
 * Stand-in for our wrapper of the outside one-key-login service, which can't be had here: it only
 * logs what it was started with.
 */
package com.ralveto.utils;

import android.content.Context;

public class ShanyanManager {

    private static final ShanyanManager instance = new ShanyanManager();

    public static ShanyanManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appKey) {
        Logger.i("ShanyanManager.init appId=" + appId);
    }
}

/*
 * Stand-in for our wrapper of the outside statistics and ad-attribution services, which can't be
 * had here: it only logs what it was started with.
 */
package com.ralveto.analysis;

import android.content.Context;

import com.ralveto.utils.Logger;

import java.util.Map;

public class ANSManager {

    private static ANSManager instance;

    public static synchronized ANSManager getInstance(Context context) {
        if (instance == null) {
            instance = new ANSManager();
        }
        return instance;
    }

    public void initAll(Context context, Map<String, String> deviceInfo, Map<String, Object> params, int mode) {
        Logger.i("ANSManager.initAll mode=" + mode + " params=" + params + " device=" + deviceInfo);
    }
}

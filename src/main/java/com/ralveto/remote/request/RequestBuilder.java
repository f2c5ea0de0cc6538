/*
 * Builds each request's parameter map: the device fields from DeviceUtils, then app id, slot, the
 * current Unix time in seconds, and an MD5 sign over uri, app id, that same time string and
 * AppConfig.appKey joined together.
 */
package com.ralveto.remote.request;

import android.content.Context;

import com.ralveto.config.AppConfig;
import com.ralveto.utils.DeviceUtils;
import com.ralveto.utils.HashUtils;

import java.util.HashMap;

/**
 * The parameters every request to the server carries.
 */
public class RequestBuilder {

    public static HashMap<String, Object> buildParams(Context context, String uri, int appId, String slot) {
        HashMap<String, Object> params = new HashMap<>(DeviceUtils.getDeviceInfo(context));
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("appid", appId);
        params.put("slot", slot);
        params.put("time", time);
        params.put("sign", HashUtils.md5(uri + appId + time + AppConfig.appKey));
        return params;
    }
}

/*
 * Sends one report request per call to the server's report endpoint. It carries the caller's step
 * and the agent SDK returns for the running Unity activity, and only logs the answer.
 */
package com.evvodex.bugreport;

import com.evvodex.LZ.UnityPlayerActivity;
import com.evvodex.SDK.SDK;
import com.ralveto.config.AppConfig;
import com.ralveto.remote.ApiService;
import com.ralveto.remote.request.RequestBuilder;
import com.ralveto.remote.subscriber.RequestSubscriber;
import com.ralveto.remote.subscriber.response.ApiResponse;
import com.ralveto.utils.Logger;

import java.util.HashMap;

/**
 * Reports the game's channel steps to the server, with the agent and the device.
 */
public class GameReport {

    public static void ChannelUpload(final int step) {
        UnityPlayerActivity activity = UnityPlayerActivity.instance;
        // Without a live activity there is no context to build the common params or read the
        // agent, so the step is dropped without any request being made.
        if (activity == null) {
            return;
        }
        HashMap<String, Object> params = RequestBuilder.buildParams(activity, ApiService.REPORT_URI, AppConfig.appId, AppConfig.dataSlotX);
        params.put("step", step);
        params.put("agent", SDK.getAgent(activity));
        ApiService.getInstance().report(params).subscribe(new RequestSubscriber<Object>(AppConfig.dataSlotS2, AppConfig.EncryptToken) {
            @Override
            public void onNext(ApiResponse<Object> response) {
                Logger.i("ChannelUpload " + step + " " + response);
            }
        });
    }
}

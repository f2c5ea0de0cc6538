/*
 * Receives the float configuration from the request made in FloatViewManager.fetchConfig and
 * passes it to the manager's handleConfigResult, which applies it without downloading assets;
 * errors are only logged.
 */
package com.ralveto.module.point;

import com.ralveto.remote.bean.FloatConfig;
import com.ralveto.remote.subscriber.RequestSubscriber;
import com.ralveto.remote.subscriber.response.ApiResponse;
import com.ralveto.utils.Logger;

class ConfigCallback extends RequestSubscriber<FloatConfig> {

    final FloatViewManager manager;

    ConfigCallback(FloatViewManager viewManager, String slotId, String encryptToken) {
        super(slotId, encryptToken);
        manager = viewManager;
    }

    @Override
    public void onNext(ApiResponse<FloatConfig> floatConfigApiResponse) {
        manager.handleConfigResult(floatConfigApiResponse);
    }

    @Override
    public void onError(Throwable th) {
        Logger.error(th);
    }

    /**
     * Nothing is left to do on completion, because onNext has already handed the result to the
     * manager.
     */
    @Override
    public void onCompleted() {
    }
}

package com.ralveto.module.point;

import com.ralveto.remote.subscriber.RequestSubscriber;
import com.ralveto.utils.Logger;

class ConfigCallback extends RequestSubscriber<com.ralveto.remote.bean.FloatConfig> {

    final FloatViewManager manager;

    ConfigCallback(FloatViewManager viewManager, String slotId, String EncryptToken) {
        super(slotId, EncryptToken);
        manager = viewManager;
    }

    @Override
    public void onNext(com.ralveto.remote.subscriber.response.ApiResponse<com.ralveto.remote.bean.FloatConfig> floatConfigApiResponse) {
        manager.handleConfigResult(floatConfigApiResponse);
    }

    @Override
    public void onError(Throwable th) {
        Logger.error(th);
    }

    @Override
    public void onCompleted() {
    }
}

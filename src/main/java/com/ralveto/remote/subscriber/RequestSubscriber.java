package com.ralveto.remote.subscriber;

import com.ralveto.remote.subscriber.response.ApiResponse;
import com.ralveto.utils.Logger;

import rx.Subscriber;

/**
 * Receives one request's answer on the main thread; errors are logged unless a subclass says more.
 */
public abstract class RequestSubscriber<T> extends Subscriber<ApiResponse<T>> {

    public RequestSubscriber(String slotId, String token) {
        Logger.d("request slot=" + slotId);
    }

    @Override
    public void onError(Throwable th) {
        Logger.error(th);
    }

    @Override
    public void onCompleted() {
    }
}

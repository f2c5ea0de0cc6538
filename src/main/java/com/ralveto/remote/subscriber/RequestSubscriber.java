package com.ralveto.remote.subscriber;

import com.ralveto.remote.subscriber.response.ApiResponse;
import com.ralveto.utils.Logger;

import rx.Subscriber;

/**
 * Receives one request's answer on the main thread.
 */
public abstract class RequestSubscriber<T> extends Subscriber<ApiResponse<T>> {

    public RequestSubscriber(String slotId, String token) {
        Logger.d("request slot=" + slotId);
    }
}

package com.ralveto.common;

/**
 * Hears the result of Cfsdk.initInterface.
 */
public interface InitListener {
    void Success(String result);

    void fail(String reason);
}

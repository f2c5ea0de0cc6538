package com.ralveto.common;

import com.ralveto.utils.Logger;

/**
 * Hears the answer of a login or payment; null when it did not succeed.
 */
public class ApiListenerInfo {
    public void onSuccess(Object obj) {
        Logger.d("onSuccess " + obj);
    }
}

/*
 * Wraps android.util.Log under one tag. d and debug write the same debug line, and i and info the
 * same info line. log turns any object, null included, into text, and error also passes the
 * throwable so its stack trace is kept.
 */
package com.ralveto.utils;

import android.util.Log;

/**
 * The SDK's log: every line goes to android.util.Log under one tag.
 */
public class Logger {

    public static final String TAG = "ralveto";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(Object obj) {
        Log.i(TAG, String.valueOf(obj));
    }

    public static void error(Throwable th) {
        Log.e(TAG, String.valueOf(th), th);
    }
}

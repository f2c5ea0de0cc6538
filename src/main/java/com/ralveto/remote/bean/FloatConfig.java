/*
 * Float-ball settings; floatEnabled is readable only through isFloatEnabled and is false when
 * absent.
 */
package com.ralveto.remote.bean;

public class FloatConfig {
    public String htmlUrl;
    public String zkey;
    public String floatStyle;
    public String floatData;
    private boolean floatEnabled;

    public boolean isFloatEnabled() {
        return floatEnabled;
    }
}

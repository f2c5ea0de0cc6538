/*
 * An appId and appKey pair, read into InitDao's syConfig field.
 */
package com.ralveto.remote.bean;

public class ShanyanConfig {
    public String appId;
    public String appKey;
}

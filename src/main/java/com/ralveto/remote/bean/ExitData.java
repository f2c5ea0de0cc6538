/*
 * An image and URL pair that InitDao exposes through getExitdata.
 */
package com.ralveto.remote.bean;

public class ExitData {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}

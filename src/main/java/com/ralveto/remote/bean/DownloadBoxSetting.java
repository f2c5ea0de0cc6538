/*
 * An enabled flag and left/top percents, carried in InitDao's downLoadBoxSetting field.
 */
package com.ralveto.remote.bean;

public class DownloadBoxSetting {
    public boolean enabled;
    public int leftPercent;
    public int topPercent;
}

/*
 * Carries the game-box page address within InitDao's downloadbox field.
 */
package com.ralveto.remote.bean;

public class DownloadBox {
    // 游戏盒子页面
    public String url;
}

/*
 * Holds a mutable channel string, defaulting to "cf", which AppConfig.cachingInitData compares
 * with "haiwai", plus fixed channel code, version and name constants.
 */
package com.ralveto.config;

public class ChannelConfig {

    public static String channel = "cf";
    public static final String channelCode = "71"; // 渠道号
    public static final String fullVersion = "8.6.1_cf"; // 完整版本号

    /**
     * Sets the value of channel.
      * @param channel to set
     */
    public static void setChannel(String channel) {
        ChannelConfig.channel = channel;
    }
    public static final String channelName = "ralveto";
}

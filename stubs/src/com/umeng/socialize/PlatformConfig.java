// Stand-in for Umeng share (com.umeng.socialize), not the real library: keeps the WeChat app id,
// secret and file-provider authority that the app registers.
package com.umeng.socialize;

public final class PlatformConfig {
    private static String weixinAppId;
    private static String weixinSecret;
    private static String wxFileProvider;

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String secret) {
        weixinAppId = appId;
        weixinSecret = secret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static String getWeixinAppId() {
        return weixinAppId;
    }

    public static String getWeixinSecret() {
        return weixinSecret;
    }

    public static String getWXFileProvider() {
        return wxFileProvider;
    }
}

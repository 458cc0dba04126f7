// Stand-in for the Umeng share SDK (UShare 6.x) PlatformConfig: keeps the app keys it is given in
// static fields; no platform SDK is contacted.
package com.umeng.socialize;

public class PlatformConfig {
    public static String weixinId, weixinSecret;
    public static String qqZoneId, qqZoneKey;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }
}

/*
 * Stand-in for the Bugly crash-report SDK (com.tencent.bugly): the served jar's classes carry no
 * stack map frames and fail verification on this JVM. Here init only records the app id; no
 * crash is reported anywhere.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static String appId;
    public static boolean debug;

    public static void init(Context context, String appId, boolean isDebug) {
        Bugly.appId = appId;
        Bugly.debug = isDebug;
    }
}

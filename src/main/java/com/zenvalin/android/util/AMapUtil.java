/*
 * Formats epoch milliseconds as a timestamp to the second in the default time zone, with a new
 * formatter on each call.
 */
package com.zenvalin.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 地图相关的小工具.
 */
public class AMapUtil {

    public static String convertToTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}

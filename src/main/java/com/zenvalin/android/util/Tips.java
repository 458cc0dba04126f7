/*
 * Holds shared text for an exit confirmation prompt and its cancel and OK labels.
 */
package com.zenvalin.android.util;

public class Tips {
    public static String prompt_exit = "确定退出应用吗？";
    public static CharSequence cancel = "取消";
    public static CharSequence ok = "确定";
}

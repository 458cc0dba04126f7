/*
 * Stand-in for Bugly's upgrade and hot-patch module (com.tencent.bugly.beta). There is no
 * upgrade or patch service here: a check finds nothing, so no patch is ever downloaded or applied.
 */
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;

public class Beta {
    public static boolean canAutoDownloadPatch;
    public static boolean canNotifyUserRestart;
    public static boolean canAutoPatch;
    public static boolean autoCheckUpgrade = true;
    public static BetaPatchListener betaPatchListener;

    public static void installTinker() {
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }

    public static void applyDownloadedPatch() {
    }
}

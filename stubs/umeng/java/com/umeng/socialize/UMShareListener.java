// Stand-in for the Umeng share SDK (UShare 6.x) UMShareListener: share result callback. onStart
// has an empty default so listeners written for the older three-method API still compile.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    default void onStart(SHARE_MEDIA platform) {
    }

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}

// Stand-in for the Umeng share SDK (UShare 6.x) SHARE_MEDIA: the share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SMS, SINA, DOUBAN, EMAIL, YIXIN, YIXIN_CIRCLE, YNOTE,
    EVERNOTE, FACEBOOK, LAIWANG, LINE, LINKEDIN, TWITTER, TENCENT, KAKAO, ALIPAY
}

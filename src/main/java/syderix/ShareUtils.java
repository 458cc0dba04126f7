/*
 * Entry points for sharing through the Umeng social SDK. shareDefault opens the SDK's own share
 * board, limited to the four platforms in displaylist. When one is picked, a second ShareAction
 * for that platform is built with toast callbacks for success, failure and cancel. Each shareOther
 * overload builds a SharePopupWindow from a resource id or an image URL, prepares it, and shows it
 * at the bottom of the activity's window.
 */
package syderix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.Toast;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 友盟社会化组件（SDK）集成包内的默认实现
 */
public class ShareUtils {
    private static final String TAG = "ShareUtils";
    /**
     * Package-private and mutable: code in syderix could replace its elements, and that would
     * change the board shown by every later shareDefault call.
     */
    static final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

    /**
     * @param context 程序上下文 @param title 分享的标题 @param text 分享的文字
     * 文字描述 @param targetUrl 链接网址 @param res 分享的图标
     */
    public static void shareDefault(final Activity context, final String title, final String text, final String targetUrl, final int res) {
        // Stored in the static Config.dialog before the board opens, so it replaces any dialog
        // left there by an earlier call or a popup.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("正在打开分享");
        Config.dialog = dialog;
        // The image built here is attached to the board action and to the per-platform action
        // started on click.
        final UMImage image = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), res));
        // After a platform is picked, a second ShareAction is built that sends the caller's title,
        // text, link and image.
        new ShareAction(context).setDisplayList(ShareUtils.displaylist)
                .withText(text).withTitle(title).withTargetUrl(targetUrl).withMedia(image)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(final SnsPlatform snsPlatform, final SHARE_MEDIA share_media) {
                        // The board's platform choice arrives as share_media, so one handler
                        // covers all four entries in displaylist.
                        new ShareAction(context)
                                .setPlatform(share_media)
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onResult(SHARE_MEDIA platform) {
                                        // The toast text starts with the SHARE_MEDIA value's
                                        // string form, which for an enum constant like QQ is its
                                        // name unless toString is overridden.
                                        Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA platform, Throwable t) {
                                        Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA platform) {
                                        Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .withText(text).withTitle(title).withTargetUrl(targetUrl).withMedia(image)
                                .share();
                    }
                })
                .open();
    }

    /**
     * 自定义的分享平台划出的分享
     */
    public static void shareOther(Activity context, final String title, final String text, final String targetUrl, final int res, final UMShareListener umShareListener) {
        // The constructor decodes res at once, so a bad id gives an image built from a null
        // Bitmap, not an exception thrown here.
        SharePopupWindow share = new SharePopupWindow(context, title, text, targetUrl, res, umShareListener);
        // Must run before showAtLocation, since it sets the content view and size that the window
        // is shown with.
        share.showShareWindow();
        // Shown on the decor view at bottom-center with no offset, so the popup sits on the lower
        // screen edge.
        share.showAtLocation(context.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 自定义的分享平台划出的分享
     */
    public static void shareOther(Activity context, final String title, final String text, final String targetUrl, final String imageUrl, final UMShareListener umShareListener) {
        // URL overload: same flow as the resource-id version, with imageUrl passed unchanged to
        // UMImage.
        SharePopupWindow share = new SharePopupWindow(context, title, text, targetUrl, imageUrl, umShareListener);
        share.showShareWindow();
        share.showAtLocation(context.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}

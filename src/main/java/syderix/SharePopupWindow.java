/*
 * Bottom-anchored share panel. A constructor stores the title, text, link and listener, plus a
 * UMImage built from either a drawable resource id or an image URL. showShareWindow then inflates
 * the grid layout and configures this PopupWindow, and a tap on grid position 0 to 4 builds one
 * ShareAction for the matching SHARE_MEDIA target. showShareWindow does not display anything
 * itself, so callers must call it before showAtLocation, as ShareUtils does. Every share method
 * reads the same fields, set once in a constructor, and passes umShareListener to the SDK as its
 * callback.
 */
package syderix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng_social_sdk_res_lib.R;

public class SharePopupWindow extends PopupWindow {
    /**
     * Held as an Activity, not a plain Context, because it inflates the layout, builds each
     * ShareAction and owns the ProgressDialog made in share.
     */
    private Activity context;
    private String title, text, targetUrl;
    private UMShareListener umShareListener;
    /**
     * Built once per popup, so every platform option shares the same image object.
     */
    UMImage image; //分享的图片

    /**
     * Resource-id variant: the drawable is decoded to a Bitmap right away, on the calling thread,
     * so a large resource costs time before the popup is even set up.
     */
    public SharePopupWindow(Activity context, String title, String text, String targetUrl, int res, UMShareListener umShareListener) {
        this.context = context;
        this.title = title;
        this.text = text;
        this.umShareListener = umShareListener;
        this.targetUrl = targetUrl;
        // BitmapFactory.decodeResource returns null when the id cannot be decoded as an image, and
        // that null Bitmap is then what gets wrapped in the UMImage.
        image = new UMImage(this.context, BitmapFactory.decodeResource(context.getResources(), res));
    }


    /**
     * URL variant: the string goes straight into UMImage, and nothing is downloaded or checked
     * here.
     */
    public SharePopupWindow(Activity context, String title, String text, String targetUrl, String imageUrl, UMShareListener umShareListener) {
        this.context = context;
        this.title = title;
        this.text = text;
        this.umShareListener = umShareListener;
        this.targetUrl = targetUrl;
        image = new UMImage(this.context, imageUrl);
    }

    /**
     * Only prepares the popup; the caller shows it afterwards. Inside, the window is made full
     * width with wrap-content height and is focusable, uses the AnimBottom animation, and gets a
     * ColorDrawable of 0xb0000000, which is black at alpha 0xb0 = 176 of 255, about 69% opaque.
     * The grid's item listener is attached last, after setContentView, and only taps that arrive
     * after this method has run reach share.
     */
    public void showShareWindow() {
        // Inflating with a null parent means the root's XML layout_width and layout_height are not
        // applied, which is why width and height are set on the window below.
        View view = LayoutInflater.from(this.context).inflate(R.layout.share_layout, null);
        GridView gridView = (GridView) view.findViewById(R.id.share_gridview);
        // The grid's item order has to line up with the position-to-platform mapping in share, or
        // a tap sends to a different target than the one it shows.
        ShareAdapter adapter = new ShareAdapter(context);
        gridView.setAdapter(adapter);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup; no ShareAction is built, and the listener is not
                // told.
                SharePopupWindow.this.dismiss();
            }
        });

        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //设置选项的点击事件
        gridView.setOnItemClickListener(new ShareItemClickListener(this));
    }

    /**
     * 调用xml定义的布局进行分享的事件相应
     *
     */
    private class ShareItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * The popup to close after a pick. It is passed in rather than read from the outer
         * instance, although the only caller passes that outer instance.
         */
        private PopupWindow pop;

        public ShareItemClickListener(PopupWindow pop) {
            this.pop = pop;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Sharing starts first and the popup is dismissed afterwards. The ShareAction has
            // already taken its copies of context and fields by then, so closing the window does
            // not cancel the share.
            share(position);
            pop.dismiss();
        }
    }

    /**
     * Maps a grid position to a platform method: 0 WEIXIN, 1 QQ, 2 WEIXIN_CIRCLE, 3 QZONE, 4 SMS.
     * For example, tapping the third cell gives position 2, which calls app_share_wx_circle. Any
     * other position matches no branch, so nothing is shared, but the popup is still dismissed by
     * the listener.
     */
    private void share(int position) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("正在打开分享");
        // Config.dialog is a static SDK field, so each tap replaces whatever dialog an earlier
        // share or popup stored there. The dialog is set up with its message but not shown here.
        Config.dialog = dialog;
        if (position == 0) {
            app_share_wx();
        } else if (position == 1) {
            app_share_qq();
        } else if (position == 2) {
            app_share_wx_circle();
        } else if (position == 3) {
            app_share_qzone();
        } else if (position == 4) {
            app_share_sms();
        }
    }

    /**
     * 新浪微博分享
     */
    private void app_share_sina() {
        new ShareAction(context).setPlatform(SHARE_MEDIA.SINA)
                .setCallback(umShareListener)
                .withText(text).withTitle(title)
                .withMedia(image).withTargetUrl(targetUrl)
                .share();
    }

    /**
     * 豆瓣分享
     */
    private void app_share_douban() {
        new ShareAction(context).setPlatform(SHARE_MEDIA.DOUBAN).setCallback(umShareListener)
                .withText(text)
                .withTitle(title)
                .withMedia(image)
                .share();
    }

    /**
     * Email分享
     */
    private void app_share_email() {
        new ShareAction(context).setPlatform(SHARE_MEDIA.EMAIL).setCallback(umShareListener)
                .withText(text)
                .withTitle(title)
                .withMedia(image)
                .share();
    }

    /**
     * 微信分享
     */
    private void app_share_wx() {
        // Sends image, text, title and the target link to SHARE_MEDIA.WEIXIN, with umShareListener
        // as the callback.
        new ShareAction(this.context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                .withMedia(image)
                .withText(text)
                .withTitle(title)
                .withTargetUrl(targetUrl)
                .share();
    }

    /**
     * 微信朋友圈分享
     */
    private void app_share_wx_circle() {
        // Same payload as app_share_wx, including the link, but aimed at
        // SHARE_MEDIA.WEIXIN_CIRCLE.
        new ShareAction(this.context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).
                setCallback(umShareListener).withMedia(image)
                .withText(text)
                .withTitle(title)
                .withTargetUrl(targetUrl)
                .share();
    }

    /**
     * 短信分享
     */
    private void app_share_sms() {
        // SMS gets text, title and image but no withTargetUrl, so targetUrl is sent only if it is
        // written into text.
        new ShareAction(this.context).setPlatform(SHARE_MEDIA.SMS).
                setCallback(umShareListener)
                .withText(text)
                .withTitle(title)
                .withMedia(image)
                .share();
    }

    /**
     * qq分享
     */
    private void app_share_qq() {
        new ShareAction(this.context).setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umShareListener).withText(text).withTitle(title).withMedia(image).withTargetUrl(targetUrl).share();
        if (umShareListener != null)
            umShareListener.onResult(SHARE_MEDIA.QQ);
    }

    /**
     * qq空间分享
     */
    private void app_share_qzone() {
        // Sends text, title, image and the target link to SHARE_MEDIA.QZONE, with umShareListener
        // set as the callback.
        new ShareAction(this.context).setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(umShareListener).withText(text).withTitle(title).withMedia(image).withTargetUrl(targetUrl).share();
        if (umShareListener != null) {
            umShareListener.onResult(SHARE_MEDIA.QZONE);
        }
    }

    /**
     * 易信好友分享
     */
    private void app_share_yixin() {
        new ShareAction(this.context).setPlatform(SHARE_MEDIA.YIXIN)
                .setCallback(umShareListener).withText(text).withTitle(title).withMedia(image).share();

    }

    /**
     * 易信朋友圈分享
     */
    private void app_share_yixin_circle() {
        new ShareAction(this.context).setPlatform(SHARE_MEDIA.YIXIN_CIRCLE)
                .setCallback(umShareListener).withText(text).withTitle(title).withMedia(image).share();
    }

    /**
     * 有道云笔记
     */
    private void app_share_ynote() {
        new ShareAction(this.context).setPlatform(SHARE_MEDIA.YNOTE)
                .setCallback(umShareListener).withText(text).withTitle(title).withMedia(image).share();
    }

    /**
     * Evernote分享
     */
    private void app_share_evernote() {
        new ShareAction(this.context).setPlatform(SHARE_MEDIA.EVERNOTE)
                .setCallback(umShareListener).withText(text).withTitle(title).withMedia(image).share();
    }

    /**
     * 扩展平台打开（Facebook）
     */
    private void app_share_facebook() {
        new ShareAction(this.context).setPlatform(SHARE_MEDIA.FACEBOOK)
                .setCallback(umShareListener).withTargetUrl(targetUrl).share();
    }

    /**
     * 扩展平台打开（来往）
     */
    private void app_share_laiwang() {
        new ShareAction(this.context).setPlatform(SHARE_MEDIA.LAIWANG)
                .setCallback(umShareListener).withText(text).withTitle(title).withMedia(image).share();
    }

    /**
     * 扩展平台打开（Line，即时通话
     */
    private void app_share_line() {
        new ShareAction(this.context).setPlatform(SHARE_MEDIA.LINE)
                .setCallback(umShareListener).withText(text).withTitle(title).withMedia(image).share();
    }

    /**
     * 扩展平台打开（Linkdin，领英国际
     * withTargetUrl
     */
    private void app_share_linkedin() {
        new ShareAction(this.context).setPlatform(SHARE_MEDIA.LINKEDIN)
                .setCallback(umShareListener).withText(text).withTitle(title).withTitle(title).withTargetUrl(targetUrl).share();
    }

    /**
     * 扩展平台打开（twitter
     */
    private void app_share_twitter() {
        new ShareAction(this.context).setPlatform(SHARE_MEDIA.TWITTER)
                .setCallback(umShareListener).withText(text).withTitle(title).withMedia(image).share();
    }

    /**
     * 扩展平台打开（腾讯）
     */
    private void app_share_tencent() {
        new ShareAction(this.context).setPlatform(SHARE_MEDIA.TENCENT)
                .setCallback(umShareListener).withText(text).withTitle(title).withMedia(image).share();
    }

    /**
     * 扩展平台打开Kakao：国外及时通话
     */
    private void app_share_kakao() {
        new ShareAction(this.context).setPlatform(SHARE_MEDIA.KAKAO)
                .setCallback(umShareListener).withText(text).withTitle(title).withMedia(image).share();
    }

    /**
     * 扩展平台打开支付宝
     */
    private void app_share_alipay() {
        new ShareAction(this.context).setPlatform(SHARE_MEDIA.ALIPAY)
                .setCallback(umShareListener).withText(text).withTitle(title).withMedia(image).share();
    }

}

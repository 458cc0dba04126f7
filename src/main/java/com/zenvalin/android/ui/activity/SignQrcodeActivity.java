/*
 * Shows a QR code image loaded from a URL together with an info text, both taken from the Intent
 * that toActivity builds. Long-pressing the image opens a bottom popup whose result code either
 * shares the image URL or downloads the bitmap and saves it to the device. menuWindow holds the
 * current popup so that a second long press closes the old one before opening a new one. The back
 * button in the header closes the screen, and the operate button is hidden.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.ui.dialog.BottomPopupWindow;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.library.utils.PhotoUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import core.windget.AutoLoadImageView;

import syderix.ShareUtils;

public class SignQrcodeActivity extends CBaseActivity {

    @ViewInject(R.id.head_goback)
    ImageView head_goback;
    @ViewInject(R.id.head_title)
    TextView head_title;
    @ViewInject(R.id.head_operate)
    ImageView head_operate;
    @ViewInject(R.id.qrcode_image)
    AutoLoadImageView qrcode_image;//签到二维码
    @ViewInject(R.id.info)
    TextView infoTv;

    /**
     * Read in setView from the Intent extras toActivity puts in, so a recreated screen keeps them.
     */
    private String imageUrl;
    private String info;
    /**
     * Kept so a repeated long press can dismiss the previous popup before replacing it.
     */
    private BottomPopupWindow menuWindow;

    public static void toActivity(Context context, String imageUrl, String info) {
        Intent intent = new Intent(context, SignQrcodeActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.sign_qrcode_dialog;
    }

    @Override
    protected void setView() {
        imageUrl = getIntent().getStringExtra("imageUrl");
        info = getIntent().getStringExtra("info");
        head_title.setText("签到二维码");
        infoTv.setText(info);
        // INVISIBLE, unlike GONE, keeps the view's space in the header layout.
        head_operate.setVisibility(View.INVISIBLE);
        qrcode_image.load(imageUrl);
        qrcode_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (menuWindow != null && menuWindow.isShowing()) {
                    menuWindow.dismiss();
                }
                menuWindow = new BottomPopupWindow(context, new BottomPopupWindow.OnselectResult() {
                    @Override
                    public void onResult(int type) {
                        // Result 1 shares and 2 saves; any other value does nothing and leaves the
                        // popup open.
                        switch (type) {
                            case 1:
                                ShareUtils.shareOther(context, "", "", imageUrl, imageUrl, null);
                                menuWindow.dismiss();
                                break;
                            case 2:
                                // The image loader fetches the bitmap asynchronously; the save and
                                // the success toast happen only once loading completes, and a
                                // failed load gives no message since only completion is
                                // overridden.
                                ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        PhotoUtils.saveAsBitmap(context, loadedImage);
                                        showToastMsg("保存成功");
                                    }
                                });
                                // The popup closes at once, before the download and save have
                                // finished.
                                menuWindow.dismiss();
                                break;
                        }
                    }
                });
                menuWindow.showAtLocation(qrcode_image, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Returning false leaves the long press unconsumed, so the view can still treat
                // the release as a click.
                return false;
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Clicks on both header views are bound, but only back does anything; head_operate is hidden
     * and falls to default.
     */
    @Event({R.id.head_goback, R.id.head_operate})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_goback:
                finish();
                break;
            default:
                break;
        }
    }

}

/*
 * Dialog base. Its onCreate inflates the subclass layout, injects its views with xUtils, then
 * sizes the window as a share of the screen. It also offers the same toast, progress-dialog and
 * load-view helpers as CoreActivity.
 */
package core.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.loadview.LoadViewHelper;
import com.loadview.OnLoadingAndRetryListener;
import com.zxg.common.R;

import org.xutils.x;

import core.util.CommonUtil;
import core.windget.MyProgressDialog;

/**
 * Dialog基类：大小按屏幕比例给出，不大于 0 的值按 LayoutParams 原值使用.
 */
public abstract class BaseDialog extends Dialog {
    private final double widthPersent;
    private final double heightPersent;
    protected LoadViewHelper helper;
    protected MyProgressDialog progressDialog;

    public BaseDialog(Context context, double widthPersent, double heightPersent) {
        super(context, R.style.mydialog2);
        this.widthPersent = widthPersent;
        this.heightPersent = heightPersent;
    }

    protected abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is added
        // throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = getLayoutInflater().inflate(getContentViewId(), null);
        setContentView(contentView);
        // Injects with the inflated view as root, so @ViewInject fields resolve inside this
        // dialog's layout.
        x.view().inject(this, contentView);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = size(widthPersent, dm.widthPixels);
        p.height = size(heightPersent, dm.heightPixels);
        getWindow().setAttributes(p);
    }

    /**
     * Positive values are fractions, so 0.8 on a 1080-pixel width gives 864. Zero or negative
     * values are cast and used as they are, so -1 and -2 pass through as MATCH_PARENT and
     * WRAP_CONTENT.
     */
    private static int size(double persent, int screen) {
        return persent <= 0 ? (int) persent : (int) (screen * persent);
    }

    public void initLoadViewHelper(View view) {
        // The empty anonymous listener overrides none of OnLoadingAndRetryListener's methods.
        helper = new LoadViewHelper(view, new OnLoadingAndRetryListener() {
        });
    }

    public void showToastMsg(String msg) {
        CommonUtil.showToast(getContext(), msg);
    }

    protected void showProgressDialog(String tips, boolean isAllowBack) {
        progressDialog = MyProgressDialog.show(getContext(), tips, isAllowBack);
    }

    protected void closeProgressDialog() {
        // Guards against a close that comes before any show.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}

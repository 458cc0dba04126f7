/*
 * Activity base that fixes the startup order: set the subclass layout, register with AppContext,
 * inject views, then call setView and initData. In onDestroy the activity leaves the AppContext
 * stack. It also provides shared toast, progress-dialog, soft-input and text-reading helpers.
 */
package core.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.loadview.LoadViewHelper;
import com.loadview.OnLoadingAndRetryListener;

import org.xutils.x;

import core.AppContext;
import core.util.CommonUtil;
import core.windget.MyProgressDialog;

/**
 * Activity基类：setContentView → 注入 → setView → initData.
 */
public abstract class CoreActivity extends AppCompatActivity {
    public final String TAG = this.getClass().getSimpleName();
    protected Activity context;
    protected AppContext appContext;
    protected LoadViewHelper helper;
    protected MyProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before x.view().inject so that injected fields find their views.
        // setView and initData then run with those fields already filled.
        setContentView(getContentView());
        // Assigned before setView and initData, so subclasses and the helpers below can use
        // context there.
        context = this;
        // Casts the Application, so the app's application class must extend AppContext or this
        // throws ClassCastException.
        appContext = (AppContext) getApplication();
        appContext.addActivity(this);
        x.view().inject(this);
        setView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the stack never keeps a destroyed activity.
        appContext.removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getContentView();

    protected abstract void setView();

    public abstract void initData();

    public void initLoadViewHelper(View view) {
        helper = new LoadViewHelper(view, new OnLoadingAndRetryListener() {
        });
    }

    protected void showProgressDialog(String tips, boolean isAllowBack) {
        progressDialog = MyProgressDialog.show(context, tips, isAllowBack);
    }

    protected void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showToastMsg(String msg) {
        CommonUtil.showToast(context, msg);
    }

    protected void hideSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public String v(View view) {
        // Returns the text of any TextView subclass, such as EditText or Button. Any other view,
        // or null, gives "".
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}

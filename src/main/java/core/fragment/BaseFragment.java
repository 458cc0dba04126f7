/*
 * Base fragment that loads data lazily: initData runs once, only after the view exists and the
 * fragment is marked visible to the user. The hint may arrive before or after the view is built,
 * so both setUserVisibleHint and onActivityCreated check the same three flags. onCreate stores the
 * Activity and application, which the dialog and toast helpers need later. onViewCreated injects
 * views through xUtils before initView, and subclasses that call initEventBus get CheckLoginEvent
 * routed to onNoLoginInEvent or onLoginInEvent until onDestroyView unregisters them.
 */
package core.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.xutils.x;
import com.loadview.LoadViewHelper;
import com.loadview.OnLoadingAndRetryListener;

import core.AppContext;
import core.event.CheckLoginEvent;
import core.util.CommonUtil;
import core.util.MyLogger;
import core.windget.MyProgressDialog;

import de.greenrobot.event.EventBus;

/**
 * Fragment基类.
 */
public abstract class BaseFragment extends Fragment {
  private static final String TAG = "BaseFragment";
  protected Activity context;
  /**
   * These flags are only set to true here, so with isDataLoad staying true initData runs at most
   * once per instance.
   */
  protected Boolean isViewLoad = false; //界面加载完毕
  protected Boolean isDataLoad = false; //数据加载完毕
  protected Boolean isUserVisibleHint = false; //fragment显示
  protected LoadViewHelper helper;
  /**
   * Cast from getApplication in onCreate; an application that isn't an AppContext throws
   * ClassCastException there.
   */
  public AppContext appContext;
  protected MyProgressDialog progressDialog;

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    MyLogger.d(TAG, "onViewCreated");
    // Set before injection and initView so a visibility hint arriving after this point can trigger
    // initData.
    isViewLoad = true;
    super.onViewCreated(view, savedInstanceState);
    // Injection runs before initView, so subclasses can use injected fields inside initView.
    x.view().inject(this, getView());
    initView();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    MyLogger.d(TAG, "onActivityCreated");
    // Handles a visible hint that came before the view existed; initData is posted to the view's
    // queue so it runs after this callback returns.
    if (isUserVisibleHint && isViewLoad && !isDataLoad) {
      getView().post(new Runnable() {
        @Override
        public void run() {
          initData();
        }
      });

      // Set at once, before the posted call runs, so a setUserVisibleHint arriving meanwhile does
      // not start a second initData.
      isDataLoad = true;
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    isUserVisibleHint = isVisibleToUser;
    MyLogger.d(getClass().getSimpleName(), "setUserVisibleHint" + isVisibleToUser);
    super.setUserVisibleHint(isVisibleToUser);
    // Unlike the posted call in onActivityCreated, initData runs synchronously here.
    if (isUserVisibleHint && isViewLoad && !isDataLoad) {
      initData();
      isDataLoad = true;
    }
    // Both true and false hints are passed on, but only once the view exists; hints before
    // onViewCreated are not reported.
    if (isViewLoad) {
      onVisableChange(isVisibleToUser);
    }
  }

  /**
   * 抽象方法：子类实现后在里面init加载数据.
   */
  protected abstract void initData();

  /**
   * 界面显隐处理.
   * @param isVisible 是否显示
   */
  public abstract void onVisableChange(boolean isVisible);

  /**
   * 初始化view.
   */
  protected void initView() {
  }

  /**
   * 初始化失败加载页面类 LoadViewHelper.
   * @param view 在哪个View上进行加载
   * @param listener 加载的监听器
   */
  public void initLoadViewHelper(View view, OnLoadingAndRetryListener listener) {
    helper = new LoadViewHelper(view, listener);
  }

  /**
   * 初始化失败加载页面类 LoadViewHelper.
   * @param view 在哪个View上进行加载
   */
  public void initLoadViewHelper(View view) {
    helper = new LoadViewHelper(view, new OnLoadingAndRetryListener() {
    });
  }

  /**
   * 根据name查找控件.
   * @param name 控件ID
   */
  protected View findViewByName(String name) {
    // Resolves the id by resource name at runtime and searches the whole Activity's views, not
    // just this fragment's view.
    int resID = getResources().getIdentifier(name, "id", getActivity().getPackageName());
    return getActivity().findViewById(resID);
  }

  /**
   * 接收登录事件（如登陆后需要做的事）.
   */
  public void onEventMainThread(CheckLoginEvent event) {
    Log.d(TAG, "onEventMainThread收到了消息：" + event.getMessage());
    // Code -1 means not logged in and 0 means logged in; any other code is ignored.
    if (event.getCode() == -1) {
      onNoLoginInEvent();
    } else if (event.getCode() == 0) {
      onLoginInEvent();
    }
  }

  /**
   * 替换fragment.
   * @param resID 要替换的容器ID
   */
  protected void replaceFragment(Fragment newFragment, int resID) {
    FragmentTransaction trasection = getFragmentManager().beginTransaction();
    // A fragment not yet added replaces the container's content; one already added is only shown.
    // Exceptions from the replace, such as committing after state is saved, are dropped silently.
    if (!newFragment.isAdded()) {
      try {
        getFragmentManager().beginTransaction();
        trasection.replace(resID, newFragment);
        trasection.commit();
      } catch (Exception e) {
      }
    } else {
      trasection.show(newFragment);
      trasection.commit();
    }
  }

  /**
   * 无登录事件.
   */
  protected void onNoLoginInEvent() {
  }

  /**
   * 如登陆后需要做的事.
   */
  protected void onLoginInEvent() {
  }

  /**
   * 显示ProgressDialog.
   * @param tips 显示文字
   * @param isAllowBack 是否允许点返回键取消对话框
   */
  protected void showProgressDialog(String tips, boolean isAllowBack) {
    // A new dialog is made on every call; one still shown is closed first, so closeProgressDialog
    // closes the only one.
    closeProgressDialog();
    // Uses the context set in onCreate, so this must be called after onCreate.
    progressDialog = new MyProgressDialog(context);
    progressDialog.show();
    progressDialog.setMessage(tips);
    progressDialog.setCanceledOnTouchOutside(false);
    // Not cancelable, and the key listener consumes KEYCODE_BACK by returning true; every other
    // key is passed on.
    if (!isAllowBack) {
      progressDialog.setCancelable(false);
      progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
              return true;
            default:
              return false;
          }
        }
      });
    }

  }

  /**
   * 关闭ProgressDialog.
   */
  protected void closeProgressDialog() {
    // The reference is kept after dismiss, so a later call dismisses the same dialog again.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  /**
   * 显示信息.
   * @param msg 信息
   */
  public void showToastMsg(String msg) {
    CommonUtil.showToast(context, msg);
  }

  /**
   * 关闭手机键盘.
   */
  @SuppressLint("NewApi")
  protected void hideSoftInput() {
    // Sets the window's soft-input mode to always hidden, not a direct call to the input method
    // manager.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  /**
   * 获取TextView或EditText的文字.
   */
  public String v(View view){
    String res ="";
    // EditText is a TextView subclass, so both checks pass for it and give the same text; any
    // other view, or null, yields "".
    if(view instanceof TextView){
      res = ((TextView) view).getText().toString();
    }
    if(view instanceof EditText){
      res = ((EditText) view).getText().toString();
    }
    return res;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // context is what showProgressDialog and showToastMsg use, so neither works before this runs.
    appContext = (AppContext) getActivity().getApplication();
    context = getActivity();
  }

  /**
   * EventBus初始化.
   */
  protected void initEventBus(){
    // The isRegistered check makes repeated calls harmless; onEventMainThread receives events only
    // after a subclass calls this.
    if(!EventBus.getDefault().isRegistered(this)){
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unregistered when the view is destroyed, not the fragment, so a recreated view needs
    // initEventBus again.
    if(EventBus.getDefault().isRegistered(this)){
      EventBus.getDefault().unregister(this);
    }

  }
}

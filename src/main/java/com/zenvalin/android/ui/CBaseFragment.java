/*
 * Abstract base fragment that fills the shared title bar, configures pull-to-refresh with
 * load-more, and opens the sign-in screen; the lifecycle overrides only call through to
 * BaseFragment.
 */
package com.zenvalin.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.zenvalin.android.R;
import com.zenvalin.android.ui.activity.CSignInOrUpActivity;

import core.fragment.BaseFragment;

abstract public class CBaseFragment extends BaseFragment {
    /**
     * Holds the runtime subclass's simple name, not CBaseFragment.
     */
    public final String TAG = this.getClass().getSimpleName();
    protected ImageView head_goback;
    protected TextView head_title;
    protected ImageView head_operate;

    /**
     * getView() must already be non-null, so call this after the fragment's view has been created;
     * the header views are looked up again on each call.
     */
    protected void setHeadText(String headName) {
        head_goback = (ImageView) getView().findViewById(R.id.head_goback);
        head_title = (TextView) getView().findViewById(R.id.head_title);
        head_operate = (ImageView) getView().findViewById(R.id.head_operate);
        // The operate icon is hidden but keeps its space, since INVISIBLE rather than GONE is
        // used.
        head_operate.setVisibility(View.INVISIBLE);
        head_title.setVisibility(View.VISIBLE);
        head_title.setText(headName);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
    }

    /**
     * 初始化下拉刷新控件  含有上拉加载更多的下拉刷新
     */
    protected void initRefreshLayout(BGARefreshLayout refreshLayout) {
        // No delegate is set here, unlike in CBaseDialog, so refresh callbacks need one set
        // elsewhere.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.setIsShowLoadingMoreView(true);
        refreshViewHolder.setLoadingMoreText("\u9354\u72ba\u6d47\u93c7\u6751\ue63f");
    }

    /**
     * 启动登录界面
     */
    protected void startLogin(){
        // Uses the inherited context field.
        startActivity(new Intent(context, CSignInOrUpActivity.class));
    }
}

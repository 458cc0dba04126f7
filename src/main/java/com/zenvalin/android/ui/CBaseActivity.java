/*
 * App-level activity base built on CoreActivity. It adds a title-bar helper, pull-to-refresh setup
 * and a shortcut to the sign-in screen. setHeadText looks up the header views itself, so it only
 * works once the layout is set; that is already done by the time CoreActivity calls setView.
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

import core.activity.CoreActivity;

abstract public class CBaseActivity extends CoreActivity {
    protected ImageView head_goback;
    protected TextView head_title;
    protected ImageView head_operate;

    protected void setHeadText(String headName) {
        head_goback = (ImageView) findViewById(R.id.head_goback);
        head_title = (TextView) findViewById(R.id.head_title);
        head_operate = (ImageView) findViewById(R.id.head_operate);
        // The operate button is hidden on every call, so a subclass that wants it must show it
        // again after setHeadText.
        head_operate.setVisibility(View.INVISIBLE);
        head_title.setVisibility(View.VISIBLE);
        head_title.setText(headName);
        // The guard stops a second call from replacing a back handler that is already attached.
        if (!head_goback.hasOnClickListeners()) {
            head_goback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 初始化下拉刷新控件  含有上拉加载更多的下拉刷新
     */
    protected void initRefreshLayout(BGARefreshLayout refreshLayout) {
        // The true argument turns on load-more in the holder, and the next calls attach it and
        // show its footer view.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.setIsShowLoadingMoreView(true);
    }

    /**
     * 启动登录界面
     */
    protected void startLogin() {
        // Uses the context field that CoreActivity.onCreate assigns, so this only works after
        // onCreate has run.
        startActivity(new Intent(context, CSignInOrUpActivity.class));
    }
}

/*
 * Lists the signed-in user's mailbox entries in a vertical RecyclerView, paged from the server
 * through the BGARefreshLayout delegate callbacks. Refresh and load-more share currentPage, flag
 * and isHasMore with initListData in the same way as the reply list on the detail screen. The
 * header icon opens the write screen and tapping an entry opens its detail screen. initData is
 * public, and the detail screen calls it on a running instance after a delete so this list reloads
 * from page 1.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.SecretaryMailboxListAdapter;
import com.zenvalin.android.entity.SecretaryMailboxJson;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的书记信箱列表
 *
 */
public class SecretaryMailboxListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {


    /**
     * Lists the user's own mailbox entries. It reloads from page 1 through initData when a letter is
     * written or the detail screen deletes an entry.
     */
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    private int currentPage = 1;//当前页
    /**
     * 0 means a refresh that replaces the list, 1 means a load-more that appends and steps
     * currentPage back on error.
     */
    private int flag = 0;//加载的标准
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;//是否是初次进入

    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;

    SecretaryMailboxListAdapter adapter;


    public static void toActivity(Context context) {
        Intent intent = new Intent(context, SecretaryMailboxListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.secretarymailbox_list_activity;
    }

    @Override
    protected void setView() {
        setHeadText("书记信箱");
        // head_operate comes from the base activity; here it becomes the write button.
        head_operate.setVisibility(View.VISIBLE);
        head_operate.setImageResource(R.drawable.icon_write_secretarymailbox);
        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WriteSecretaryMailboxActivity.toActivity(context);
            }
        });
        // The tapped entry object is handed to the detail screen as its Intent extra.
        adapter = new SecretaryMailboxListAdapter(context, new SecretaryMailboxListAdapter.OnClickListener() {
            @Override
            public void onClick(SecretaryMailboxJson data) {
                SecretaryMailboxDetailActivity.toActivity(context, data);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        // Starts the refresh animation, which calls onBGARefreshLayoutBeginRefreshing and so
        // requests page 1.
        refreshLayout.beginRefreshing();
    }


    /**
     * Only currentPage is posted, with no user or filter parameter. Success clears the adapter on
     * a refresh and appends the page; an empty page ends paging.
     */
    protected void initListData() {
        String url = CUrl.getMySecretaryMailbox;
        Map<String, String> post = new HashMap<>();
        post.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(post, url, new BaseParser<SecretaryMailboxJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<SecretaryMailboxJson> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                }
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                helper.restore();
                if (flag == 1) {
                    currentPage--;
                }
                // Unlike the detail screen's -3, this list checks error code 3; with entries shown
                // it stops further load-more.
                if (obj != null && obj.getCode() == 3) {
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        helper.restore();
                    }
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * Posts the entry id to deleteMyMessage; on success the entry is removed from the adapter
     * directly, with no reload, so the page numbering is not recomputed.
     */
    protected void deleteData(SecretaryMailboxJson data) {
        String url = CUrl.deleteMyMessage;
        Map<String, String> post = new HashMap<>();
        post.put("id", data.id + "");
        showProgressDialog("正在删除", false);
        HttpUtil.post(post, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String object) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                adapter.remove(data);
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                closeProgressDialog();
                if (obj != null) {
                    showToastMsg(obj.getMessage());
                } else {
                    showToastMsg(message);
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh resets paging to page 1 and re-enables load-more.
        currentPage = 1;
        isHasMore = true;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page advances and a request goes out before the returned isHasMore is read; a false
        // return stops BGARefreshLayout's loading-more state.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

}

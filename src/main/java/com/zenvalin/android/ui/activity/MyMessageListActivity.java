/*
 * Shows one kind of the user's notices, picked by a type passed in the launch intent, with paging,
 * pull-to-refresh and per-row delete. toActivity puts the type into the intent; setView reads it
 * to choose the header text, and initListData sends it with each page request. Refresh and
 * load-more share currentPage, flag and isHasMore with the reply handler, which replaces rows on
 * flag 0 and appends them on flag 1. Delete posts the row id and, on success, removes that row
 * from the adapter without reloading the list.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.MyMessageListAdapter;
import com.zenvalin.android.entity.SystemMessageJson;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMessageListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "MyMessageListActivity";
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    private MyMessageListAdapter adapter;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    private int currentPage = 1;
    private int flag = 0;
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;
    String type = ""; // 0:活动通知，1:生日通知，2:会议通知

    public static void toActivity(Context context, String type) {
        Intent intent = new Intent(context, MyMessageListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.mymessage_list_activity;
    }

    @Override
    protected void setView() {
        // With no extras, or no "type" key (getString then returns its "" default), type stays
        // empty and the default title is used.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("type", "");
        }
        String titleStr = "我的通知";
        // Only "0", "1" and "2" get their own titles. Any other value keeps the 我的通知 title but is
        // still sent to the server unchanged as the type parameter.
        switch (type) {
            case "0":
                titleStr = "活动通知";
                break;
            case "1":
                titleStr = "生日通知";
                break;
            case "2":
                titleStr = "会议通知";
                break;
            default:
                break;
        }

        setHeadText(titleStr);
        adapter = new MyMessageListAdapter(context, new MyMessageListAdapter.OnClickListener() {
            @Override
            public void onDelete(SystemMessageJson data) {
                // Delete requests come from the adapter's row callback. The list itself changes
                // only after the server replies with success.
                deleteData(data);
            }

            @Override
            public void onClick(SystemMessageJson data) {

            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
        });
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);

        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {

        refreshLayout.beginRefreshing();
    }

    /**
     * 获取数据
     */
    protected void initListData() {
        String url = CUrl.myMessage;
        Map<String, String> post = new HashMap<String, String>();
        post.put("type", "" + type);
        post.put("currentPage", "" + currentPage);

        // The full-screen loading view shows until the first successful reply, and after a failure
        // the next attempt shows it again.
        if (isFirstLoad)
            helper.showLoading("正在加载数据");

        HttpUtil.post(post, url, new BaseParser<SystemMessageJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<SystemMessageJson> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // flag 0 is a refresh, so old rows are cleared before page 1 is added. flag 1
                // keeps them and appends the new page.
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page ends paging until the next refresh sets isHasMore back to true.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);

            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                helper.restore();
                // A failed refresh keeps currentPage at 1 and leaves the existing rows untouched.
                if (flag == 1)
                    currentPage--;
                // Code 3 with rows already shown marks the list as finished. With no rows, or with
                // any other error, only the loading view is restored.
                if (obj != null && obj.getCode() == 3) {
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else
                        helper.restore();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

            }
        });
    }

    // 删除通知
    protected void deleteData(SystemMessageJson data) {
        String url = CUrl.deleteMyMessage;
        Map<String, String> post = new HashMap<String, String>();
        post.put("id", data.id + "");
        // Both reply paths close this dialog, so it clears whether the delete succeeds or fails.
        showProgressDialog("正在删除", false);
        HttpUtil.post(post, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String object) {

                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                // The row is removed from the local list by object, so the visible rows change
                // without a new page request.
                adapter.remove(data);
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                closeProgressDialog();
                // Shows the server's message when a CoreDomain came back, and otherwise falls back
                // to the message handed to the error handler.
                if (obj != null)
                    showToastMsg(obj.getMessage());
                else
                    showToastMsg(message);
            }
        });
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        isHasMore = true;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page advances before the request and is rolled back on error.
        currentPage++;
        flag = 1;
        initListData();

        // Returns isHasMore as it stands once the request has been started. After an empty page it
        // stays false until a refresh.
        return isHasMore;
    }
}

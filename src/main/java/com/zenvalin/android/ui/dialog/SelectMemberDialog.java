/*
 * Shows a searchable, paged list of users from the server and passes the tapped member to the
 * caller's callback, then closes. Pull-to-refresh and load-more callbacks from BGARefreshLayout
 * set currentPage and flag, then call initListData. The response handler reads flag to replace or
 * append rows, and code 3 or an empty appended page stops paging. Searching by the Enter key or
 * the operate button resets the paging state, clears the list and reloads with the trimmed search
 * text. initView runs from onCreate and ends by starting a refresh, so the first page loads when
 * the dialog is created.
 */
package com.zenvalin.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.UserListAdapter;
import com.zenvalin.android.entity.PartyMemberJson;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;
import com.loadview.LoadViewHelper;
import com.loadview.OnLoadingAndRetryListener;

import core.activity.BaseDialog;
import core.listener.RecyclerItemClickListener;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.view.SearchEdt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMemberDialog extends BaseDialog implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.head_goback)
    private ImageView head_goback;
    @ViewInject(R.id.head_title)
    private TextView head_title;
    @ViewInject(R.id.head_operate)
    private ImageView head_operate;
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    private UserListAdapter adapter;
    /**
     * One-based page number sent to the server; load-more increments it before requesting and an
     * error on load-more decrements it back.
     */
    private int currentPage = 1;
    /**
     * 0 means the pending response replaces the list (refresh or search), 1 means it is appended
     * (load-more).
     */
    private int flag = 0;
    /**
     * Returned to BGARefreshLayout from the load-more callback; cleared by code 3 or an empty
     * appended page, set again on refresh or search.
     */
    private boolean isHasMore = true;
    /**
     * Shows the loading view only until the first successful response; errors leave it set.
     */
    private boolean isFirstLoad = true;
    /**
     * Last submitted search text, reused by refresh and load-more so every page stays within the
     * same filter.
     */
    private String query="";
    private LoadViewHelper helper;
    @ViewInject(R.id.mEtSearch)
    SearchEdt mEtSearch;
    private InputMethodManager inputMethodManager;

    @Override
    protected int getContentViewId() {
        return R.layout.add_group;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private OnAddSuccess linstener;

    public interface OnAddSuccess{
        void succress(PartyMemberJson member);
    }

    /**
     * The callback may be null, in which case item taps neither report nor close the dialog.
     */
    public SelectMemberDialog(Context context,  OnAddSuccess linstener) {
        super(context, 1, 1);
        this.linstener=linstener;
    }
    private void initView() {
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Acts as the search button, with the same state reset as the Enter key below.
        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                currentPage=1;
                flag=0;
                isFirstLoad=true;
                isHasMore=true;
                // Cleared at once so old results are not shown while the new search loads.
                adapter.clear();
                query=mEtSearch.getText().toString().trim();
                initListData(query);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(getContext(),  RecyclerView.VERTICAL, false));
        adapter = new UserListAdapter(getContext());
        listView.setAdapter(adapter);
        intRefreshLayOut(refreshLayout);
        refreshLayout.setDelegate(this);
        helper = new LoadViewHelper(refreshLayout, new OnLoadingAndRetryListener() {
        });
        listView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), listView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PartyMemberJson vo= adapter.getItem(position);
                // A tap on a position with no item, or with no callback, is ignored and the dialog
                // stays open.
                if(vo!=null&&linstener!=null){
                    linstener.succress(vo);
                    dismiss();
                }

            }

            @Override
            public void onItemLongClick(View view, int i) {

            }
        }));

        mEtSearch.getEt_search().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER){
                    hideSoftInput();
                    currentPage=1;
                    flag=0;
                    isFirstLoad=true;
                    isHasMore=true;
                    adapter.clear();
                    query=mEtSearch.getText().toString().trim();
                    initListData(query);
                    // Consumes the Enter key so the search field does not also handle it.
                    result = true;
                }
                return result;
            }
        });
        refreshLayout.beginRefreshing();
    }



    /**
     * Posts the name filter and current page, then fills the adapter from the parsed list. For
     * example, after the first page a load-more sets currentPage to 2 and flag to 1, so page 2 is
     * requested and its rows are appended.
     */
    protected void initListData(String searchKey) {
        Map<String, String> post = new HashMap<>();
        post.put("trueName", "" + searchKey);
        post.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            helper.showLoading("正在加载");
        }
        HttpUtil.post(post, CUrl.getUserList, new BaseParser<PartyMemberJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<PartyMemberJson> list) {
                helper.restore();
                isFirstLoad = false;
                // Code 3 marks the last page, but the rows in this response are still shown below.
                if (coreDomain.getCode() == 3) {
                    isHasMore = false;
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                } else {
                    // On load-more, an empty page ends paging and leaves the existing rows
                    // untouched.
                    if (list.size() <= 0) {
                        isHasMore = false;
                    } else {
                        adapter.addAll(list);
                    }
                }
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                // Loading view is restored and refresh indicators are stopped on every error; a
                // failed load-more gives its page back.
                if (flag == 1) {
                    // Gives the page back: if page 3 fails, currentPage returns to 2, so the next
                    // load-more asks for 3 again.
                    currentPage--;
                }
                if (obj != null) {
                    // Code 3 stops paging only when rows are already shown; with an empty list
                    // isHasMore is left as it was.
                    if (obj.getCode() == 3) {
                        if (adapter.getItemCount() > 0) {
                            isHasMore = false;
                            helper.restore();
                        } else {
                            helper.restore();
                        }
                    }
                }
                helper.restore();
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // isFirstLoad is not reset here, so a pull-to-refresh after the first success does not
        // show the full loading view.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData(query);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // The request is sent on every load-more; the returned isHasMore tells the layout whether
        // more data is expected.
        currentPage++;
        flag = 1;
        initListData(query);
        return isHasMore;
    }
    /**
     * 初始刷新动画
     */
    protected void intRefreshLayOut(BGARefreshLayout refreshLayout) {
        // 设置下拉刷新和上拉加载更多的风格
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        // The second constructor argument enables the load-more footer used by
        // onBGARefreshLayoutBeginLoadingMore.
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingMoreText("\ufffd\ufffd\ufffd\u0638\ufffd\ufffd");
    }
    /**
     * Acts only when some view in the dialog window has focus; it also clears focus from the
     * search field.
     */
    private void hideSoftInput() {
        if (inputMethodManager != null) {
            View v = getWindow().getCurrentFocus();
            if (v != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                mEtSearch.clearFocus();
            }
        }
    }
}

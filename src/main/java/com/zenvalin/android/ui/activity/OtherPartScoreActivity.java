/*
 * Shows another member's score summary (score, rank, rank change and member count) above a paged
 * list of that member's score records. initData first posts uid for the summary while a progress
 * dialog is shown. Only on success does it fill the header and start a refresh, which loads page 1
 * of the records. If the summary request fails, a toast is shown and the screen closes. Record
 * paging works as in the other list screens: flag chooses between replacing and appending, and a
 * failed load-more steps currentPage back.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.StudyRecordListAdapter;
import com.zenvalin.android.entity.PartyScoreDetailJson;
import com.zenvalin.android.entity.PartyScoreRecordJson;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;

import core.listener.RecyclerItemClickListener;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherPartScoreActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "OtherPartScoreActivity";
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(R.id.partyScore)
    private TextView partyScore;
    @ViewInject(R.id.rank)
    private TextView rank;
    @ViewInject(R.id.rankUp)
    private TextView rankUp;
    @ViewInject(R.id.totalMember)
    private TextView totalMember;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(R.id.rankUp_type)
    TextView rankUp_type;
    @ViewInject(R.id.tv_how)
    TextView tv_how;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    private StudyRecordListAdapter adapter;


    private int currentPage = 1;
    /**
     * 当前刷新的方式
     * 0表示下拉刷新
     * 1表示上拉加载
     */
    private int flag = 0;
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    /**
     * Read in setView from the extras toActivity puts in, so a restored screen keeps its member.
     */
    private String uid,name;

    /**
     * The name becomes the header text, and uid is sent with both the summary request and the
     * record requests.
     */
    public static void toActivity(Context context,String name ,String uid) {
        Intent intent = new Intent(context, OtherPartScoreActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.my_partyscore_activity;
    }

    @Override
    protected void setView() {
        uid = getIntent().getStringExtra("uid");
        name = getIntent().getStringExtra("name");
        setHeadText(name);
        // INVISIBLE hides the view but keeps its space in the layout.
        tv_how.setVisibility(View.INVISIBLE);

        adapter = new StudyRecordListAdapter(context);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
        // Looks up the tapped record. Any exception from getItem is caught and printed, so a stale
        // position does not crash the screen.
        listView.addOnItemTouchListener(new RecyclerItemClickListener(context, listView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    PartyScoreRecordJson item = adapter.getItem(position);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }


    @Override
    public void initData() {
        initDetail();
    }

    private void initDetail() {
        String url = CUrl.otherPartyScoreDetail;
        final Map<String, String> post = new HashMap<>();
        post.put("uid",uid);
        // The progress dialog stays up until the summary request either succeeds or fails.
        showProgressDialog("努力获取中",false);
        HttpUtil.post(post, url, new BaseParser<PartyScoreDetailJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, PartyScoreDetailJson detail) {
                closeProgressDialog();
               setData(detail);
                // The records are loaded only after the summary arrives. beginRefreshing leads to
                // onBGARefreshLayoutBeginRefreshing, which requests page 1.
                refreshLayout.beginRefreshing();
            }
            @Override
            public void pareserError(CoreDomain obj, String message) {
                closeProgressDialog();
                showToastMsg(message);
                // Without the summary the screen closes rather than showing an empty header.
                finish();
            }
        });
    }

    protected void setData(PartyScoreDetailJson detail) {
        partyScore.setText(""+detail.partyScore);
        // The member count is shown inside the text "共…人", for example "共30人".
        totalMember.setText("共"+detail.totalMember+"人");
        rank.setText(""+detail.rank);
        // rankUp is converted to an int by null2Int. Zero or more shows the number with "↑". A
        // negative value shows its absolute value with "↓", so -3 is shown as "3" and "↓".
        int up =CommonUtil.null2Int(detail.rankUp);
        if (up >= 0){//上升
            rankUp.setText(""+up);
            rankUp_type.setText("↑");
        } else {
            rankUp.setText(""+(0-up));
            rankUp_type.setText("↓");
        }
    }


    protected void initListData() {
        String url = CUrl.getOtherPartyScoreRecord;
        final Map<String, String> post = new HashMap<>();
        post.put("uid",uid);
        post.put("currentPage", "" + currentPage);
        if (isFirstLoad)
            helper.showLoading("正在加载数据");
        HttpUtil.post(post, url, new BaseParser<PartyScoreRecordJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<PartyScoreRecordJson> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // A refresh clears the list and then takes the same append path as a load-more. In
                // either mode an empty page clears isHasMore.
                if (flag == 0) {
                    adapter.clear();
                }
                if (list.size() <= 0)
                    isHasMore = false;
                adapter.addAll(list);
            }

            /**
             *
             * @param obj 可能为空
             * @param message 异常信息
             */
            @Override
            public void pareserError(CoreDomain obj, String message) {
               helper.restore();
               // Undoes the raise made for a failed load-more, so the next load-more asks for the
               // same page again.
               if (flag == 1)
                   currentPage--;
                if (obj!=null){
                    if (obj.getCode() == 3){//没有更多数据
                        if (adapter.getItemCount()>0){//已经加载了至少一页
                            // With code 3 and nothing loaded yet, isHasMore is left unchanged, so
                            // an empty first page does not stop later load-more attempts.
                            isHasMore = false;
                            helper.restore();
                        }else{
                            helper.restore();
                        }
                    }
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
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
        // As in the member list, each load-more sends a request even after the end of the data,
        // and returns isHasMore as it stands before the response.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }
}

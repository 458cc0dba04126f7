/*
 * Shows the user's score summary in a header and a paged list of score records below it. initData
 * fetches the summary first. Only when that succeeds does setData fill the header and
 * beginRefreshing start the list, so a failed summary leaves the list unloaded with just a toast.
 * From then on the list pages like the other lists here: the refresh and load-more callbacks set
 * currentPage and flag, and the reply handler clears rows on flag 0, appends on flag 1, and clears
 * isHasMore on an empty page.
 */
package com.zenvalin.android.ui.activity;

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

public class MyPartScoreActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "PartyMeetingListActivity";
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    private StudyRecordListAdapter adapter;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    private int currentPage = 1;
    private int flag = 0;
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    /**
     * Header fields filled once by setData from the summary reply. They are not touched by list
     * refreshes.
     */
    @ViewInject(R.id.partyScore)
    private TextView partyScore;
    @ViewInject(R.id.totalMember)
    private TextView totalMember;
    @ViewInject(R.id.rank)
    private TextView rank;
    @ViewInject(R.id.rankUp)
    private TextView rankUp;
    @ViewInject(R.id.rankUp_type)
    TextView rankUp_type;

    @Override
    protected int getContentView() {
        return R.layout.my_partyscore_activity;
    }

    @Override
    protected void setView() {
        setHeadText("学习足迹");
        // This adapter takes no click callback. Taps reach the list through the item touch
        // listener added below.
        adapter = new StudyRecordListAdapter(context);

        listView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false) {
        });
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
        // Item taps are caught at the RecyclerView level and turned into an adapter position.
        listView.addOnItemTouchListener(new RecyclerItemClickListener(
                context, listView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any exception from looking up the tapped row is caught and printed, so a tap
                // cannot end the activity.
                try {
                    PartyScoreRecordJson item = adapter
                            .getItem(position);
                }
                catch (Exception e) {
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
        String url = CUrl.myPartyScoreDetail;
        // The summary request is posted with an empty parameter map.
        Map<String, String> post = new HashMap<String, String>();

        showProgressDialog("努力获取中", false);
        HttpUtil.post(post, url, new BaseParser<PartyScoreDetailJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain,
                                   PartyScoreDetailJson detail) {
                closeProgressDialog();
                setData(detail);
                // Goes through onBGARefreshLayoutBeginRefreshing, which resets paging and requests
                // page 1 of the records.
                refreshLayout.beginRefreshing();
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    protected void setData(PartyScoreDetailJson detail) {
        partyScore.setText("" + detail.partyScore);
        totalMember.setText("共" + detail.totalMember + "人");
        rank.setText("" + detail.rank);

        // null2Int turns the rank change into an int before the sign test. Zero or more shows as a
        // rise, and below zero shows as a fall with the sign removed. Examples: 5 shows "5" with
        // ↑, 0 shows "0" with ↑, and -3 shows "3" with ↓.
        int up = CommonUtil.null2Int(detail.rankUp);
        if (up >= 0) {
            rankUp.setText("" + up);
            rankUp_type.setText("↑");
        }
        else {
            rankUp.setText("" + (0 - up));
            rankUp_type.setText("↓");
        }

    }

    /**
     * 获取数据
     */
    protected void initListData() {
        String url = CUrl.getPartyScoreRecord;
        Map<String, String> post = new HashMap<String, String>();
        post.put("currentPage", "" + currentPage);

        // The full-screen loading view shows until the first successful list reply. A failed
        // attempt leaves isFirstLoad true, so the next one shows it again.
        if (isFirstLoad)
            helper.showLoading("正在加载数据");

        HttpUtil.post(post, url, new BaseParser<PartyScoreRecordJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain,
                                   List<PartyScoreRecordJson> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // Only a refresh clears the old records, so page 1 replaces the list while later
                // pages are appended.
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page is taken as the end of the records until a refresh sets isHasMore
                // back to true.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);

            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                helper.restore();
                // A failed refresh keeps currentPage at 1 and leaves the rows already shown in
                // place.
                if (flag == 1)
                    currentPage--;
                // Code 3 with records already shown marks the list as finished. With no records,
                // or with any other error, only the loading view is restored.
                if (obj != null && obj.getCode() == 3) {
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    }
                    else
                        helper.restore();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(
            BGARefreshLayout refreshLayout) {
        currentPage = 1;
        isHasMore = true;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(
            BGARefreshLayout refreshLayout) {
        // The page number moves forward before the request and back again on failure.
        currentPage++;
        flag = 1;
        initListData();

        // Reports isHasMore as it stands once the request has been started. After an empty page
        // this is false, though a request is still sent.
        return isHasMore;

    }
}

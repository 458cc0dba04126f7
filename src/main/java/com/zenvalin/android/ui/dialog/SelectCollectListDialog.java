/*
 * Lets the user pick one saved article from a paged, pull-to-refresh list fetched from
 * CUrl.myCollect. Each show clears the previous pick and starts a refresh, which the layout routes
 * to onBGARefreshLayoutBeginRefreshing and then to initListData for page 1; loading more asks for
 * the next page. The currentPage, flag and isHasMore fields carry paging state between those
 * callbacks and the response handler. Tapping an item adds it to selectDatas and dismisses, and
 * every dismissal hands selectDatas to the listener.
 */
package com.zenvalin.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.MyCollectSelectListAdapter;
import com.zenvalin.android.entity.ArticleCollectJson;
import com.zenvalin.android.ui.CBaseDialog;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCollectListDialog extends CBaseDialog implements BGARefreshLayout.BGARefreshLayoutDelegate{

	@ViewInject(R.id.head_goback)
	protected ImageView head_goback;
	@ViewInject(R.id.head_title)
	protected TextView head_title;
	@ViewInject(R.id.head_operate)
	protected ImageView head_operate;

	@ViewInject(R.id.parentGroup)
	ViewGroup parentGroup;
	@ViewInject(R.id.listView)
	RecyclerView listView;
	@ViewInject(R.id.refreshLayout)
	BGARefreshLayout refreshLayout;

	private static final String TAG = "SelectCollectListDialog";

	private MyCollectSelectListAdapter adapter;
	private int currentPage = 1;
	/**
	 * 0 when the pending request is a refresh whose result replaces the list, 1 when it is a
	 * load-more whose result is appended.
	 */
	private int flag = 0;
	private boolean isHasMore = true;
	/**
	 * Only the first request of the dialog's life shows the loading view through helper; later
	 * requests do not.
	 */
	private boolean isFirstLoad=true;
	List<ArticleCollectJson> selectDatas = new ArrayList<>();
	private OnselectCommpleteListener listener;
	/**
	 * Receives the picked items on each dismissal; the list is empty when the dialog closes
	 * without a pick.
	 */
	public interface OnselectCommpleteListener{
		void commplete(List<ArticleCollectJson> selectedList);
	}

	public SelectCollectListDialog(Context context,OnselectCommpleteListener listener) {
		super(context, 1.0, 1.0);
		this.listener=listener;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.common_list_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
	}

	protected void setView() {
		head_title.setText("选择学习资料");
		head_operate.setVisibility(View.INVISIBLE);

		adapter=new MyCollectSelectListAdapter(getContext(), new MyCollectSelectListAdapter.OnselectCommpleteListener() {
			@Override
			public void commplete(ArticleCollectJson data) {
				// The pick is stored before dismiss so that dismiss can pass it on to the
				// listener.
				selectDatas.add(data);
				SelectCollectListDialog.this.dismiss();
			}
		});
		listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		listView.setAdapter(adapter);

		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);
		initLoadViewHelper(refreshLayout);
	}

	@Override
	public void show() {
		super.show();
		// Each showing hands the listener only what is picked in it.
		selectDatas = new ArrayList<>();
		refreshLayout.beginRefreshing();
	}

	@Override
	public void dismiss() {
		// Dismissal from any path, including a pick, reports selectDatas, so the listener is
		// called on every dismiss.
		if (listener != null) {
			listener.commplete(selectDatas);
		}
		super.dismiss();
	}

	protected void initListData() {
		String url=CUrl.myCollect;
		Map<String,String> post=new HashMap<String,String>();
		// The page number goes as a string form field, e.g. page 2 becomes "2".
		post.put("currentPage", ""+currentPage);
		if(isFirstLoad){
			helper.showLoading("正在加载数据");
		}
		HttpUtil.post(post, url, new BaseParser<ArticleCollectJson>(){
			@Override
			public void pareserAll(CoreDomain coreDomain,
								   List<ArticleCollectJson> list) {
				helper.restore();
				isFirstLoad=false;
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
				// A refresh (flag 0) clears old rows before adding page 1; a load-more keeps them.
				if(flag==0){
					adapter.clear();
				}
				// An empty page marks the end, so later load-more calls return false.
				if(list.size()<=0){
					isHasMore=false;
				}
				adapter.addAll(list);
			}

			@Override
			public void pareserError(CoreDomain coreDomain, String message) {
				helper.restore();
				// Undoes the increment made in onBGARefreshLayoutBeginLoadingMore, so a retry asks
				// for the same page again.
				if (flag == 1) {
					currentPage--;
				}
				if (coreDomain != null) {
					// A response code of 3 stops further paging when rows are already listed.
					if (coreDomain.getCode() == 3L) {
						if (adapter.getItemCount() > 0) {
							isHasMore=false;
							helper.restore();
						} else {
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
		// Resets paging state so the list restarts from page 1 and loading more is allowed again.
		currentPage=1;
		flag=0;
		isHasMore=true;
		initListData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// The page number advances before the request and is rolled back if the request fails.
		currentPage++;
		flag=1;
		initListData();
		// The returned value tells the refresh layout whether loading more may go on; it turns
		// false once a page has come back empty.
		return isHasMore;
	}
}

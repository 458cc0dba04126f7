/*
 * Shows the organizations of one type in a pull-to-refresh list, fetched page by page from the
 * all-organizations endpoint. getInstance puts the type in the arguments and onCreateView reads
 * it. initView builds the adapter and makes this fragment the refresh layout's delegate. Pull-down
 * resets to page 1 and replaces the list, while pull-up advances the page and appends. Both
 * gestures set currentPage and flag before calling initData, whose response callbacks read flag to
 * decide between clearing and appending and stop both indicators.
 */
package com.zenvalin.android.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.OrganizationListPicAdapter;
import com.zenvalin.android.entity.OrganizationListJson;
import com.zenvalin.android.ui.CBaseFragment;
import com.zenvalin.android.ui.activity.OrganizationDetailActivity;
import com.zenvalin.android.ui.activity.ZhiBuOrganizationListActivity;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//全部支部
public class AllZhiBuOrganizationListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

	@ViewInject(R.id.listView)
	private RecyclerView listView;
	@ViewInject(R.id.refreshLayout)
	private BGARefreshLayout refreshLayout;
	LinearLayoutManager layoutManager;

	/**
	 * Stays null when the fragment was created without arguments.
	 */
	private String type;

	private int currentPage = 1;
	private int flag = 0;//0：刷新;1:加载
	/**
	 * Returned to the layout by the load-more callback; cleared by an empty page or by code 3
	 * while items are shown.
	 */
	private boolean isHasMore = true;
	private boolean isFirstLoad = true;
	/**
	 * Set only when the host is ZhiBuOrganizationListActivity; for any other host it stays null.
	 */
	ZhiBuOrganizationListActivity activity;

    OrganizationListPicAdapter adapter;


	public static AllZhiBuOrganizationListFragment getInstance(String katagory) {
		AllZhiBuOrganizationListFragment fragment = new AllZhiBuOrganizationListFragment();
		Bundle args = new Bundle();
		args.putString("type", katagory);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.allzhibu_organization_list_fragment, container, false);
		if (getArguments() != null) {
			type = getArguments().getString("type");
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The instanceof check avoids a ClassCastException under other hosts.
		if(context instanceof ZhiBuOrganizationListActivity) {
			activity = (ZhiBuOrganizationListActivity) context;
		}
	}

	@Override
	protected void initView() {
		super.initView();
		// A new adapter is made each time initView runs, so items from an earlier view are not
		// carried over.
		adapter  = new OrganizationListPicAdapter(getContext(), new OrganizationListPicAdapter.OnSelectListener() {
			@Override
			public void onFengcaiClick(OrganizationListJson data) {
				// Both callbacks open the same detail screen, passing the id as a string.
				OrganizationDetailActivity.toActivity(context,""+data.id);
			}

			@Override
			public void onFlowClick(OrganizationListJson data) {
				OrganizationDetailActivity.toActivity(context,""+data.id);

			}
		});

		listView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
		listView.setAdapter(adapter);

		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);
		initLoadViewHelper(refreshLayout);

	}

	/**
	 * Sends whatever currentPage and flag the caller has just set; the gesture callbacks below set
	 * them first.
	 */
	@Override
	public void initData() {
		Map<String, String> params = new HashMap<>();
		params.put("currentPage", "" + currentPage);
		params.put("type", "" + type);

		if (isFirstLoad) {
			helper.showLoading("正在加载数据");
		}
		HttpUtil.post(params, CUrl.getAllOrganizationList, new BaseParser<OrganizationListJson>() {
			@Override
			public void pareserError(CoreDomain coreDomain, String message) {
				helper.restore();
				// After a refresh, a pull-up sets page 2; if that fails the page returns to 1, so
				// the next pull-up asks for page 2 again.
				if (flag == 1) {
					currentPage--;
				}

				// Code 3 ends without a toast, and other errors also end without one; only the
				// indicators are stopped.
				if (coreDomain != null && coreDomain.getCode() == 3) {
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

			@Override
			public void pareserAll(CoreDomain coreDomain, List<OrganizationListJson> list) {
				helper.restore();
				isFirstLoad = false;
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();

				// A refresh clears first, so both cases share the addAll below; an empty page
				// marks the end even on a refresh.
				if (flag == 0) {
					adapter.clear();
				} else {

				}

				if (list.size() > 0) {

				} else {
					isHasMore = false;
				}
				adapter.addAll(list);
			}
		});
	}

	@Override
	public void onVisableChange(boolean isVisibleToUser) {

	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		currentPage = 1;
		flag = 0;
		initData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// The page advances before the request, so page 1 is followed by page 2; a failed load
		// rolls the page back.
		currentPage++;
		flag = 1;
		initData();
		// The request is sent even when isHasMore is already false; the value returned is the flag
		// as it stands when this line runs.
		return isHasMore;
	}
}

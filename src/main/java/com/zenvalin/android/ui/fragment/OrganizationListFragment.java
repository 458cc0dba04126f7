/*
 * Lists the child organizations of the one whose id, pid, is passed in through the arguments
 * bundle by newInstance. onCreateView reads pid back, and initView builds the adapter and a
 * FullyLinearLayoutManager. initData posts pid to the organization-list endpoint behind a progress
 * dialog, then replaces the list on success or shows the server message on failure. Tapping an
 * item that is not last asks the host ZhiBuOrganizationListActivity1 to move to that item's id;
 * the other action opens the organization detail screen.
 */
package com.zenvalin.android.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.OrganizationListAdapter;
import com.zenvalin.android.entity.OrganizationListJson;
import com.zenvalin.android.ui.CBaseFragment;
import com.zenvalin.android.ui.activity.OrganizationDetailActivity;
import com.zenvalin.android.ui.activity.ZhiBuOrganizationListActivity1;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.FullyLinearLayoutManager;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationListFragment extends CBaseFragment {
    /**
     * Non-null only when the host is a ZhiBuOrganizationListActivity1; drilling down is skipped
     * otherwise.
     */
    ZhiBuOrganizationListActivity1 activity;
    @ViewInject(R.id.list)
    private RecyclerView list;
    OrganizationListAdapter adapter;
    LinearLayoutManager layoutManager;

    String pid;

    public static OrganizationListFragment newInstance(String pid) {
        OrganizationListFragment fragment = new OrganizationListFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable but read back with getString, which works because the stored
        // value is a String.
        args.putSerializable("pid", pid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.select_organization_dialog, container, false);
        // Requires creation through newInstance: without an arguments bundle, getArguments()
        // returns null and this line throws.
        pid = getArguments().getString("pid");
        return rootView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (context instanceof ZhiBuOrganizationListActivity1) {
            activity = (ZhiBuOrganizationListActivity1) context;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new OrganizationListAdapter(getContext(), new OrganizationListAdapter.OnSelectListener() {
            @Override
            public void onFlowClick(OrganizationListJson data) {
                // isLast is a Boolean, so a null value is treated like true; only an explicit
                // false lets the user drill down.
                if (data.isLast != null && !data.isLast) {
                    if (activity != null) {
                        activity.onNext("" + data.id);
                    }
                }
            }

            @Override
            public void onFengcaiClick(OrganizationListJson data) {
                // The id is turned into a string by concatenation, for example 42 becomes "42".
                OrganizationDetailActivity.toActivity(context, "" + data.id);
            }
        });
        // Vertical and not reversed; this manager is used in place of a plain LinearLayoutManager.
        layoutManager = new FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", pid);
        // Both callbacks close this dialog, so it is dismissed on success and on error.
        showProgressDialog("正在获取数据", true);
        HttpUtil.post(params, CUrl.getZhiBuOrganizationList, new BaseParser<OrganizationListJson>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, List<OrganizationListJson> list) {
                closeProgressDialog();
                super.pareserAll(coreDomain, list);
                // Clearing first keeps a repeated initData from appending the same organizations
                // twice.
                adapter.clear();
                adapter.addAll(list);
            }
        });
    }


    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }
}

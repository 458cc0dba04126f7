/*
 * Shows one level of an organization tree as a vertical list. The parent id, the endpoint and a
 * title for the adapter arrive as arguments. initData posts the parent id to that endpoint and
 * replaces the list contents with the result. Tapping a non-last item asks the hosting
 * ExhibitionOrganizationActivity to open the next level, and selecting an item opens that
 * organization's user list.
 */
package com.zenvalin.android.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.ExhibitionOrganizationListAdapter;
import com.zenvalin.android.entity.OrganizationListJson;
import com.zenvalin.android.ui.CBaseFragment;
import com.zenvalin.android.ui.activity.ExhibitionOrganizationActivity;
import com.zenvalin.android.ui.activity.OrganizationUserListActivity;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.FullyLinearLayoutManager;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExhibitionOrganizationFragment extends CBaseFragment {

    /**
     * Assigned only when the host is an ExhibitionOrganizationActivity; without it, drilling down
     * is silently skipped.
     */
    ExhibitionOrganizationActivity activity;
    String pid;

    private String url;
    private String choseTitle;

    @ViewInject(R.id.list)
    private RecyclerView list;

    ExhibitionOrganizationListAdapter adapter;
    LinearLayoutManager layoutManager;


    public static ExhibitionOrganizationFragment newInstance(String pid, String url, String choseTitle) {
        ExhibitionOrganizationFragment fragment = new ExhibitionOrganizationFragment();
        Bundle args = new Bundle();
        // The values are stored as Serializable but read back with getString, which works because
        // each one is a String.
        args.putSerializable("pid", pid);
        args.putSerializable("url", url);
        args.putSerializable("choseTitle", choseTitle);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.select_organization_dialog, container, false);

        // Arguments are read in onCreateView, before initView and initData use choseTitle, pid and
        // url.
        pid = getArguments().getString("pid");
        url = getArguments().getString("url");
        choseTitle = getArguments().getString("choseTitle");

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (context instanceof ExhibitionOrganizationActivity) {
            activity = (ExhibitionOrganizationActivity) context;
        }

    }

    @Override
    public void onVisableChange(boolean flag) {
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new ExhibitionOrganizationListAdapter(getContext(), new ExhibitionOrganizationListAdapter.OnSelectListener() {
            @Override
            public void onItemClick(OrganizationListJson data) {

                // The code drills down only when isLast is explicitly false. A null isLast is
                // treated like a leaf, and the id is passed on as a string.
                if (data.isLast != null && !data.isLast && activity != null) {
                    activity.onNext(data.id + "");
                }
            }

            @Override
            public void onSelected(OrganizationListJson data) {

                // Selecting an entry opens the user list for that organization, whether or not it
                // has children.
                OrganizationUserListActivity.toActivity(context, data.id + "");
            }
        },choseTitle);

        // FullyLinearLayoutManager lays the rows out vertically and in normal order.
        layoutManager = new FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }

    /**
     * 获取下一级组织列表
     */
    @Override
    public void initData() {

        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);

        showProgressDialog("正在获取数据", true);
        // The endpoint is the url argument and the only parameter is pid, so one class can serve
        // different organization lists.
        HttpUtil.post(params, url, new BaseParser<OrganizationListJson>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, List<OrganizationListJson> datas) {
                closeProgressDialog();
                super.pareserAll(coreDomain, datas);

                // Clearing before adding means repeated loads replace the rows instead of
                // appending duplicates.
                adapter.clear();
                adapter.addAll(datas);
            }
        });

    }

}

/*
 * Shows one level of an organization tree, loaded by posting pid to a url supplied by the caller.
 * newInstance stores pid, url and the title in arguments, onCreateView reads them,
 * onActivityCreated captures the host as ISelectOrganization, and initData fills the adapter.
 * Choosing an entry reports it to the host through onCommplete. Clicking an entry marked as not
 * last asks the host, through onNext with that entry's id, to show the next level.
 */
package com.zenvalin.android.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.SelectOrganizationListAdapter;
import com.zenvalin.android.entity.OrganizationListJson;
import com.zenvalin.android.tools.ISelectOrganization;
import com.zenvalin.android.ui.CBaseFragment;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.FullyLinearLayoutManager;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择组织架构界面
 * <p/>
 * Use the {@link SelectOrganizationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SelectOrganizationFragment extends CBaseFragment {
    @ViewInject(R.id.list)
    private RecyclerView list;
    SelectOrganizationListAdapter adapter;
    String pid;
    private String url;
    private String choseTitle;
    LinearLayoutManager layoutManager;
    private ISelectOrganization activity;

    public static SelectOrganizationFragment newInstance(String pid, String url, String choseTitle) {
        SelectOrganizationFragment fragment = new SelectOrganizationFragment();
        Bundle args = new Bundle();
        // The strings are stored with putSerializable but still come back as String objects, which
        // is why onCreateView can read them with getString.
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
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        pid = getArguments().getString("pid");
        url = getArguments().getString("url");
        choseTitle = getArguments().getString("choseTitle");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the host does not implement ISelectOrganization, the field stays null and both
        // selection callbacks are ignored.
        if (context instanceof ISelectOrganization) {
            activity = (ISelectOrganization) context;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new SelectOrganizationListAdapter(getContext(), new SelectOrganizationListAdapter.OnSelectListener() {
            @Override
            public void onSelected(OrganizationListJson data) {
                if (activity != null) {
                    activity.onCommplete(data);
                }
            }

            @Override
            public void onItemClick(OrganizationListJson data) {
                // isLast is a Boolean, so null and true both stop the drill-down; only an explicit
                // false calls onNext, with an id such as 12 passed as "12".
                if (data.isLast != null && !data.isLast) {
                    if (activity != null) activity.onNext(data.id + "");
                }
            }
        }, choseTitle);
        layoutManager = new FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        // The pid from newInstance chooses which level the url returns, and each call to onNext
        // can open a new fragment with a deeper pid.
        params.put("pid", pid);
        showProgressDialog("正在获取数据", true);
        HttpUtil.post(params, url, new BaseParser<OrganizationListJson>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, List<OrganizationListJson> list) {
                closeProgressDialog();
                super.pareserAll(coreDomain, list);
                // Clearing before adding means a reload replaces the level's entries instead of
                // duplicating them.
                adapter.clear();
                adapter.addAll(list);
            }
        });
    }

    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }
}

/*
 * Shows a web page in a TencentWebView, with the address passed as the "url" argument built by
 * getInstance.
 */
package com.zenvalin.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalin.android.R;
import com.zenvalin.android.ui.CBaseFragment;
import org.xutils.view.annotation.ViewInject;

import core.webview.TencentWebView;

public class CommunityProfilesFragment extends CBaseFragment {

    @ViewInject(R.id.webview)
    TencentWebView webview;

    private String url;

    public static CommunityProfilesFragment getInstance(String url) {
        CommunityProfilesFragment f = new CommunityProfilesFragment();
        Bundle bd = new Bundle();
        bd.putString("url", url);
        f.setArguments(bd);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.community_profiles_fragment,
                container, false);
        return rootView;
    }

    @Override
    public void onVisableChange(boolean flag) {
    }

    @Override
    protected void initView() {
        super.initView();

        // The argument key must match the one written in getInstance.
        url = getArguments().getString("url");

    }

    @Override
    public void initData() {

        // Relies on initView having already read url; a null url is passed to loadUrl unchanged.
        webview.loadUrl(url);


    }

    private void intMessageInfoData() {

    }

}

/*
 * Abstract base dialog that passes its size fractions to BaseDialog and wires a BGARefreshLayout
 * to itself.
 */
package com.zenvalin.android.ui;

import android.content.Context;
import android.os.Bundle;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import core.activity.BaseDialog;

public abstract class CBaseDialog extends BaseDialog {

    public CBaseDialog(Context context, double widthPersent, double heightPersent) {
        super(context, widthPersent, heightPersent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initRefreshLayout(BGARefreshLayout refreshLayout){
        // The cast requires the concrete dialog to implement BGARefreshLayoutDelegate; otherwise
        // this line throws ClassCastException.
        refreshLayout.setDelegate((BGARefreshLayout.BGARefreshLayoutDelegate) this);
        // The second argument turns on load-more support in the view holder.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }
}

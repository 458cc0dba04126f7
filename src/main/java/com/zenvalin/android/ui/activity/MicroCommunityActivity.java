/*
 * Shows a two-column grid of six fixed menu tiles and opens a news list for the tile tapped.
 * setView builds the adapter, whose click callback routes by tile title, and sets up the grid with
 * a spacing decoration. initData then fills that adapter from a hard-coded list, so setView must
 * have run first or the adapter is null. A tile opens anything only if its title in the menu list
 * matches a title in the click switch exactly.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.PicMenuInfoAdapter;
import com.zenvalin.android.localentity.PicMenuInfo;
import com.zenvalin.android.ui.CBaseActivity;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 微社区
 */
public class MicroCommunityActivity extends CBaseActivity {

    PicMenuInfoAdapter adapter;
    @ViewInject(R.id.listView)
    RecyclerView listView;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, MicroCommunityActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.microcommunity_activity;
    }

    @Override
    protected void setView() {
        setHeadText("微社区");
        // INVISIBLE rather than GONE hides the header's operate control but keeps its space, so
        // the header layout does not shift.
        head_operate.setVisibility(View.INVISIBLE);

        adapter = new PicMenuInfoAdapter(context, new PicMenuInfoAdapter.OnClickListener() {

            @Override
            public void onClick(PicMenuInfo data) {
                // Each known title opens NewsListActivity with its own fixed id string, "3" to
                // "8", and passes the title on as the list heading. Any other title falls to
                // default, and nothing opens.
                switch (data.title) {
                    case "志愿者服务":
                        NewsListActivity.toActivity(context, "3", data.title, false);
                        break;
                    case "物业服务":
                        NewsListActivity.toActivity(context, "4", data.title, false);
                        break;
                    case "综治维稳":
                        NewsListActivity.toActivity(context, "5", data.title, false);
                        break;
                    case "计划生育":
                        NewsListActivity.toActivity(context, "6", data.title, false);
                        break;
                    case "民政求助":
                        NewsListActivity.toActivity(context, "7", data.title, false);
                        break;
                    case "劳动就业":
                        NewsListActivity.toActivity(context, "8", data.title, false);
                        break;
                    default:

                        break;
                }

            }
        });

        // Two columns filled row by row from the top, so tile positions 0, 2 and 4 sit on the left
        // and 1, 3 and 5 on the right.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        SpaceItemDecoration decoration = new SpaceItemDecoration(20);
        listView.addItemDecoration(decoration);
        listView.setAdapter(adapter);

    }

    boolean firstLoad = false;

    @Override
    public void initData() {

        intMemuData();
    }

    /**
     * Pads grid cells so that the outer edges and the single gap between the columns come out the
     * same width.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = space;
            outRect.top = space;
            outRect.right = space;
            // Right-column items drop their left padding so the space between columns counts once,
            // not twice. With space 20, position 0 gets left 20 and right 20, and position 1 gets
            // left 0 and right 20, leaving a 20 px gap between them. The odd-position test fits
            // only this 2-column grid with one span per item, and no bottom offset is added.
            if (parent.getChildLayoutPosition(view) % 2 == 1) {
                outRect.left = 0;
            }
        }

    }

    private void intMemuData() {

        List<PicMenuInfo> menuInfos = new ArrayList<>();

        menuInfos.add(new PicMenuInfo("志愿者服务", "志愿参与 服务为民", R.drawable.mc_zhyuanzhe));
        menuInfos.add(new PicMenuInfo("物业服务", "在线服务 方便快捷", R.drawable.mc_wuye));
        menuInfos.add(new PicMenuInfo("综治维稳", "快捷为民 便民生活", R.drawable.mc_zongzhiweiwen));
        menuInfos.add(new PicMenuInfo("计划生育", "计生问题 在线查看", R.drawable.mc_jihuashengyu));
        menuInfos.add(new PicMenuInfo("民政求助", "民政求助 有求必应", R.drawable.mc_minzheng));
        menuInfos.add(new PicMenuInfo("劳动就业", "就业扶持 为民服务", R.drawable.mc_laodongjiuye));

        adapter.addAll(menuInfos);


    }


}

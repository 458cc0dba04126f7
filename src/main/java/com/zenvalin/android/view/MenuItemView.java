/*
 * Wraps a GridView whose column count, image size, text size and click handling are fixed at
 * construction and passed to a GridMenuAdapter. setData then swaps in a new list of menu items.
 */
package com.zenvalin.android.view;

import android.content.Context;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.GridMenuAdapter;
import com.zenvalin.android.entity.GridMenu;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

public class MenuItemView extends LinearLayout {
    @ViewInject(R.id.menu)
    GridView menu;
    private GridMenuAdapter adapter;
    GridMenuAdapter.OnClickListener onClickListener;
    public MenuItemView(Context context, int numColumns, int imageSize, int textSize, GridMenuAdapter.OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
        inflate(context,R.layout.menu_itemview_layout,this);
        x.view().inject(this);
        // Keeps the grid itself from taking focus.
        menu.setFocusable(false);
        adapter = new GridMenuAdapter(context, imageSize,textSize, onClickListener);
        menu.setAdapter(adapter);
        menu.setNumColumns(numColumns);
    }

    public void setData(List<GridMenu> datas){
        // Clears the adapter's backing list before adding, so the new items replace the old ones
        // instead of extending them.
        adapter.getmObjects().clear();
        adapter.addAll(datas);
    }


}

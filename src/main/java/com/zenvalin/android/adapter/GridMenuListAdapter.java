/*
 * Shows GridMenu entries as AdapterView list rows with an icon, a title in a configurable colour
 * and a message-count badge. The icon is greyed when an entry is disabled. getView creates a plain
 * holder by findViewById on first inflation, keeps it in the row's tag, and reuses it for recycled
 * rows. No click handling or size settings are applied here.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.GridMenu;

import core.adapter.ArrayWapperAdapter;

public class GridMenuListAdapter extends ArrayWapperAdapter<GridMenu> {

    private ColorMatrixColorFilter grayFilter;
    private ColorMatrixColorFilter filter;
    /**
     * Stays black when the one-argument constructor is used.
     */
    private int textColor = Color.BLACK;

    public GridMenuListAdapter(Context context) {
        super(context);

        // Saturation 0 gives grayscale, and saturation 1 gives an identity filter that keeps the
        // icon's colours.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(cm);
        ColorMatrix cm1 = new ColorMatrix();
        cm1.setSaturation(1);


        filter = new ColorMatrixColorFilter(cm1);
    }

    /**
     * Builds the same two filters as the one-argument constructor and also sets the title colour.
     */
    public GridMenuListAdapter(Context context, int textColor) {
        super(context);

        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(cm);
        ColorMatrix cm1 = new ColorMatrix();
        cm1.setSaturation(1);


        filter = new ColorMatrixColorFilter(cm1);
        this.textColor = textColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // No parent is passed, so the item root's layout_* attributes are not applied on
            // inflation.
            convertView = getInflater().inflate(R.layout.grid_menu_list_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.badgeLinearLayout = (BGABadgeLinearLayout) convertView.findViewById(R.id.badgeLinearLayout);


            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(getItem(position).getTitle());
        // Reapplied on every bind, so every row uses the adapter's colour.
        holder.title.setTextColor(textColor);
        holder.icon.setImageResource(getItem(position).getResId());
        // A count of zero or less hides the badge explicitly, so a recycled row drops an earlier
        // entry's count.
        if (getItem(position).getMessageCount() > 0) {
            holder.badgeLinearLayout.showTextBadge(getItem(position).getMessageCount() + "");
        } else {
            holder.badgeLinearLayout.hiddenBadge();
        }

        // Disabled menu entries are shown greyed out
        if (getItem(position).getEnable()) {
            // Setting the identity filter clears a grey filter left from a disabled entry on a
            // recycled view.
            holder.icon.setColorFilter(filter);
        } else {
            holder.icon.setColorFilter(grayFilter);
        }


        return convertView;
    }

    public class ViewHolder {
        public ImageView icon;
        TextView title;
        public BGABadgeLinearLayout badgeLinearLayout;
    }
}

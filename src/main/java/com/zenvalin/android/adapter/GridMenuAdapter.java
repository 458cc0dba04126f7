/*
 * Fills an AdapterView grid with GridMenu entries. Each cell shows an icon, a title and a
 * message-count badge, and the icon is greyed when the entry is disabled. The icon size and text
 * size are fixed per adapter and applied once to each newly inflated cell in MyViewHolder. Each
 * cell stores the holder in its unkeyed tag and the current entry under the layout id. A tap reads
 * that entry back and passes it to the OnClickListener.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.GridMenu;

import core.adapter.ArrayWapperAdapter;

public class GridMenuAdapter extends ArrayWapperAdapter<GridMenu> {
    private ColorMatrixColorFilter grayFilter;
    private ColorMatrixColorFilter filter;
    /**
     * These defaults are always replaced by the constructor. imageSize becomes the icon's layout
     * width and height in pixels, and textSize is applied in sp.
     */
    private int imageSize = 15;
    private int textSize = 14;
    private OnClickListener listener;

    public GridMenuAdapter(Context context, int imageSize, int textSize, OnClickListener listener) {
        super(context);

        // Saturation 0 produces a grayscale filter. Saturation 1 gives an identity matrix, so that
        // filter leaves colours unchanged. Each cell reuses one of these two shared instances.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(cm);
        ColorMatrix cm1 = new ColorMatrix();
        cm1.setSaturation(1);


        filter = new ColorMatrixColorFilter(cm1);
        this.imageSize = imageSize;
        this.textSize = textSize;

        this.listener = listener;
    }

    @Override
    public View getView( int position,  View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (null == convertView) {
            // No parent is passed, so the layout_* attributes of the item's root are not applied
            // on inflation.
            convertView = getInflater().inflate(R.layout.grid_menu_item, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);

        } else {

            holder = (MyViewHolder) convertView.getTag();
        }
        GridMenu data = getItem(position);
        // The unkeyed tag already holds the holder, so the entry goes under the layout id key,
        // which is the key the click handler reads.
        convertView.setTag(R.layout.grid_menu_item, data);
        holder.title.setText(data.getTitle());

        holder.icon.setImageResource(data.getResId());
        // The badge is hidden explicitly because a recycled cell may still show an earlier entry's
        // count.
        if (getItem(position).getMessageCount() > 0) {
            holder.badgeLinearLayout.showTextBadge(data.getMessageCount() + "");
        } else {
            holder.badgeLinearLayout.hiddenBadge();
        }

        // Disabled menu entries are shown greyed out
        if (data.getEnable()) {
            // Setting the identity filter, rather than skipping this step, clears a grey filter
            // left on a recycled icon.
            holder.icon.setColorFilter(filter);
        } else {
            holder.icon.setColorFilter(grayFilter);
        }


        return convertView;
    }

    public class MyViewHolder {
        public ImageView icon;
        TextView title;

        public BGABadgeLinearLayout badgeLinearLayout;

        public MyViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            // Runs only when a cell is first inflated. With imageSize 40, the icon becomes 40 × 40
            // pixels.
            ViewGroup.LayoutParams para = icon.getLayoutParams();

            para.height = imageSize;
            para.width = imageSize;
            icon.setLayoutParams(para);
            title = (TextView) view.findViewById(R.id.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            badgeLinearLayout = (BGABadgeLinearLayout) view.findViewById(R.id.badgeLinearLayout);
            // Attached once per inflated cell. The entry is read from the tag at tap time, so the
            // latest bind wins.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GridMenu data = (GridMenu) v.getTag(R.layout.grid_menu_item);
                    if (data != null && listener != null) {
                        listener.onClick(data);
                    }
                }
            });
        }
    }


    public interface OnClickListener {
        void onClick(GridMenu list);
    }
}

/*
 * Shows a removable list of chosen organizations, one row per item with its name and a delete
 * icon. getView reuses recycled rows through a ViewHolder kept in the row's tag. It also puts the
 * current item on the delete icon, so the click handler, which is built once per holder, acts on
 * whatever item the row shows at that moment. Tapping delete removes that item from the adapter,
 * refreshes the list, and then tells the optional OnDeleteListener.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.OrganizationListJson;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperAdapter;

public class SelectOrganizationResultAdapter extends ArrayWapperAdapter<OrganizationListJson> {

    /**
     * Optional callback run after a row is deleted; when it is null, the row is still removed and
     * the list still refreshes.
     */
    private OnDeleteListener listener;

    public SelectOrganizationResultAdapter(Context context, OnDeleteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row: inflate it, bind its views once through the
        // holder, and keep the holder in the tag for later reuse.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.select_memberview_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrganizationListJson data = getItem(position);
        // Must be set on every bind, because a recycled row may still carry the item from its
        // previous position.
        holder.del_image.setTag(data);
        holder.trueName.setText("" + data.name);

        return convertView;
    }


    class ViewHolder {
        @ViewInject(R.id.trueName)
        TextView trueName;
        @ViewInject(R.id.del_image)
        ImageView del_image;

        ViewHolder(View itemView) {
            x.view().inject(this, itemView);

            // Registered once per holder; it reads the item from the icon's tag instead of
            // capturing one, so it stays correct after recycling.
            del_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrganizationListJson data = (OrganizationListJson) v.getTag();
                    // Removes the item from the adapter's own list, then redraws so the row
                    // disappears before the listener runs.
                    remove(data);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onDelete();
                    }
                }
            });
        }

    }

    public interface OnDeleteListener {
        void onDelete();
    }
}

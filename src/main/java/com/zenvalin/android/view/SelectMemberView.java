/*
 * Keeps a single-column list of selected members for a form and gives their ids back as a
 * comma-separated string. The add button opens a member picker, and each member picked goes
 * through the adapter's add, which skips one already listed. Each row's delete icon removes its
 * own member. setDatas preloads members and getAdapter exposes the list.
 */
package com.zenvalin.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.PartyMemberJson;
import com.zenvalin.android.entity.UserBaseJson;
import com.zenvalin.android.ui.dialog.SelectMemberDialog;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectMemberView extends LinearLayout {
    private Adapter adapter;
    @ViewInject(R.id.gridView)
    GridView gridView;
    @ViewInject(R.id.add_tv)
    TextView add_tv;

    public SelectMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.select_memberview_layout, this);
        x.view().inject(this);
        adapter = new Adapter(context);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(1);

        add_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectMemberDialog(getContext(), new SelectMemberDialog.OnAddSuccess() {
                    @Override
                    public void succress(PartyMemberJson vo) {
                        // The dialog returns a PartyMemberJson, which the adapter takes as a
                        // UserBaseJson.
                        adapter.add(vo);
                    }
                }).show();
            }
        });


    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Joins member ids with commas. For example, members 12 and 15 give "12,15", and no members
     * give "".
     */
    public String getIds() {
        List<String> res = new ArrayList<>();
        if (adapter != null) {
            List<UserBaseJson> datas = adapter.getmObjects();
            for (UserBaseJson partyMemberJson : datas) {
                res.add(partyMemberJson.getId() + "");
            }
        }
        return TextUtils.join(",", res.toArray());
    }

    /**
     * Goes through addAll, not the add override below, so the duplicate check there is applied
     * only if the base adapter's addAll calls add.
     */
    public void setDatas(List<UserBaseJson> datas) {
        adapter.addAll(datas);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    class Adapter extends ArrayWapperAdapter<UserBaseJson> {

        @Override
        public void add(UserBaseJson object) {
            if (!getmObjects().contains(object))
                super.add(object);
        }

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position,
                            View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = getInflater().inflate(
                        R.layout.select_memberview_item,
                        null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UserBaseJson data = getItem(position);
            // The member is stored on the delete icon so the listener made once per holder removes
            // the member the recycled row currently shows.
            holder.del_image.setTag(data);
            holder.trueName.setText("" + data.getTrueName());
            return convertView;
        }


        class ViewHolder {
            @ViewInject(R.id.trueName)
            TextView trueName;
            @ViewInject(R.id.del_image)
            ImageView del_image;

            ViewHolder(View convertView) {
                x.view().inject(this, convertView);
                del_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserBaseJson data = (UserBaseJson) v.getTag();
                        adapter.remove(data);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }


}

/*
 * BaseAdapter over a fixed array of share targets. Count, item and id all come from the array
 * index, and each cell is a centred TextView.
 */
package syderix;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 分享面板的格子，顺序与 SharePopupWindow.share(position) 一致.
 */
public class ShareAdapter extends BaseAdapter {
    private static final String[] PLATFORMS = {"微信", "QQ", "朋友圈", "QQ空间", "短信"};
    private final Context context;

    public ShareAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return PLATFORMS.length;
    }

    @Override
    public Object getItem(int position) {
        return PLATFORMS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are only ever created here as TextViews, so a recycled convertView can be cast and
        // relabelled.
        TextView cell = convertView != null ? (TextView) convertView : new TextView(context);
        cell.setText(PLATFORMS[position]);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(14);
        // Padding is in raw pixels, not dp, so the cell height varies with screen density.
        cell.setPadding(0, 30, 0, 30);
        return cell;
    }
}

/*
 * BaseAdapter over a list; subclasses supply getView. add, addAll, remove and clear change the
 * list and then call notifyDataSetChanged. The list passed in is used directly, so changes made to
 * it from outside show only after the next notify.
 */
package core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装一个 List 的 BaseAdapter；增删后自行刷新.
 */
public abstract class ArrayWapperAdapter<T> extends BaseAdapter {
    /** 子类最多用到的条目类型数. */
    private static final int VIEW_TYPE_COUNT = 5;
    private final Context context;
    private final LayoutInflater inflater;
    private final List<T> mObjects;

    public ArrayWapperAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public ArrayWapperAdapter(Context context, List<T> objects) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mObjects = objects;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public List<T> getmObjects() {
        return mObjects;
    }

    public void add(T object) {
        mObjects.add(object);
        notifyDataSetChanged();
    }

    public void addAll(List<T> objects) {
        // A null list is skipped, but the view still refreshes.
        if (objects != null) {
            mObjects.addAll(objects);
        }
        notifyDataSetChanged();
    }

    public void remove(T object) {
        // Removes only the first element that is equal to object.
        mObjects.remove(object);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Any type a subclass returns from getItemViewType must be between 0 and 4, since ListView
        // needs types below this count.
        return VIEW_TYPE_COUNT;
    }
}

/*
 * RecyclerView adapter over a list supplied by the caller; subclasses create and bind the view
 * holders. Each mutator edits the list, then calls notifyDataSetChanged, which rebinds every item
 * instead of signalling the single change.
 */
package core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装一个 List 的 RecyclerView.Adapter；增删后自行刷新.
 */
public abstract class ArrayWapperRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<T> mObjects;

    public ArrayWapperRecycleAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public ArrayWapperRecycleAdapter(Context context, List<T> objects) {
        this.context = context;
        this.mObjects = objects;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getmObjects() {
        return mObjects;
    }

    /**
     * 越界时为 null.
     */
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing: with 3 items, getItem(3) and
        // getItem(-1) both return null.
        return position >= 0 && position < mObjects.size() ? mObjects.get(position) : null;
    }

    public int getPosition(T object) {
        // Returns -1 when the object is absent. It matches with equals, so the first equal element
        // wins.
        return mObjects.indexOf(object);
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
        mObjects.remove(object);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }
}

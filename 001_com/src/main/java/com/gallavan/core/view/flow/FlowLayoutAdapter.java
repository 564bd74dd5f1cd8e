package com.gallavan.core.view.flow;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a FlowLayout: a view per item, made from getItemLayout (by default the layout
 * getItemLayoutID names), filled by bindDataToView; getDividerView may put a view between items.
 */
public abstract class FlowLayoutAdapter<T> {

    /** Finds the views of one item. */
    public static class ViewHolder {
        public final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        public void setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
        }
    }

    protected final List<T> data;
    private FlowLayout flowLayout;

    public FlowLayoutAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    void attach(FlowLayout flowLayout) {
        this.flowLayout = flowLayout;
    }

    public List<T> getData() {
        return data;
    }

    public List<T> getDatas() {
        return data;
    }

    public int getItemCount() {
        return data.size();
    }

    public int getCount() {
        return getItemCount();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Replaces the items and shows them; returns how many there are. */
    public int clearAddAll(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
        return data.size();
    }

    public void addAll(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (flowLayout != null) {
            flowLayout.setAdapter(this);
        }
    }

    public int getItemLayoutID(int position, T bean) {
        return 0;
    }

    public View getItemLayout(View parent, int position, T bean) {
        return LayoutInflater.from(parent.getContext()).inflate(getItemLayoutID(position, bean), (ViewGroup) parent, false);
    }

    /** A view shown before the item at position (from the second item on), or null for none. */
    public View getDividerView(FlowLayout parent, int position, T bean) {
        return null;
    }

    public abstract void bindDataToView(ViewHolder holder, int position, T bean);

    public void onItemClick(int position, T bean) {
    }
}

/*
 * Lists the children of one FilterItem as tappable text rows and reports which child was picked.
 * setParentItem swaps the source item and redraws every row. Each row's click marks its child
 * through the parent's singleToggleChild and then notifies the listener. Rows read parentItem at
 * both bind and click time, so the parent must stay set while rows are shown.
 */
package com.gallavan.app.user.task.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.user.R;
import com.gallavan.core.model.FilterItem;

public class SortMenuAdapter extends RecyclerView.Adapter {

    private FilterItem parentItem;
    private OnSubItemSelectedListener listener;

    @Override
    public int getItemCount() {
        // A null parent, or a parent without children, yields an empty list, so onBindViewHolder
        // is never reached in either case.
        if (parentItem == null) {
            return 0;
        }

        if (parentItem.hasChilds()) {
            return parentItem.subitems.size();
        }

        return 0;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SubItemViewHolder) {
            ((SubItemViewHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_item_point_sort_layout, parent, false));
    }

    /**
     * Non-static, so bind and the click handler can read the adapter's current parentItem and
     * listener directly.
     */
    private class SubItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View rootView;

        public SubItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            titleView = itemView.findViewById(R.id.title);
        }

        public void bind(int position) {
            FilterItem subItem = parentItem.subitems.get(position);
            // Null entries in the child list are skipped without binding the row.
            if (subItem == null) return;

            titleView.setText(subItem.name);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the child that is already checked does nothing: it causes no toggle
                    // and no listener call.
                    if (parentItem.hasCheckedSub(subItem)) {
                        return;
                    }

                    // The parent item is updated before the listener runs, so the listener is
                    // called after the change is made.
                    parentItem.singleToggleChild(subItem, true);
                    if (listener != null) {
                        listener.onSubItemSelected(subItem);
                    }
                }
            });
        }
    }

    public void setParentItem(FilterItem parentItem) {
        this.parentItem = parentItem;
        // Every row is rebound, because the new child list may differ completely from the old one.
        notifyDataSetChanged();
    }

    public void setListener(OnSubItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSubItemSelectedListener {
        void onSubItemSelected(FilterItem subItem);
    }
}

/*
 * Lists the sub-options of one FilterItem as sort choices. A check icon shows on the options the
 * parent reports as checked. Tapping a row flips that option's checked state through the parent
 * and redraws every row, because each row reads its checked state from the parent when it binds.
 * After that the optional listener is told which option was toggled.
 */
package com.gallavan.app.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.search.R;
import com.gallavan.core.model.FilterItem;

public class SortAdapter extends RecyclerView.Adapter {

    /**
     * The source of the rows. A null item or null subitems gives zero rows.
     */
    private FilterItem parentItem;
    private SortSelectListener listener;

    @Override
    public int getItemCount() {
        if (parentItem == null || parentItem.subitems == null)
            return 0;
        return parentItem.subitems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SortViewHolder) {
            ((SortViewHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SortViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_sort_layout, parent, false)
        );
    }

    /**
     * Replaces the parent item and rebinds all rows.
     */
    public void setParentItem(FilterItem parentItem) {
        this.parentItem = parentItem;
        notifyDataSetChanged();
    }

    public void setListener(SortSelectListener listener) {
        this.listener = listener;
    }

    public interface SortSelectListener {
        void onItemToggled(FilterItem parent, FilterItem sub);
    }

    private class SortViewHolder extends RecyclerView.ViewHolder{
        private TextView nameText;
        private ImageView checkIcon;
        private View itemView;

        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.title);
            checkIcon = itemView.findViewById(R.id.sort_check_iv);
            this.itemView = itemView;
        }

        /**
         * A null sub-option returns early and leaves the reused row as it was.
         */
        public void bind(int position) {
            final FilterItem subItem = parentItem.subitems.get(position);
            if (subItem == null) {
                return;
            }
            nameText.setText(subItem.name);
            // The checked state is not stored in the row. It is asked of the parent on every bind.
            checkIcon.setVisibility(parentItem.hasCheckedSub(subItem) ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for the opposite of the option's current state. Every row is then
                    // redrawn, because the toggle may change what other rows read from the parent.
                    parentItem.singleToggleChild(subItem, !parentItem.hasCheckedSub(subItem));
                    notifyDataSetChanged();
                    // The listener is told after the redraw. A null listener is skipped.
                    if (listener == null) {
                        return;
                    }
                    listener.onItemToggled(parentItem, subItem);
                }
            });
        }
    }
}

/*
 * Shows the children of one FilterItem as sort options. A child that itself has more than one
 * child is drawn as an up/down sort view; any other child is drawn as plain text. The selection
 * state lives in the FilterItem tree: taps call singleToggleChild on the root, report the chosen
 * item to the Callback, and then refresh every row. Nothing shows until setDataSource supplies a
 * node that has children.
 */
package com.gallavan.app.qw.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.qw.R;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.SortUpDownView;

public class SortAdapter extends RecyclerView.Adapter {
    
    /**
     * These are view type values for the two row kinds; they only need to differ.
     */
    private final int Normal = 1;
    private final int UpDown = 2;

    private FilterItem sort;

    /**
     * Reads sort directly, which is safe here because rows exist only when sort has children. For
     * example, an option with 2 sub-options is UpDown, while one with a single sub-option is
     * Normal.
     */
    @Override
    public int getItemViewType(int position) {
        if (sort.subitems.get(position).hasChilds() && sort.subitems.get(position).subitems.size() > 1) {
            return UpDown;
        }
        return Normal;
    }

    public interface Callback {
        void onClickItemSort(FilterItem sort);
    }
    
    private Callback callback;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case Normal:
                return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qw_item_sort_normal_layout, parent, false));
            case UpDown:
                return new UpDownViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qw_item_sort_updown_layout, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder vh = (NormalViewHolder) holder;
            vh.bindView(position);
        } else if (holder instanceof UpDownViewHolder) {
            UpDownViewHolder vh = (UpDownViewHolder) holder;
            vh.bindView(position);
        }
    }

    public void setDataSource(FilterItem sort) {
        this.sort = sort;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getItemCount() {
        // Both a null source and a node without children give an empty list.
        if (sort == null) return 0;
        if (!sort.hasChilds()) {
            return 0;
        }
        return sort.subitems.size();
    }

    private final class NormalViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        private View root;

        public NormalViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.title);

            root = itemView;
        }

        /**
         * The checked state is captured at bind time, so tapping the option that is already
         * checked does nothing.
         */
        public void bindView(int position) {
            FilterItem sort = SortAdapter.this.sort.subitems.get(position);
            tvTitle.setText(sort.name);
            boolean checkSub = SortAdapter.this.sort.hasCheckedSub(sort);

            tvTitle.setTextColor(Color.parseColor(checkSub ? "#FF3E3E" : "#3D4147"));

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!checkSub) {
                        SortAdapter.this.sort.singleToggleChild(sort, true);

                        // Clears every option's selectedItems, so any up/down choice made in
                        // another option is dropped when a plain option is picked.
                        for (FilterItem item: SortAdapter.this.sort.subitems) {
                            item.selectedItems.clear();
                        }

                        SortAdapter.this.notifyDataSetChanged();
                        if (callback != null) {
                            callback.onClickItemSort(sort);
                        }
                    }
                }
            });
        }
    }

    private final class UpDownViewHolder extends RecyclerView.ViewHolder {

        private SortUpDownView sortUpDownView;

        public UpDownViewHolder(View itemView) {
            super(itemView);

            sortUpDownView = itemView.findViewById(R.id.sort_up_down_view);
        }

        /**
         * This row lets the user pick a direction among the option's own sub-options.
         */
        public void bindView(int position) {
            FilterItem sort = SortAdapter.this.sort.subitems.get(position);

            sortUpDownView.setData(sort);
            sortUpDownView.setBold(true);
            sortUpDownView.setCallback(new SortUpDownView.Callback() {
                @Override
                public void onSortChanged(SortUpDownView.State state, FilterItem sub) {
                    // The option is always selected at the root first. Only the Up and Down states
                    // also select the sub-option inside it and report that sub-option, not the
                    // option, to the callback. Other states just select the option, with no
                    // callback, and then refresh.
                    SortAdapter.this.sort.singleToggleChild(sort, true);
                    switch (state) {
                        case Up:
                        case Down:
                            sort.singleToggleChild(sub, true);
                            if (callback != null) {
                                callback.onClickItemSort(sub);
                            }
                            break;
                    }
                    SortAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}

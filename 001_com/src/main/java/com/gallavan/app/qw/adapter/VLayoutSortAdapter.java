/*
 * Does the same job as SortAdapter, showing one FilterItem's children as sort options with the
 * same tap rules, but as a vlayout delegate adapter. It lays the options out in a single grid row
 * whose span count equals the option count, with vertical padding. Plain options show their
 * checked state through setSelected, not through explicit colors, and both row kinds take their
 * text size from a dimension. onCreateLayoutHelper must run before setDataSource, because
 * setDataSource changes the helper's span count.
 */
package com.gallavan.app.qw.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.SortUpDownView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGGridLayoutHelper;
import com.wg.module_core.R;

public class VLayoutSortAdapter extends GWDDelegateAdapter.Adapter {

    private final int Normal = 1;
    private final int UpDown = 2;

    private FilterItem sort;
    /**
     * Created lazily in onCreateLayoutHelper and reused afterwards; setDataSource depends on it
     * already existing.
     */
    private WGGridLayoutHelper gridLayoutHelper;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The helper is cached so that the one vlayout holds is the same one whose span count
        // setDataSource later changes.
        if (gridLayoutHelper == null) {
            gridLayoutHelper = new WGGridLayoutHelper(1);
            gridLayoutHelper.setPaddingTop(LayoutUtils.dpToPx(R.dimen.qb_px_13));
            gridLayoutHelper.setPaddingBottom(LayoutUtils.dpToPx(R.dimen.qb_px_13));
        }
        return gridLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // An option with more than one sub-option becomes an up/down row. It is only called for
        // existing positions, so sort is non-null here.
        if (sort.subitems.get(position).hasChilds() && sort.subitems.get(position).subitems.size() > 1) {
            return UpDown;
        }
        return Normal;
    }

    public interface Callback {
        void onClickItemSort(FilterItem sort);
    }

    private Callback callback;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case Normal:
                return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.gallavan.app.qw.R.layout.qw_item_sort_normal_layout, parent, false));
            case UpDown:
                return new UpDownViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.gallavan.app.qw.R.layout.qw_item_sort_updown_layout, parent, false));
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

    @Override
    public int getItemCount() {
        if (sort == null) return 0;
        if (!sort.hasChilds()) {
            return 0;
        }
        return sort.subitems.size();
    }

    /**
     * Sets one column per option so they all share a single row; for example, 3 options give 3
     * columns. A null node or one without children falls back to 1.
     */
    public void setDataSource(FilterItem sort) {
        this.sort = sort;
        if (sort != null && sort.hasChilds()) {
            gridLayoutHelper.setSpanCount(sort.subitems.size());
        } else {
            gridLayoutHelper.setSpanCount(1);
        }
        this.notifyDataSetChanged();
    }

    private final class NormalViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        private View root;

        public NormalViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(com.gallavan.app.qw.R.id.title);

            root = itemView;
        }

        public void bindView(int position) {
            FilterItem sort = VLayoutSortAdapter.this.sort.subitems.get(position);
            tvTitle.setText(sort.name);
            // The dimension is read in pixels and applied in pixel units, so it is not scaled a
            // second time.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.tvTitle.getResources().getDimensionPixelSize(R.dimen.qb_px_14));
            boolean checkSub = VLayoutSortAdapter.this.sort.hasCheckedSub(sort);
            // Marks the view as selected, so its styling can follow the checked state.
            tvTitle.setSelected(checkSub);

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the option that is already checked is ignored. Otherwise it selects
                    // this option and clears every option's nested choices before refreshing and
                    // reporting.
                    if (!checkSub) {
                        VLayoutSortAdapter.this.sort.singleToggleChild(sort, true);

                        for (FilterItem item : VLayoutSortAdapter.this.sort.subitems) {
                            item.selectedItems.clear();
                        }

                        VLayoutSortAdapter.this.notifyDataSetChanged();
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
        private View root;

        public UpDownViewHolder(View itemView) {
            super(itemView);

            sortUpDownView = itemView.findViewById(com.gallavan.app.qw.R.id.sort_up_down_view);
            root = itemView;
        }

        /**
         * Binds an option that has several sub-options to the up/down view, with bold text at the
         * module's text size.
         */
        public void bindView(int position) {
            FilterItem sort = VLayoutSortAdapter.this.sort.subitems.get(position);

            sortUpDownView.setData(sort);
            sortUpDownView.setSortTextSize(LayoutUtils.dpToPx(R.dimen.qb_px_14));
            sortUpDownView.setBold(true);
            sortUpDownView.setCallback(new SortUpDownView.Callback() {
                @Override
                public void onSortChanged(SortUpDownView.State state, FilterItem sub) {
                    // The option is always selected at the root. Up and Down also select the given
                    // sub-option within it and report that sub-option; other states report
                    // nothing. Every change refreshes all rows.
                    VLayoutSortAdapter.this.sort.singleToggleChild(sort, true);
                    switch (state) {
                        case Up:
                        case Down:
                            sort.singleToggleChild(sub, true);
                            if (callback != null) {
                                callback.onClickItemSort(sub);
                            }
                            break;
                    }
                    VLayoutSortAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}

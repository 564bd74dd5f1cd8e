/*
 * Shows a dimmed overlay holding a two-column grid of one filter group's sub-items, plus a reset
 * and a confirm button, and writes the user's single choice back into that group. setFilter
 * supplies the group and records its first current selection, and show makes the overlay visible.
 * Row taps toggle items directly in the group and remember the last one tapped; confirm promotes
 * that remembered item, reset clears the group, and a tap outside just closes. Every close path
 * ends in dismiss, which applies the choice or clears the group's selections and then forgets the
 * group, so setFilter must be called again before the next show.
 */
package com.gallavan.app.search.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.search.bean.SearchFilterItem;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.MaxHeightRecyclerView;
import com.wg.module_core.R;

import java.util.Objects;

public class ExpandRadioView extends ConstraintLayout {
    private RecyclerView recyclerView;
    private Adapter mAdapter;
    /**
     * Filter group being edited: its subItems are the grid rows and its selects list holds the
     * live selection. It is null between a dismiss and the next setFilter, and while null the grid
     * reports no rows.
     */
    private SearchFilterItem parent;
    /**
     * Choice that dismiss writes back into parent with selectItem; when it is null, dismiss clears
     * parent's selections instead.
     */
    private SearchFilterItem selectChild;
    /**
     * Last row tapped, seeded with the group's first selection in setFilter. Only the confirm
     * button copies it into selectChild, so an outside tap hands dismiss the original selection
     * rather than the last tapped row.
     */
    private SearchFilterItem cacheSelected;
    private Callback callback;

    /**
     * Set by show and dismiss after their callbacks run, so isShowing() still reads false inside
     * onShow and true inside onDismiss.
     */
    private boolean isShowing = false;

    public ExpandRadioView(Context context) {
        this(context, null);
    }

    public ExpandRadioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandRadioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A translucent black fill dims whatever is behind the panel, and the root's own click
        // listener below treats taps on it as a tap outside the panel.
        setBackgroundColor(Color.parseColor("#66000000"));

        ConstraintLayout layout = new ConstraintLayout(context);
        layout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.qb_px_24));
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layout.setBackgroundResource(com.gallavan.app.search.R.drawable.search_result_expand_radio_view_background);
        addView(layout, layoutParams);

        MaxHeightRecyclerView recyclerView = new MaxHeightRecyclerView(context);
        this.recyclerView = recyclerView;
        // The grid needs an id because the reset button anchors below it with topToBottom.
        recyclerView.setId(com.gallavan.app.search.R.id.recycler_view + 2);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.qb_px_250));
        ConstraintLayout.LayoutParams itemsLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        itemsLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        itemsLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        itemsLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layout.addView(recyclerView, itemsLayoutParams);
        recyclerView.setAdapter(mAdapter = new Adapter());

        GWDTextView cancelButton = new GWDTextView(context);
        cancelButton.setId(com.gallavan.app.search.R.id.cancel + 1);
        cancelButton.setText("重置");
        cancelButton.setGravity(Gravity.CENTER);

        cancelButton.setTextColor(getResources().getColor(com.gallavan.app.search.R.color.search_expand_filter_reset_text_color));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_16));
        // Fixed-size button at the panel's start, placed under the grid; the confirm button's
        // constraints anchor to its id.
        ConstraintLayout.LayoutParams cancelLayoutParams = new ConstraintLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.qb_px_127),
                getResources().getDimensionPixelSize(R.dimen.qb_px_40));
        cancelLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        cancelLayoutParams.topToBottom = recyclerView.getId();
        cancelLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_20);
        layout.addView(cancelButton, cancelLayoutParams);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the callback that the current choice is being deselected (selected=false)
                // before anything is cleared; groups whose value is neither brand_id nor attr get
                // no callback.
                if ("brand_id".equals(parent.value)) {
                    if (Objects.nonNull(callback)) {
                        callback.onClickItemBrand(parent, selectChild, false);
                    }
                }else if ("attr".equals(parent.value)) {
                    if (Objects.nonNull(callback)) {
                        callback.onClickItemAttr(parent, selectChild, false);
                    }
                }

                if (parent != null) {
                    parent.selects.clear();
                }
                // With selectChild null, the dismiss that follows clears the group's selections
                // instead of reapplying a choice.
                selectChild = null;
                mAdapter.notifyDataSetChanged();
                dismiss();
            }
        });

        GWDTextView submitButton = new GWDTextView(context);
        submitButton.setId(com.gallavan.app.search.R.id.submit);
        submitButton.setText("确定");
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_16));
        submitButton.setTextColor(Color.WHITE);
        submitButton.setBackgroundResource(com.gallavan.app.search.R.drawable.search_expand_radio_view_submit_background);

        ConstraintLayout.LayoutParams submitLayoutParams = new ConstraintLayout.LayoutParams(
                0, getResources().getDimensionPixelSize(R.dimen.qb_px_40));
        submitLayoutParams.startToEnd = cancelButton.getId();
        submitLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        submitLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_16);
        submitLayoutParams.topToTop = cancelButton.getId();
        submitLayoutParams.bottomToBottom = cancelButton.getId();
        layout.addView(submitButton, submitLayoutParams);

        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Khi bấm xác nhận: gán selectChild từ cache
                selectChild = cacheSelected;

                // The reported flag comes from the group itself: if the last tap toggled the
                // remembered item off, isSelectedChild reports false, and that is what the
                // callback receives.
                if (parent != null && parent.hasChilds() && selectChild != null) {
                    // Báo qua callback nếu có
                    if ("brand_id".equals(parent.value)) {
                        if (Objects.nonNull(callback)) {
                            callback.onClickItemBrand(parent, selectChild, parent.isSelectedChild(selectChild));
                        }
                    } else if ("attr".equals(parent.value)) {
                        if (Objects.nonNull(callback)) {
                            callback.onClickItemAttr(parent, selectChild, parent.isSelectedChild(selectChild));
                        }
                    }
                }
                // Dropping a choice the group no longer holds makes dismiss clear the group
                // instead of selecting the item again.
                if (parent != null && selectChild != null && !parent.isSelectedChild(selectChild)) {
                    selectChild = null;
                }
                dismiss();
            }
        });

        // Lúc khởi tạo thì ẩn view
        setVisibility(GONE);

        // Đặt sự kiện click để đóng khi bấm vào vùng ngoài
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bấm ra ngoài => đóng view, không có xử lý xác nhận
                dismiss();
            }
        });
    }

    /**
     * Must be called before each show, since dismiss nulls parent. A group with no current
     * selection leaves selectChild and cacheSelected as they were, which after a dismiss means
     * null.
     */
    public void setFilter(SearchFilterItem filter) {
        this.parent = filter;

        // Lưu NGAY selected hiện tại vào cache, để biết nó ban đầu là gì
        if (this.parent != null && this.parent.hasSelectedChilds()) {
            this.selectChild = this.parent.selects.get(0);
            cacheSelected = this.parent.selects.get(0);
        }

        reload();
    }

    private void reload() {
        if (parent == null) return;
        if (!parent.hasChilds()) return;

        notifyDataChangedSafely();
    }

    /**
     * Posts the refresh to the recycler's message queue, so it runs after the current call, such
     * as a row's click handler, has returned. recyclerView is assigned in the constructor, so the
     * direct branch covers only a missing recycler.
     */
    private void notifyDataChangedSafely() {
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does not reload rows; the grid shows whatever the preceding setFilter bound.
     */
    public void show() {
        setVisibility(View.VISIBLE);

        if (callback != null) callback.onShow();
        isShowing = true;
    }

    public void dismiss() {
        dismiss(true);
    }

    /**
     * With needNotify false the overlay still applies or clears the selection and forgets the
     * group, but onDismiss is not called.
     */
    public void dismiss(boolean needNotify) {
        setVisibility(GONE);

        // Áp dụng selectChild vào parent
        if (parent != null && selectChild != null) {
            parent.selectItem(selectChild);
        }

        if (parent != null && selectChild == null) {
            parent.selects.clear();
        }

        // Reset
        selectChild = null;
        cacheSelected = null;
        // parent is nulled without refreshing the adapter, so the old rows stay bound until the
        // next setFilter posts a refresh.
        parent = null;

        if (callback != null && needNotify) callback.onDismiss();

        isShowing = false;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The brand and attribute hooks default to no-ops, so an implementer overrides only the ones
     * for the group types it shows.
     */
    public interface Callback {
        default void onClickItemBrand(SearchFilterItem filter, SearchFilterItem selectChild, boolean selected) {}
        default void onClickItemAttr(SearchFilterItem filter, SearchFilterItem selectChild, boolean selected) {}
        void onClickItemFilter(SearchFilterItem filter, SearchFilterItem selectChild, boolean selected);
        void onShow();
        void onDismiss();
    }

    private class Adapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Here parent is the RecyclerView argument, which shadows the filter-group field the
            // rest of the adapter uses.
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.gallavan.app.search.R.layout.search_result_expand_radio_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bindView(position);
            }
        }

        @Override
        public int getItemCount() {
            if (parent == null) return 0;
            if (!parent.hasChilds()) return 0;
            return parent.subItems.size();
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView mTVTitle;
            private ImageView mIVSelected;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                mTVTitle = itemView.findViewById(com.gallavan.app.search.R.id.title);
                mIVSelected = itemView.findViewById(com.gallavan.app.search.R.id.iv_selected);
            }

            /**
             * Row state is read from the group on every bind: the title's selected state and the
             * check icon's visibility both follow isSelectedChild, so a refresh after a tap
             * redraws every row.
             */
            public void bindView(int position) {
                SearchFilterItem item = parent.subItems.get(position);
                mTVTitle.setText(item.name);

                boolean selected = parent.isSelectedChild(item);
                mTVTitle.setSelected(selected);
                mIVSelected.setImageTintList(getResources().getColorStateList(com.gallavan.app.search.R.color.search_expand_filter_image_tint));
                mIVSelected.setVisibility(selected ? VISIBLE : GONE);

                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Người dùng chọn item, lưu vào cache
                        cacheSelected = item;

                        // The group is toggled at once, so the grid reflects the tap before
                        // confirm; cacheSelected only records which item confirm should report.
                        parent.toggleSelectItem(item);

                        notifyDataChangedSafely();
                    }
                });
            }
        }
    }
}

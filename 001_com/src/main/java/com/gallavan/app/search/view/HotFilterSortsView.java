/*
 * Renders a tappable sort header, the group's name followed by a direction icon, that cycles the
 * selection of a sort FilterItem and reports it through Callback. setSort binds the item and draws
 * the title. Each tap moves the selection, redraws the icon through loadImage and then notifies
 * the callback, while reset empties the selection without notifying. States map onto subitems by
 * position: no selection or the first entry means default, the second ascending, and any other
 * descending.
 */
package com.gallavan.app.search.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.GWDTextView;
import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.Objects;

public class HotFilterSortsView extends ConstraintLayout {

    private TextView mTVTitle;
    private ImageView mIVSortIcon;
    private FilterItem sort;

    public HotFilterSortsView(@NonNull Context context) {
        this(context, null);
    }

    public HotFilterSortsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotFilterSortsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ImageView iconImageView = new ImageView(context);
        // The id is set before the title is laid out because the title's endToStart constraint
        // references it.
        iconImageView.setId(R.id.icon);

        GWDTextView titleTextView = new GWDTextView(context);
        titleTextView.setId(com.gallavan.app.search.R.id.title);
        titleTextView.setText("");
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_15));
        titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleTextView.setTextColor(ContextCompat.getColorStateList(getContext(), com.gallavan.app.search.R.drawable.search_hot_product_list_filter_text_color));
        ConstraintLayout.LayoutParams titleLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A packed horizontal chain from title to icon keeps the pair together and centred in the
        // view.
        titleLayoutParams.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
        titleLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        titleLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        titleLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        titleLayoutParams.endToStart = iconImageView.getId();
        addView(titleTextView, titleLayoutParams);
        mTVTitle = titleTextView;

        iconImageView.setImageResource(R.drawable.sort_default_icon);
        ConstraintLayout.LayoutParams iconLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        iconLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        iconLayoutParams.startToEnd = titleTextView.getId();
        iconLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        addView(iconImageView, iconLayoutParams);
        mIVSortIcon = iconImageView;


        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps cycle by subitems position: no selection or entry 0 goes to entry 1, entry
                // 1 goes to entry 2, and anything else goes back to entry 1. Repeated taps
                // therefore alternate 1, 2, 1, 2 and never return to entry 0, and the list needs
                // at least three entries.
                if (sort == null) return;
                if (!sort.hasChilds()) return;

                if (sort.selectedItems.isEmpty()) {
                    sort.singleToggleChild(sort.subitems.get(1), true);
                } else {
                    if (sort.selectedItems.get(0).equals(sort.subitems.get(0))) {
                        sort.singleToggleChild(sort.subitems.get(1), true);
                    } else if (sort.selectedItems.get(0).equals(sort.subitems.get(1))) {
                        sort.singleToggleChild(sort.subitems.get(2), true);
                    } else {
                        sort.singleToggleChild(sort.subitems.get(1), true);
                    }
                }

                loadImage();

                // Reads selectedItems after the toggle, relying on singleToggleChild having stored
                // a selection. Entry 0 is reported as null, and any other selection is passed as
                // it is.
                if (sort.selectedItems.get(0).equals(sort.subitems.get(0))) {
                    if (Objects.nonNull(callback)) {
                        callback.onToggleSortItem(null);
                    }
                } else {
                    if (Objects.nonNull(callback)) {
                        callback.onToggleSortItem(sort.selectedItems.get(0));
                    }
                }

            }
        });
    }

    public void setSort(FilterItem sort) {
        this.sort = sort;
        reload();
    }

    /**
     * Replaces the list instead of clearing it and redraws the default icon; the callback is not
     * told.
     */
    public void reset() {
        if (sort == null) return;
        if (!sort.hasChilds()) return;
        sort.selectedItems = new ArrayList<>();
        loadImage();
    }

    /**
     * The title is set only when the sort has children; otherwise it keeps its previous text,
     * which starts out empty.
     */
    private void reload() {
        if (sort == null) return;
        if (!sort.hasChilds()) return;

        mTVTitle.setText(sort.name);

        loadImage();
    }

    /**
     * The title's selected state drives its colour state list, so the title highlights exactly
     * when the icon shows a direction.
     */
    private void loadImage() {
        if (sort == null) return;
        if (!sort.hasChilds()) return;

        if (sort.selectedItems.isEmpty()) {
            mIVSortIcon.setImageResource(R.drawable.sort_default_icon);
            mTVTitle.setSelected(false);
        } else if (sort.selectedItems.get(0).equals(sort.subitems.get(0))) {
            mIVSortIcon.setImageResource(R.drawable.sort_default_icon);
            mTVTitle.setSelected(false);
        } else if (sort.selectedItems.get(0).equals(sort.subitems.get(1))) {
            mIVSortIcon.setImageResource(com.gallavan.app.search.R.mipmap.search_sort_third_asc_icon);
            mTVTitle.setSelected(true);
        } else {
            mIVSortIcon.setImageResource(com.gallavan.app.search.R.mipmap.search_sort_third_desc_icon);
            mTVTitle.setSelected(true);
        }

    }

    /**
     * Optional; taps still change the selection and icon when it is unset.
     */
    private Callback callback;
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    public interface Callback {
        void onToggleSortItem(FilterItem sortItem);
    }
}

/*
 * A clickable sort header that shows a FilterItem's name beside a direction icon and steps that
 * item's selection on each tap. setSort stores the item and draws it. A click changes the
 * selection, redraws through loadImage, then reports the choice to the Callback. reset clears the
 * selection and redraws without notifying anyone. Drawing and clicking do nothing while the item
 * is null or hasChilds returns false.
 */
package com.gallavan.core.view.sort;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDTextView;
import com.wg.module_core.R;

import java.util.ArrayList;

public class SortsView extends ConstraintLayout {

    /**
     * Called once per handled click, never by setSort or reset.
     */
    public interface Callback {
        /**
         * 选中排序条件
         *
         * @param item 排序条件，如果是null，选中的是【默认排序】
         */
        void onToggleSortItem(FilterItem item);
    }

    private Callback callback;
    private TextView mTVTitle;
    private ImageView mIVSortIcon;
    /**
     * The subitems of this item are read by position: index 0 is the default, index 1 gets the
     * ascending icon, and any other selected entry gets the descending icon.
     */
    private FilterItem sort;

    public SortsView(Context context) {
        this(context, null);
    }

    public SortsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The icon is created first so that its id exists when the title's end is constrained to
        // it.
        ImageView icon = new ImageView(context);
        icon.setId(R.id.icon);

        GWDTextView title = new GWDTextView(context);
        title.setId(R.id.title);
        title.setText("");
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_14));
        title.setTextColor(LayoutUtils.color(getContext(), R.color.sort_view_default_text_color));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title heads a packed horizontal chain with the icon, so the two sit together,
        // centred in the view.
        layoutParams.horizontalChainStyle = LayoutParams.CHAIN_PACKED;
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParams.startToStart = LayoutParams.PARENT_ID;
        layoutParams.endToStart = icon.getId();
        addView(title, layoutParams);
        mTVTitle = title;

        icon.setImageResource(R.drawable.sort_default_icon);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParams.startToEnd = title.getId();
        layoutParams.endToEnd = LayoutParams.PARENT_ID;
        addView(icon, layoutParams);
        mIVSortIcon = icon;

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing selected or index 0 moves to index 1, index 1 moves to index 2, and
                // anything else returns to index 1, so a click never goes back to the default;
                // only reset does. Because this path reads index 2, the item needs at least three
                // subitems.
                if (sort != null && sort.hasChilds()) {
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
                    // The view is redrawn before the callback runs, so a callback that inspects
                    // this view sees the new icon and colour.
                    loadImage();

                    // A selection of index 0 is reported as null, meaning default sort; any other
                    // choice passes the selected item itself.
                    if (sort.selectedItems.get(0).equals(sort.subitems.get(0))) {
                        if (callback != null) {
                            callback.onToggleSortItem(null);
                        }
                    } else {
                        if (callback != null) {
                            callback.onToggleSortItem(sort.selectedItems.get(0));
                        }
                    }
                }
            }
        });
    }

    /**
     * This does not call the callback, and for a null item or one without children the previous
     * title and icon stay on screen.
     */
    public void setSort(FilterItem sort) {
        this.sort = sort;
        reload();
    }

    public void reset() {
        if (sort == null || !sort.hasChilds()) {
            return;
        }
        // A new empty list is assigned instead of clearing the old one, so a list obtained earlier
        // from selectedItems keeps its contents.
        sort.selectedItems = new ArrayList<>();
        loadImage();
    }

    private void reload() {
        if (sort == null || !sort.hasChilds()) {
            return;
        }
        mTVTitle.setText(sort.name);
        loadImage();
    }

    /**
     * Only the first selected item counts: no selection or index 0 gives the default icon and
     * colour, index 1 gives the ascending icon, and any other entry gives the descending icon.
     */
    private void loadImage() {
        if (sort == null || !sort.hasChilds()) {
            return;
        }
        if (sort.selectedItems.isEmpty()) {
            mIVSortIcon.setImageResource(R.drawable.sort_default_icon);
            mTVTitle.setTextColor(LayoutUtils.color(getContext(), R.color.sort_view_default_text_color));
        } else {
            if (sort.selectedItems.get(0).equals(sort.subitems.get(0))) {
                mIVSortIcon.setImageResource(R.drawable.sort_default_icon);
                mTVTitle.setTextColor(LayoutUtils.color(getContext(), R.color.sort_view_default_text_color));
            } else if (sort.selectedItems.get(0).equals(sort.subitems.get(1))) {
                mIVSortIcon.setImageResource(R.drawable.sort_asc_icon);
                mTVTitle.setTextColor(LayoutUtils.color(getContext(), R.color.sort_view_selected_text_color));
            } else {
                mIVSortIcon.setImageResource(R.drawable.sort_desc_icon);
                mTVTitle.setTextColor(LayoutUtils.color(getContext(), R.color.sort_view_selected_text_color));
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}

/*
 * Shows one category as a header row followed by a four-column grid of its subitems, for use as a
 * section of a vlayout-based list. The item count, view types and span lookup all rely on the
 * header being at local index 0 and subitem i being at local index i + 1. setCategory replaces the
 * data and redraws the section. A tap on a subitem is passed to the registered listener.
 */
package com.gallavan.app.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.core.AppManager;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.vlayout.BackgroundGridLayoutHelper;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

public class OtherCategoryAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * Source for both the header title and the subitem rows; it may be null, which hides the whole
     * section.
     */
    private FilterItem category;
    private SubitemClickListener listener;

    /**
     * An empty subitem list returns 0, so no lone header is drawn. For example, 3 subitems give 4
     * rows.
     */
    @Override
    public int getItemCount() {
        if (category == null) {
            return 0;
        }
        if (category.subitems == null || category.subitems.isEmpty()) {
            return 0;
        }
        // One extra row for the category header
        return category.subitems.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind();
        } else if (holder instanceof SubitemViewHolder) {
            ((SubitemViewHolder) holder).bind(position - 1);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A grid of 4 columns, matching the full-row span that the lookup gives the header.
        BackgroundGridLayoutHelper helper = new BackgroundGridLayoutHelper(4);
        helper.setBackgroundResource(R.drawable.other_category_background);
        helper.setMargin(0, AppManager.shared().sharedContext().getResources().getDimensionPixelSize(R.dimen.other_category_margin_top), 0, 0);
        helper.setPadding(AppManager.shared().sharedContext().getResources().getDimensionPixelSize(R.dimen.other_category_padding_start), 0, 0, AppManager.shared().sharedContext().getResources().getDimensionPixelSize(R.dimen.other_category_padding_bottom));
        helper.setAutoExpand(false);
        helper.setHGap(AppManager.shared().sharedContext().getResources().getDimensionPixelSize(R.dimen.other_category_padding_start));
        helper.setVGap(AppManager.shared().sharedContext().getResources().getDimensionPixelSize(R.dimen.lowest_sub_category_spacing_vertical));
        helper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header spans the whole row
                if (position - getStartPosition() == 0 && getItemViewType(position - getStartPosition()) == 1) {
                    return 4;
                }
                return 1;
            }
        });
        helper.setAutoExpand(false);
        return helper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 inflates the header layout and type 2 the subitem layout, following
        // getItemViewType.
        switch (viewType) {
            case 1: {
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.other_category_header_layout, parent, false));
            }
            case 2: {
                return new SubitemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.other_category_subitem_layout, parent, false));
            }
            default:
                return null;
        }
    }

    /**
     * Only local position 0 is the header; every other position is a subitem.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    private final class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }

        public void bind() {
            // Clears the title when no category is set.
            titleView.setText(category == null ? null : category.name);
        }
    }

    private final class SubitemViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private TextView title;
        private View rootView;

        public SubitemViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            rootView = itemView;
        }

        public void bind(final int index) {
            // Indexes the subitem list directly, so bind must only run while category and its
            // subitems are set, as getItemCount guarantees.
            final FilterItem item = category.subitems.get(index);
            if (item == null) {
                return;
            }
            ImageUtil.shared().load(image, item.icon);
            title.setText(item.name);
            // The listener is read at click time, so a listener set after binding still receives
            // taps.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    listener.onSubitemClick(item);
                }
            });
        }
    }

    /**
     * Rebuilds the whole section, since the row count and every row may change.
     */
    public void setCategory(FilterItem category) {
        this.category = category;
        notifyDataSetChanged();
    }

    public void setListener(SubitemClickListener listener) {
        this.listener = listener;
    }

    public interface SubitemClickListener {
        void onSubitemClick(FilterItem item);
    }
}

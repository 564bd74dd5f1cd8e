/*
 * Shows a list of RadioOption entries as two kinds of rows: expandable headers with a name and an
 * expand or collapse icon, and group rows that hold a horizontal strip of the option's children.
 * The expand state lives on the RadioOption objects themselves. Header clicks and child clicks
 * both first set every option to not expanding, then call notifyDataSetChanged on this adapter, so
 * all rows are rebuilt from that shared state. A child click toggles the child on its parent
 * option and reports it through one of four OnRadioActionListener methods, chosen from the
 * parent's key or value string. setItems keeps the given list reference as is.
 */
package com.gallavan.app.search.ui.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.search.R;
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew;

import java.util.List;

import model.RadioOption;

public class SearchRadioAdapter extends RecyclerView.Adapter {
    private OnRadioActionListener listener;
    private List<RadioOption> items;

    public void setListener(OnRadioActionListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<RadioOption> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows; getItemViewType and the holders index items directly and
        // rely on this guard.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        RadioOption radioItem = items.get(position);
        // Expandable options get 2502 and a header row, and all others get 2501 and a group row
        // with a child strip. The header inflates search_result_radio_item_layout, the same layout
        // the child chips use.
        return radioItem.isExpandable() ? 2502 : 2501;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).bind(position);
        } else if (holder instanceof ExpandableViewHolder) {
            ((ExpandableViewHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2501: {
                return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_radio_layout, parent, false));
            }

            case 2502: {
                return new ExpandableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_radio_item_layout, parent, false));
            }
        }
        return null;
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView childRecyclerView;
        private LinearSpacingItemDecorationNew spacingDecoration;
        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            this.childRecyclerView = itemView.findViewById(R.id.child_recycler_view);
            // The layout manager is set once per holder, while the adapter and the spacing
            // decoration are set on every bind.
            this.childRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        }

        public void bind(int position) {
            RadioOption radioItem = items.get(position);
            // Holders are rebound many times, so the decoration is removed before being added
            // again; adding it without removing would stack the same spacing on each bind and
            // widen the gaps. The instance is created once and reused.
            if (spacingDecoration != null) {
                childRecyclerView.removeItemDecoration(spacingDecoration);
            }
            if (spacingDecoration == null) {
                spacingDecoration = new LinearSpacingItemDecorationNew(itemView.getResources().getDimensionPixelSize(R.dimen.qb_px_8), 0, 0);
            }
            childRecyclerView.addItemDecoration(spacingDecoration);
            // A fresh ChildAdapter on each bind ties the strip to the option at this position, so
            // a recycled holder does not keep the children of the option it showed before.
            ChildAdapter childAdapter = new ChildAdapter(radioItem);
            childRecyclerView.setAdapter(childAdapter);
        }

        private class ChildAdapter extends RecyclerView.Adapter {
            private RadioOption radioItem;
            public ChildAdapter(RadioOption radioItem) {
                this.radioItem = radioItem;
            }
            @Override
            public int getItemCount() {
                // A null option or one without children gives an empty strip.
                return radioItem != null && radioItem.hasChilds() ? radioItem.children.size() : 0;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ChildViewHolder) {
                    ((ChildViewHolder) holder).bind(position);
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_radio_item_layout, parent, false));
            }

            private class ChildViewHolder extends RecyclerView.ViewHolder {
                private TextView titleView;
                public ChildViewHolder(@NonNull View itemView) {
                    super(itemView);
                    this.titleView = itemView.findViewById(R.id.title);
                }

                public void bind(int position) {
                    RadioOption child = radioItem.children.get(position);
                    titleView.setText(child.name);
                    // Whether a child is chosen is read from the parent option, which holds that
                    // state.
                    boolean selected = radioItem.isChildSelected(child);
                    titleView.setSelected(selected);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every option is collapsed when a child is picked, so an open header
                            // closes once a choice is made. The loop variable shadows the field
                            // only inside the loop; the toggle below acts on this strip's option.
                            for (RadioOption radioItem : items) {
                                radioItem.setExpanding(false);
                            }
                            radioItem.toggleChild(child);
                            // The whole option list is rebound, so collapsed headers and this
                            // strip of children both refresh.
                            SearchRadioAdapter.this.notifyDataSetChanged();
                            // Dispatch tests key against "radio" first, then value against the
                            // other three strings. An option that matches none still toggles and
                            // refreshes but calls no listener method. The flag passed is read
                            // after the toggle, so it is the new state.
                            if ("radio".equals(radioItem.key)) {
                                if (listener != null) {
                                    listener.onRadioSelected(radioItem, child, radioItem.isChildSelected(child));
                                }
                            } else if ("category".equals(radioItem.value)) {
                                if (listener != null) {
                                    listener.onCategorySelected(radioItem, child, radioItem.isChildSelected(child));
                                }
                            } else if ("brand_id".equals(radioItem.value)) {
                                if (listener != null) {
                                    listener.onBrandSelected(radioItem, child, radioItem.isChildSelected(child));
                                }
                            } else if ("attr".equals(radioItem.value)) {
                                if (listener != null) {
                                    listener.onAttrSelected(radioItem, child, radioItem.isChildSelected(child));
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    private class ExpandableViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        public ExpandableViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.title);
        }

        public void bind(int position) {
            RadioOption radioItem = items.get(position);
            titleView.setText(radioItem.name);
            boolean selected = radioItem.hasSelection();
            // The icon follows the expand state, while the tint below follows whether the option
            // has a selection.
            int iconResId = radioItem.isExpanding() ? R.drawable.search_result_radio_expand_icon : R.drawable.search_result_radio_close_icon;
            Drawable drawable = itemView.getResources().getDrawable(iconResId);
            // Compound drawable tinting is only applied from API 23 up; on older devices the icon
            // keeps its own colours whether or not the option has a selection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A null tint list leaves a selected header's icon untinted; an unselected header
                // gets the fixed tint colour.
                if (selected) {
                    titleView.setCompoundDrawableTintList(null);
                } else {
                    int tintColor = itemView.getResources().getColor(R.color.search_result_radio_expand_icon_tint);
                    titleView.setCompoundDrawableTintList(ColorStateList.valueOf(tintColor));
                }
            }
            titleView.setSelected(selected);
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("NotifyDataSetChanged")
                public void onClick(View v) {
                    // The old state must be saved before the loop resets every option, or this
                    // option would always read false and a second tap could never collapse it. For
                    // example, with A expanded, tapping A gives wasExpanding true, all options
                    // reset, and A set false, so A closes. Tapping B instead resets A and sets B
                    // true, so at most one header is open.
                    boolean wasExpanding = radioItem.isExpanding();
                    for (RadioOption radioItem : items) {
                        radioItem.setExpanding(false);
                    }
                    radioItem.setExpanding(!wasExpanding);
                    notifyDataSetChanged();
                    if (listener != null) {
                        // Called on both expand and collapse; the listener has to read isExpanding
                        // to tell which happened.
                        listener.onRadioExpanded(radioItem);
                    }
                }
            });
        }
    }

    public interface OnRadioActionListener {
        void onRadioExpanded(RadioOption radioItem);
        void onRadioSelected(RadioOption radioItem, RadioOption subItem,  boolean selected);
        void onCategorySelected(RadioOption radioItem, RadioOption subItem,  boolean selected);
        void onBrandSelected(RadioOption radioItem, RadioOption subItem,  boolean selected);
        void onAttrSelected(RadioOption radioItem, RadioOption subItem,  boolean selected);
    }
}

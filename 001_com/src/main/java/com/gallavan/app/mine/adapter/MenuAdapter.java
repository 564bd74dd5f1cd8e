/*
 * Shows a settings-style menu as a RecyclerView list in which each non-null MenuItem becomes an
 * icon, title and description row and each null entry becomes an inset divider. getItemViewType
 * picks the row kind from the entry, onCreateViewHolder builds the matching holder, and
 * MenuViewHolder.bind fills a row from the list at its position. The list and click listener are
 * shared state: setMenus replaces the whole list, updateItem changes one item's description and
 * redraws only its row, and a row click hands its MenuItem to the listener.
 */
package com.gallavan.app.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.R;
import com.gallavan.app.mine.model.MenuItem;
import com.gallavan.core.util.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Backing list, where a null entry marks a divider. setMenus keeps the caller's list instead
     * of copying it, so later changes to that list show only after a notify call.
     */
    private List<MenuItem> items;

    private OnMenuClickListener listener;

    public MenuAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setMenus(List<MenuItem> menus) {
        // A null argument becomes an empty list, so getItemCount and getItemViewType never meet a
        // null list.
        this.items = menus == null ? new ArrayList<>() : menus;
        notifyDataSetChanged();
    }

    /** Sets the line beside the item's title and redraws its row. */
    public void updateItem(MenuItem item, String desc) {
        // The description is stored on the item itself, so later rebinds keep it. indexOf finds
        // the row by equals; an item not in the list is still changed, but nothing is redrawn.
        item.desc = desc;
        int position = items.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries get type 2 (divider) and all others type 1 (menu row); onCreateViewHolder
        // relies on the same two numbers.
        MenuItem item = MenuAdapter.this.items.get(position);
        if (item == null) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MenuViewHolder) {
            MenuViewHolder menuViewHolder = (MenuViewHolder)holder;
            menuViewHolder.bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            MenuViewHolder menuViewHolder = new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.user_center_menu_item, parent, false));

            return menuViewHolder;
        } else if (viewType == 2) {
            LinearLayout contentView = new LinearLayout(context);
            contentView.setOrientation(LinearLayout.VERTICAL);
            View divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(com.wg.module_core.R.color.divider_background_color));
            int pxDivider = LayoutUtils.dpToPx(context, 1);
            // If the dp conversion yields 0, the line would have no height, so 1px is used
            // instead.
            pxDivider = pxDivider != 0 ? pxDivider : 1;
            // -1 is MATCH_PARENT, so the line spans the row width minus its 18dp margins.
            LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(-1, pxDivider);
            dividerLayoutParams.leftMargin = LayoutUtils.dpToPx(context, 18);
            dividerLayoutParams.rightMargin = LayoutUtils.dpToPx(context, 18);

            divider.setLayoutParams(dividerLayoutParams);
            contentView.addView(divider);
            contentView.setPadding(0, LayoutUtils.dpToPx(context, 12), 0, LayoutUtils.dpToPx(context, 12));

            return new DividerViewHolder(contentView);
        }
        return null;
    }

    private class MenuViewHolder extends RecyclerView.ViewHolder {

        private View rootView;

        private ImageView iconView;

        private TextView titleView;
        private TextView descView;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;

            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
            descView = itemView.findViewById(R.id.desc);


        }

        private void bind(int position) {
            MenuItem item = items.get(position);
            if (item == null) {
                return;
            }

            // Margins are set on every bind because holders are reused. If the 1.5dp Feedback
            // offset were not cleared for other items, it would stay on whatever row reuses that
            // holder.
            ConstraintLayout.LayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams)iconView.getLayoutParams();
            if (item.equals(MenuItem.Feedback)) {
                iconLayoutParams.topMargin = LayoutUtils.dpToPx(context, 1.5f);
            } else {
                iconLayoutParams.topMargin = 0;
            }
            iconView.setLayoutParams(iconLayoutParams);

            ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams)titleView.getLayoutParams();
            // Only the first row gets a 10dp gap above its title; other positions clear it for the
            // same reuse reason.
            if (position == 0) {
                titleLayoutParams.topMargin = LayoutUtils.dpToPx(context, 10);
            } else {
                titleLayoutParams.topMargin = 0;
            }
            descView.setText(item.desc);
            titleView.setLayoutParams(titleLayoutParams);

            iconView.setImageResource(item.getIconRes());
            titleView.setText(item.getTitle());


            // A new listener is set on each bind and captures this item, so a recycled row reports
            // the item it now shows. The adapter's listener is read at click time, so one set
            // after binding is still used.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuClick(item);
                    }
                }
            });
        }
    }

    private class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnMenuClickListener {
        void onMenuClick(MenuItem item);
    }
}

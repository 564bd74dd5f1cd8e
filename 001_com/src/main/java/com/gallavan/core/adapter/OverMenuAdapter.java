/*
 * Lists menu entries as an icon with a name and reports taps through an optional Callback whose
 * three methods all default to doing nothing. Each bind sets the icon and title from the Menu and
 * installs a click listener that calls both the position form and the Menu form of
 * onMenuItemClick. For an entry of type share, the bind also passes the row's view to the
 * callback.
 */
package com.gallavan.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wg.module_core.R;

import java.util.List;

public class OverMenuAdapter extends RecyclerView.Adapter<OverMenuAdapter.ViewHolder> {

    public static class Menu {
        public int icon;
        /**
         * Defaults to empty, so an entry made with the two-argument constructor never matches the
         * share check in onBindViewHolder.
         */
        public String type = "";
        public String name;

        public Menu(String name, int icon) {
            this.name = name;
            this.icon = icon;
        }

        public Menu(String type, String name, int icon) {
            this.type = type;
            this.icon = icon;
            this.name = name;
        }
    }

    private List<Menu> mMenus;
    private Callback callback;

    public OverMenuAdapter(List<Menu> menus) {
        mMenus = menus;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ImageView icon;
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.name);
        }

        /**
         * Without a callback this returns before setting a listener, so any listener left from an
         * earlier bind of this view stays in place.
         */
        public void bind(int menuIndex, Menu menu, Callback callback) {
            if (callback == null)
                return;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap fires both overloads, the index first. An implementer may override
                    // either one or both.
                    callback.onMenuItemClick(menuIndex);
                    callback.onMenuItemClick(menu);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Menu menu = mMenus.get(position);
        holder.icon.setImageResource(menu.icon);
        holder.title.setText(menu.name);
        holder.bind(position, menu, callback);

        // This fires on every bind of a share row, so it can run more than once as that row is
        // rebound or recycled.
        if ("share".equals(menu.type) && callback != null) {
            callback.onShareLayoutShowed(holder.view);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_over_menu, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null menu list counts as empty.
        return mMenus == null ? 0 : mMenus.size();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        default void onMenuItemClick(int position) {
        }

        default void onMenuItemClick(Menu menu) {
        }

        default void onShareLayoutShowed(View view) {
        }
    }
}

/*
 * Binds each PersonalCenterModel.Menu to an item_over_menu row, with its icon resource in the icon
 * view and its title in the name view. The list starts empty, so the recycler shows nothing until
 * setMenus replaces it and redraws every row.
 */
package com.gallavan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.R;
import com.gallavan.app.model.PersonalCenterModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu rows of the personal centre: icon and title of each menu, in the model's order.
 */
public class PersonalMenuAdapter extends RecyclerView.Adapter<PersonalMenuAdapter.ViewHolder> {

    private final Context mContext;
    private List<PersonalCenterModel.Menu> mMenus = new ArrayList<>();

    public PersonalMenuAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is kept as given, not copied, and every row is refreshed. It must not be null,
     * because getItemCount calls size on it.
     */
    public void setMenus(List<PersonalCenterModel.Menu> menus) {
        mMenus = menus;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_over_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PersonalCenterModel.Menu menu = mMenus.get(position);
        // menu.icon is read as a drawable resource id.
        holder.icon.setImageResource(menu.icon);
        holder.title.setText(menu.title);
    }

    @Override
    public int getItemCount() {
        return mMenus.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.name);
        }
    }
}

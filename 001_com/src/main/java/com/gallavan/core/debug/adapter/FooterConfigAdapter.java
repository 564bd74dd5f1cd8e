/*
 * Single-row footer for the developer config list that shows the installed app's version name and
 * code, plus a push device token and alias read from ConfigManager. It has exactly one row,
 * whatever config item it is given, and binds that row itself.
 */
package com.gallavan.core.debug.adapter;

import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.core.AppManager;
import com.gallavan.core.ConfigManager;
import com.wg.module_core.R;

public class FooterConfigAdapter extends ConfigBaseAdapter {

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_item_footer_layout, parent, false));
    }

    /**
     * The superclass binds only ConfigViewHolder instances, and this holder is not one, so the
     * super call does nothing for it and the bind happens here instead.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            vh.bindView();
        }
    }

    @Override
    public int getItemCount() {
        // Ignores the inherited item, so the footer shows even before updateConfig is called.
        return 1;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvValue;
        private TextView tvUmeng;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvValue = itemView.findViewById(R.id.version);
            tvUmeng = itemView.findViewById(R.id.umeng);
        }

        public void bindView() {
            // These defaults are shown when the package lookup fails, for example "version:  / 0".
            int versionCode = 0;
            String versionName = "";
            try {
                // Both fields come from separate getPackageInfo calls on the shared application
                // context, not the view's context.
                versionCode = AppManager.shared().sharedContext().getPackageManager().getPackageInfo(AppManager.shared().sharedContext().getPackageName(), 0).versionCode;
                versionName = AppManager.shared().sharedContext().getPackageManager().getPackageInfo(AppManager.shared().sharedContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            this.tvValue.setText("version: " + versionName + " / " + versionCode);

            String umengPushDeviceToken = ConfigManager.shared().getUMengUpdateDeviceToken();
            String umengAlias = ConfigManager.shared().getUMengAlias();
            // A null token or alias is rendered as the text "null" by string concatenation.
            tvUmeng.setText("umengPushDeviceToken=" + umengPushDeviceToken + "\n,alias=" + umengAlias);
        }
    }
}

/*
 * Shows the share actions supplied by ShareModel.toShares as items with an icon and a title, and
 * passes the tapped action to an optional Callback. The action list is built once in the
 * constructor and is never replaced, so the set of actions stays fixed for the adapter's whole
 * life.
 */
package com.gallavan.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.model.ShareModel;
import com.wg.module_core.R;

import java.util.List;

public class ShareActionAdapter extends RecyclerView.Adapter {
    private List<ShareModel.ShareAction> actions;
    private Callback callback;

    public ShareActionAdapter() {
        actions = new ShareModel().toShares();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_action, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        // toShares must have returned a non-null list, since the size is read without a null
        // check.
        return actions.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ImageView icon ;
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
        }

        private void bindView(int position) {
            ShareModel.ShareAction action = actions.get(position);
            icon.setImageResource(action.icon);
            title.setText(action.title);

            // The listener captures the bound position. It keeps pointing at the right action
            // because the list never changes after construction.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap that comes before setCallback, or after the callback is set to null,
                    // is ignored.
                    if (callback == null) return;
                    callback.onActionItemClick(actions.get(position));
                }
            });
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onActionItemClick(ShareModel.ShareAction action);
    }
}

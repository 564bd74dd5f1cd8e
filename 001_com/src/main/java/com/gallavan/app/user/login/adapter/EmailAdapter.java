/*
 * Shows a list of suggested email strings and reports taps by row position; the host then reads
 * the chosen text back with getEmail. setData replaces the whole list and refreshes every row,
 * which also rebinds each click listener with its new position.
 */
package com.gallavan.app.user.login.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.user.R;

import java.util.ArrayList;
import java.util.List;

public class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.ViewHolder> {

    public interface Callback {
        void onItemClick(int position);
    }

    private List<String> mData;
    private Callback callback;

    public EmailAdapter() {
        mData = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToParent false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_email_tip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(mData.get(position));
        // The callback is captured at bind time, so one set later reaches only rows bound after
        // that.
        holder.bind(position, callback);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public String getEmail(int position) {
        return mData.get(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            title = view.findViewById(R.id.title);
        }

        /**
         * The final position is fixed when the row is bound and stays valid until the next rebind,
         * which setData forces for every row.
         */
        public void bind(final int position, final Callback callback) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not show here; data must not be null, because addAll rejects it.
     */
    public void setData(List<String> data) {
        this.mData.clear();
        this.mData.addAll(data);
        notifyDataSetChanged();
    }
}

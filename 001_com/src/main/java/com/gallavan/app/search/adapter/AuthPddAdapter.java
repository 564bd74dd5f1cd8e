/*
 * Shows a single authorization button row inside a vlayout delegate list, and only while a
 * non-empty content string is set. setContent stores the string and refreshes the list, and
 * getItemCount turns it into zero or one row. Tapping the button passes the content held at tap
 * time to the listener given through setListener.
 */
package com.gallavan.app.search.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.search.R;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

public class AuthPddAdapter extends GWDDelegateAdapter.Adapter {

    public interface AuthClickListener {
        void onAuthClick(String keywords);
    }

    private String content;
    private AuthClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_pdd_auth_layout, parent, false);
        return new AuthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AuthViewHolder) {
            ((AuthViewHolder) holder).bindClick();
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty content both hide the row, so setContent(null) or setContent("") removes
        // the button.
        return TextUtils.isEmpty(content) ? 0 : 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public void setContent(String content) {
        this.content = content;
        notifyDataSetChanged();
    }

    public void setListener(AuthClickListener listener) {
        this.listener = listener;
    }

    private final class AuthViewHolder extends RecyclerView.ViewHolder {
        private TextView authButton;

        public AuthViewHolder(@NonNull View itemView) {
            super(itemView);
            authButton = (TextView) itemView.findViewById(R.id.auth_btn);
        }

        public void bindClick() {
            // The handler reads listener and content when tapped, not when bound, so a later
            // setListener or setContent still takes effect without a rebind.
            authButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAuthClick(content);
                    }
                }
            });
        }
    }
}

/*
 * Supplies one fixed account-deletion row to a vlayout DelegateAdapter list, laid out by a
 * LinearLayoutHelper. The row always shows the same title and warning text. When its logout view
 * is tapped, the row notifies the listener set through setListener.
 */
package com.gallavan.app.mine.ui.person.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class LogoutAdapter extends DelegateAdapter.Adapter {

    private OnLogoutClickListener listener;

    @Override
    public int getItemCount() {
        // There is always exactly one row, whatever the data, so bind ignores the position.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LogoutViewHolder) {
            LogoutViewHolder viewHolder = (LogoutViewHolder)holder;
            viewHolder.bind();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LogoutViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_logout_layout, parent, false));
    }


    private class LogoutViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private TextView contentView;

        private View logoutView;

        public LogoutViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            // The content TextView is found by the Material library's content id rather than an
            // app id, so the row layout must use that id.
            contentView = itemView.findViewById(com.google.android.material.R.id.content);
            logoutView = itemView.findViewById(R.id.logout);


        }

        public void bind() {
            titleView.setText("账户注销");
            contentView.setText("无法恢复，请谨慎操作");
            // The listener field is read at tap time, not when binding, so a listener set after
            // the row is bound is still used. With no listener set, the tap does nothing.
            logoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLogoutClick();
                    }
                }
            });
        }
    }

    public void setListener(OnLogoutClickListener listener) {
        this.listener = listener;
    }

    public interface OnLogoutClickListener {
        void onLogoutClick();
    }
}

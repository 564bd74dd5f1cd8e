/*
 * Provides a vlayout delegate section holding a submit button laid out by a LinearLayoutHelper.
 * Each bind attaches a click handler that forwards taps to the SubmitListener registered through
 * setSubmitListener. The field is read at tap time, so a listener set after binding is still used.
 */
package com.gallavan.app.detail.follow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

public class SubmitAdapter extends GWDDelegateAdapter.Adapter<SubmitAdapter.SubmitViewHolder> {
    private SubmitListener listener;

    public interface SubmitListener {
        void onClickSubmit();
    }

    @Override
    public void onBindViewHolder(@NonNull SubmitViewHolder holder, int position) {
        holder.bind();
    }

    @NonNull
    @Override
    public SubmitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so that the RecyclerView itself adds the row to the
        // parent.
        return new SubmitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_follow_submit_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public void setSubmitListener(SubmitListener listener) {
        this.listener = listener;
    }

    final class SubmitViewHolder extends RecyclerView.ViewHolder {
        private TextView submitView;

        public SubmitViewHolder(@NonNull View itemView) {
            super(itemView);
            submitView = itemView.findViewById(R.id.submit);
        }

        public void bind() {
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes the tap a no-op.
                    if (listener != null) {
                        listener.onClickSubmit();
                    }
                }
            });
        }
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }
}

/*
 * Shows a single StatePageView row below the same-item results. It is driven by hasData and a
 * StatePageView.State, set through setHasData or setState. Taps on the error page call
 * EmptyActionListener.onRetryClick. The row exists only while hasData is true, and the state stays
 * none until setState changes it.
 */
package com.gallavan.app.detail.adapter.same;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

public class SameProductEmptyAdapter extends GWDDelegateAdapter.Adapter {

    public interface EmptyActionListener {
        void onRetryClick();
    }

    private EmptyActionListener listener;
    private StatePageView.State state = StatePageView.State.none;
    private boolean hasData;

    @Override
    public int getItemCount() {
        // When hasData is true there is one row that hosts the state page; when it is false there
        // are none.
        return hasData ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_same_image_product_empty_layout, parent, false));
    }

    public void setHasData(boolean hasData) {
        // This changes only whether the row exists and keeps the last state, so the next bind
        // shows that state again.
        this.hasData = hasData;
        notifyDataSetChanged();
    }

    public void setState(boolean hasData, StatePageView.State state) {
        // The state and row count are set together, so one refresh rebinds the row with the new
        // state.
        this.state = state;
        this.hasData = hasData;
        notifyDataSetChanged();
    }

    public void setListener(EmptyActionListener listener) {
        this.listener = listener;
    }

    private final class EmptyViewHolder extends RecyclerView.ViewHolder {

        private StatePageView statePageView;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            statePageView = itemView.findViewById(R.id.state_page_view);
            // The empty-page icon and text are fixed, so they are set once when the holder is
            // created and not on each bind.
            statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon);
            statePageView.getEmptyPage().text1.setText("暂未根据图片找到同款~");
        }

        public void bind(int position) {
            statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetryClick();
                    }
                }
            });

            // The state is applied again on every bind, so each setState and its refresh switch
            // the page shown.
            statePageView.show(state);
        }
    }
}

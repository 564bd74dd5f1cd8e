/*
 * Shows a ZDMProduct summary row with market name, update time, price text with labels, and an
 * expandable flow of the same labels. onBindViewHolder passes the inherited product to a
 * data-bound holder. The holder builds the label list once per bind and hands it to the
 * AppendViewAfterTextView and, when the row is expanded, to a LabelAdapter2 on the flow layout.
 * The expanded state is kept on the adapter, so a rebind restores the flow layout. A tap on a
 * label image stores that view as anchorView for getAnchorLocation, and label taps go to the
 * ZdmActionListener set through setListener.
 */
package com.gallavan.app.detail.adapter.delegate.info;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.LabelAdapter2;
import com.gallavan.app.detail.adapter.delegate.DetailNeedProductAdapter;
import com.gallavan.app.detail.databinding.DetailItemZdmInfoLayoutBinding;
import com.gallavan.app.detail.label.PriceProtectionLabel;
import com.gallavan.app.detail.widget.AppendViewAfterTextView;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Label;
import com.gallavan.app.enty.ZDMProduct;
import com.gallavan.core.adapter.BindingViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailZDMInfoAdapter  extends DetailNeedProductAdapter<ZDMProduct> {

    /**
     * Set and cleared by the text view's more-visibility callback. bindData checks it to fill the
     * flow layout straight away on a rebind.
     */
    private boolean labelsExpanded;

    /**
     * Reused output of getAnchorLocation, holding screen x, screen y and the anchor's height.
     */
    private int[] anchorLocation = new int[3];

    /**
     * The label image tapped last, whether in the text view or in the flow layout; it is null
     * until a label image is tapped.
     */
    private ImageView anchorView;

    /**
     * May stay null, so every click path checks it before calling.
     */
    private ZdmActionListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ZdmInfoViewHolder) {
            ((ZdmInfoViewHolder) holder).bindData(product);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ZdmInfoViewHolder(DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.detail_item_zdm_info_layout,
                parent,
                false));
    }

    public int[] getAnchorLocation() {
        // Returns the array untouched until a label image has been tapped.
        if (anchorView == null) return anchorLocation;
        // Fills x and y, then adjusts them. With the image at (300, 500), a height of 40 and
        // qb_px_4 resolving to 4 px, the result is {290, 504, 40}.
        anchorView.getLocationOnScreen(anchorLocation);
        anchorLocation[2] = anchorView.getHeight();
        anchorLocation[1] += anchorView.getResources().getDimensionPixelSize(R.dimen.qb_px_4);
        anchorLocation[0] -= 10;
        return anchorLocation;
    }

    public void setListener(ZdmActionListener listener) {
        this.listener = listener;
    }

    public interface ZdmActionListener {
        void onAction();
    }

    private class ZdmInfoViewHolder extends BindingViewHolder<DetailItemZdmInfoLayoutBinding, ZDMProduct> {

        private LabelAdapter2 labelAdapter;

        public ZdmInfoViewHolder(@NonNull DetailItemZdmInfoLayoutBinding binding) {
            super(binding);
            // Runs the adapter's initItemView on the root view of each new holder.
            DetailZDMInfoAdapter.this.initItemView(binding.getRoot());
        }

        @Override
        protected void bindData(ZDMProduct product) {
            super.bindData(product);
            binding.setZdmInfo(product);
            // Pending bindings are flushed first, so the texts set below are applied after any
            // zdmInfo binding expressions.
            binding.executePendingBindings();

            // Cleared first so a recycled holder does not show the previous market. The branches
            // below pick the shop name, or the site name when the shop name is empty.
            binding.marketName.setText(null);
            Market market = product.getMarket();
            if (market != null) {
                String marketName = market.getShopName();
                if (!TextUtils.isEmpty(marketName)) {
                    binding.marketName.setText(marketName);
                } else {
                    binding.marketName.setText(market.getSiteName());
                }
            } else {
                binding.marketName.setText(null);
            }

            Date updateDate = product.getUpdateDate();
            // Without an update date, the divider and the time are hidden together.
            if (updateDate == null) {
                binding.divider.setVisibility(View.GONE);
                binding.updateTime.setVisibility(View.GONE);
            } else {
                binding.divider.setVisibility(View.VISIBLE);
                binding.updateTime.setVisibility(View.VISIBLE);
                binding.updateTime.setText(ZDMProduct.formatUpdatetime(updateDate.getTime()));
            }



            // Built fresh on each bind and captured by the callback below, so the flow layout and
            // the text view get the same list.
            List<Label> allLabels = new ArrayList<>();
            // Read from the adapter's product field, which onBindViewHolder also passes in as the
            // parameter.
            List<Label> labels = DetailZDMInfoAdapter.this.product.getLabelsNew();
            if (labels != null) {
                for (Label label : labels) {
                    // Only labels whose needShowOnDetail returns true are kept.
                    if (label.needShowOnDetail()){
                        allLabels.add(label);
                    }
                }
            }
            if (product.isPriceProtected()) {
                // Inserted at index 0 so the price-protection label comes before every product
                // label.
                allLabels.add(0, new PriceProtectionLabel(""));
            }

            // Refills the flow layout on a rebind while expanded. While collapsed, the flow layout
            // keeps whatever visibility it had.
            if (labelsExpanded) {
                bindLabels(allLabels);
            }

            // A new callback is set on each bind so that it refers to this bind's label list.
            binding.appendTextView.setCallback(new AppendViewAfterTextView.MoreCallback() {


                @Override
                public void onLabelImageClick(ImageView view) {
                    anchorView = view;
                }

                @Override
                public void onMoreVisibilityChanged(boolean visibility) {
                    // The flow layout's visibility follows the text view's more state. Expanding
                    // also records that state and fills in the labels.
                    binding.labelFlowLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
                    if (visibility) {
                        labelsExpanded = true;
                        bindLabels(allLabels);
                    } else {
                        labelsExpanded = false;
                    }
                }

                @Override
                public void onLabelClick() {
                    if (listener != null) {
                        listener.onAction();
                    }
                }
            });
            binding.appendTextView.setText(product.getPriceInfo());
            binding.appendTextView.setLabels(allLabels);
        }

        private void bindLabels(List<Label> allLabels) {
            // Visibility follows whether there are any labels, so an empty list hides the flow
            // layout even while expanded.
            if (allLabels != null && !allLabels.isEmpty()) {
                binding.labelFlowLayout.setVisibility(View.VISIBLE);
            } else {
                binding.labelFlowLayout.setVisibility(View.GONE);
            }
            // Created on the first expanded bind and reused by this holder afterwards.
            if (labelAdapter == null) {
                labelAdapter = new LabelAdapter2(new ArrayList<>());
            }

            List<Label> labelAdapterLabels = this.labelAdapter.getLabels();
            // The adapter's labels are replaced only when they seem to have changed: on the first
            // fill, when the sizes differ, or when the text check below finds fewer matches than
            // the new list has labels.
            if (labelAdapterLabels != null && !labelAdapterLabels.isEmpty()) {
                if (allLabels != null) {

                    if (labelAdapterLabels.size() != allLabels.size()) {
                        this.labelAdapter.setLabels(allLabels);
                    } else {
                        // Counts the current labels whose text appears in the new list, stopping
                        // at the first match for each one. With current [A, B] and new [A, C], A
                        // matches and B does not, so checkTime is 1, not 2, and the labels are
                        // replaced.
                        int checkTime = 0;
                        for (Label productLabel : labelAdapterLabels) {
                            for (Label label : allLabels) {
                                if (productLabel.getText().equals(label.getText())) {
                                    checkTime++;
                                    break;
                                }
                            }
                        }
                        if (checkTime != allLabels.size()) {
                            this.labelAdapter.setLabels(allLabels);
                        }
                    }
                }
            } else if (allLabels != null){
                 this.labelAdapter.setLabels(allLabels);
            }

            // The listener is replaced on every call, so label taps reach this adapter's listener
            // and update anchorView.
            labelAdapter.setListener(new LabelAdapter2.LabelListener() {
                @Override
                public void onLabelClick() {
                    if (listener != null) {
                        listener.onAction();
                    }
                }

                @Override
                public void onLabelImageClick(ImageView view) {
                    anchorView = view;
                }
            });
            // Attached again on every call, even when the labels were left unchanged.
            binding.labelFlowLayout.setAdapter(labelAdapter);
        }

    }
}

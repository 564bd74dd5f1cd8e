/*
 * Binds the product summary row of a search-result detail page: data-bound product info, a
 * price-protection icon, label chips, the price block and a single line of misc links. The
 * inherited product goes to one view holder. That holder picks the price texts from the coupon,
 * coupon-price, plus-price and promo-plan flags, and builds styled spans for the misc items. The
 * constructor flags and setShowMisc decide which parts appear. Taps on the protection icon and on
 * misc links go to the Listener and then to the inherited trackListener, while getLocation reports
 * where the last bound protection icon sits on screen.
 */
package com.gallavan.app.detail.adapter.delegate.info;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.LabelAdapter;
import com.gallavan.app.detail.adapter.delegate.DetailNeedProductAdapter;
import com.gallavan.app.detail.databinding.DetailItemSearchProductInfoLayoutBinding;
import com.gallavan.app.enty.Label;
import com.gallavan.app.enty.Misc;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.core.util.List2String;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.view.flow.FlowLayoutAdapter;
import com.gallavan.core.view.flow.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果商品信息
 */
public class DetailSearchInfoAdapter extends DetailNeedProductAdapter<QWProduct> {

    /**
     * Receives user taps. Each callback is followed by the inherited trackListener when one is
     * set.
     */
    public interface Listener {
        void onPriceProtectClick();

        void onMiscClick(Misc info);
    }

    /**
     * Set on every bind to the bound holder's icon, so getLocation measures the most recently
     * bound row. It is null until the first bind.
     */
    private ImageView protectIcon;
    private boolean showPriceProtect;
    private boolean showPromo;
    private boolean showMisc;
    private Listener listener;
    /**
     * Reused output of getLocation, holding x, y and then the icon height. Callers get this same
     * array every time, so a later call overwrites earlier results.
     */
    private int[] location = new int[3];

    public DetailSearchInfoAdapter(boolean showPriceProtect, Listener listener) {
        // Defaults showPromo to true, so promo plans can hide the price block.
        this(showPriceProtect, true, listener);
    }

    public DetailSearchInfoAdapter(boolean showPriceProtect, boolean showPromo, Listener listener) {
        this.showPriceProtect = showPriceProtect;
        this.listener = listener;
        this.showPromo = showPromo;
    }

    public void setShowMisc(boolean showMisc) {
        this.showMisc = showMisc;
        // Refreshes so the holder evaluates the flowLayout visibility again.
        notifyDataSetChanged();
    }

    public int[] getLocation() {
        // Before any bind, the array is returned as it is, which is all zeros at first.
        if (protectIcon == null) return location;

        protectIcon.getLocationOnScreen(location);
        location[2] = protectIcon.getHeight();
        // Shifts the screen position 10 px left and one dimension down. For example, an icon at
        // (200, 800) with height 40 gives [190, 800 plus that dimension, 40].
        location[0] = location[0] - 10;
        location[1] = location[1] + ScreenUtil.getDimenPx(R.dimen.qb_px_4);
        return location;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binds the adapter's product rather than a per-position item, so the row always shows
        // that one product.
        if (holder instanceof ProductInfoViewHolder) {
            ((ProductInfoViewHolder) holder).bindData(product);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return super.onCreateLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductInfoViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.detail_item_search_product_info_layout, parent, false));
    }

    private class ProductInfoViewHolder extends BindingViewHolder<DetailItemSearchProductInfoLayoutBinding, QWProduct> {
        private MiscFlowAdapter miscAdapter;

        public ProductInfoViewHolder(@NonNull DetailItemSearchProductInfoLayoutBinding binding) {
            super(binding);
            // Lets the parent adapter set up the root view. It runs once per holder.
            DetailSearchInfoAdapter.this.initItemView(binding.getRoot());
        }

        @Override
        protected void bindData(QWProduct data) {
            super.bindData(data);
            binding.setProductInfo(data);
            protectIcon = binding.priceProtectionIcon;

            // The icon appears only when the adapter allows it and the product is protected. A
            // null product hides it.
            if (showPriceProtect) {
                binding.priceProtectionIcon.setVisibility(data != null && data.isPriceProtected() ? View.VISIBLE : View.GONE);
            } else {
                binding.priceProtectionIcon.setVisibility(View.GONE);
            }
            // Both label layouts share this adapter, and only the second one reports its fit
            // through the callback below.
            LabelAdapter labelAdapter = new LabelAdapter(data.getLabelsNew());
            binding.labelFlowLayout2.setCallback(new FlowLayout.Callback() {
                @Override
                public void onDataChangedCount(int total, int maxLineCount, int lineCount) {
                    // total is how many labels the second layout reports. If the report is empty,
                    // or total is at least the label count, the second layout stays. Otherwise the
                    // first takes over and the second turns INVISIBLE, which unlike GONE keeps it
                    // in the layout. For example, 5 labels with 3 reported switches to the first
                    // layout.
                    if (total <= 0) {
                        binding.labelFlowLayout2.setVisibility(View.VISIBLE);
                        binding.labelFlowLayout1.setVisibility(View.GONE);
                        return;
                    }
                    if (total >= labelAdapter.getCount()) {
                        binding.labelFlowLayout2.setVisibility(View.VISIBLE);
                        binding.labelFlowLayout1.setVisibility(View.GONE);
                    } else {
                        binding.labelFlowLayout1.setVisibility(View.VISIBLE);
                        binding.labelFlowLayout2.setVisibility(View.INVISIBLE);
                    }
                }
            });
            binding.labelFlowLayout1.setAdapter(labelAdapter);
            binding.labelFlowLayout2.setAdapter(labelAdapter);

            // Reports the tap to the listener first and then to tracking. Either one may be null.
            binding.priceProtectionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPriceProtectClick();
                    }
                    if (DetailSearchInfoAdapter.this.trackListener != null) {
                        DetailSearchInfoAdapter.this.trackListener.onTrack();
                    }
                }
            });
            bindPrice(data);
            // Caps the misc line at one line of the flow layout.
            binding.flowLayout.setMaxLines(1);

            // The misc line shows only when setShowMisc enabled it and the product has misc
            // entries.
            if (showMisc) {
                if (data.hasMiscs()) {
                    binding.flowLayout.setVisibility(View.VISIBLE);
                    bindMiscs();
                } else {
                    binding.flowLayout.setVisibility(View.GONE);
                }
            } else {
                binding.flowLayout.setVisibility(View.GONE);
            }
            // Runs the pending data-binding work now, so the views show this product before the
            // row is measured.
            binding.executePendingBindings();

        }

        private void bindPrice(Product data) {
            // When promo plans exist and showPromo is on, the else branch hides the whole price
            // block. Otherwise the block is filled here.
            if (data == null || !showPromo || data.getPromoPlans() == null || data.getPromoPlans().isEmpty()) {
                binding.originalPriceText.setVisibility(View.VISIBLE);
                binding.priceText.setVisibility(View.VISIBLE);

                if (data == null) {
                    binding.priceText.setText(null);
                } else {
                    // A coupon uses getPrice. A coupon price without a coupon uses the original
                    // price minus the coupon price when the original is larger. Anything else uses
                    // getPriceNoCoupon. For example, an original of 100 with a coupon price of 20
                    // shows 80, while an original of 15 with a coupon price of 20 falls back to
                    // getPrice.
                    if (data.hasCoupon()) {
                        binding.priceText.setText(PriceFormatter.formatSizedPrice(data.getSiteId(), data.getPrice(), R.dimen.qb_px_12, R.dimen.qb_px_20));
                    } else {
                        if(data.hasCouponPrice() && !data.hasCoupon()){
                                Double originalPrice = data.getOriginalPrice();
                                if(originalPrice != null && originalPrice > 0 && originalPrice > data.getCoupon().price){
                                    double ponsratePrice = originalPrice - data.getCoupon().price;
                                    binding.priceText.setText(PriceFormatter.formatSizedPrice(data.getSiteId(), ponsratePrice, R.dimen.qb_px_12, R.dimen.qb_px_20));
                                }else{
                                    binding.priceText.setText(PriceFormatter.formatSizedPrice(data.getSiteId(), data.getPrice(), R.dimen.qb_px_12, R.dimen.qb_px_20));
                                }
                        }else{
                            binding.priceText.setText(PriceFormatter.formatSizedPrice(data.getSiteId(), data.getPriceNoCoupon(), R.dimen.qb_px_12, R.dimen.qb_px_20));
                        }
                    }
                }
                // The plus price shows only when there is neither a coupon nor a coupon price, so
                // it never sits beside a coupon figure.
                if (data.hasPlusPrice()) {
                    if (data.hasCoupon()) {
                        binding.plusPriceText.setVisibility(View.GONE);
                    } else {
                        if (data.hasCouponPrice()){
                            binding.plusPriceText.setVisibility(View.GONE);
                        }else{
                            binding.plusPriceText.setVisibility(View.VISIBLE);
                            binding.plusPriceText.setText(PriceFormatter.formatPrice(data.getSiteId(), data.getMemberPrice()));
                        }
                    }
                } else {
                    binding.plusPriceText.setVisibility(View.GONE);
                }
                // The after-coupon icon shows for a coupon, or for a coupon price on a product
                // where isPDDProduct is true.
                if (data == null) {
                    binding.afterCouponIcon.setVisibility(View.GONE);
                }else if(data.hasCouponPrice() && data.isPDDProduct()){
                    binding.afterCouponIcon.setVisibility(View.VISIBLE);
                }else if(data.hasCoupon()){
                    binding.afterCouponIcon.setVisibility(View.VISIBLE);
                }else{
                    binding.afterCouponIcon.setVisibility(View.GONE);
                }

                if (data != null){
                    // The original price stays when it exceeds the price or a rebate exists.
                    // Otherwise it is cleared and hidden.
                    if(null!=data.getOriginalPrice() && null!=data.getPrice() && data.getOriginalPrice()>data.getPrice()){
                        binding.originalPriceText.setText(PriceFormatter.formatPrice(data.getSiteId(), data.getOriginalPrice()));
                    }else if (data.getRebate() != null) {
                        binding.originalPriceText.setText(PriceFormatter.formatPrice(data.getSiteId(), data.getOriginalPrice()));
                    } else{
                        binding.originalPriceText.setText(null);
                        binding.originalPriceText.setVisibility(View.GONE);
                    }
                }

            } else {
                // In promo mode every price view is hidden and the main price is cleared.
                binding.originalPriceText.setVisibility(View.GONE);
                binding.priceText.setVisibility(View.GONE);
                binding.priceText.setText(null);
                binding.afterCouponIcon.setVisibility(View.GONE);
                binding.originalPriceText.setVisibility(View.GONE);
                binding.plusPriceText.setVisibility(View.GONE);
            }
        }

        private void bindMiscs() {
            // Reads the adapter's product rather than the bind argument. The two match because
            // onBindViewHolder passes product.
            List<Misc> linkInfos = DetailSearchInfoAdapter.this.product.getMiscs();

            // Joins the texts of entries that are non-null, non-empty and not flagged by isDouBan,
            // using "/". For example, A, B and a flagged C give "A/B".
            List2String<Misc> listJoiner = new List2String<Misc>(linkInfos) {
                @Override
                protected String addText(Misc info) {
                    return info.getText();
                }

                @Override
                protected boolean canAdd(Misc info) {
                    return info != null && !TextUtils.isEmpty(info.getText()) && !info.isDouBan();
                }
            };
            String text = listJoiner.create(new List2String.Separator("/"));

            Misc doubanScore = null;
            // The loop keeps overwriting, so when several entries are flagged by isDouBan, the
            // last one becomes the tag.
            for (Misc info : linkInfos) {
                if (!info.isDouBan()) continue;
                doubanScore = info;
            }
            TagSpannableString doubanSpannableString = null;
            if (doubanScore != null) {
                // Wrapped in TagSpannableString so MiscFlowAdapter can style it as a tag.
                doubanSpannableString = new TagSpannableString(doubanScore.getText());
            }

            SpannableString spannableString = new SpannableString(text);

            List<Misc> _linkInfos = new ArrayList<>();
            // The links come from the subitems of every entry, not from the entries themselves.
            for (Misc info : linkInfos) {
                if (info.getSubitems() == null || info.getSubitems().isEmpty()) continue;
                _linkInfos.addAll(info.getSubitems());
            }

            for (Misc miscItem : _linkInfos) {
                if (TextUtils.isEmpty(miscItem.getLink())) continue;

                // Only the first occurrence of a subitem's text in the joined string gets linked.
                // Subitems without a link, or whose text is absent, are skipped. For example, in
                // "A/B" a subitem B covers the range 2 to 3.
                int index = text.indexOf(miscItem.getText());
                if (index < 0) {
                    continue;
                }
                int end = index + miscItem.getText().length();

                // The underline, click and colour spans all cover the same range.
                UnderlineSpan underlineSpan = new UnderlineSpan();
                spannableString.setSpan(underlineSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (listener != null) {
                            listener.onMiscClick(miscItem);
                        }
                        if (DetailSearchInfoAdapter.this.trackListener != null) {
                            DetailSearchInfoAdapter.this.trackListener.onTrack();
                        }
                    }
                };
                spannableString.setSpan(clickableSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#6F6F70"));
                spannableString.setSpan(colorSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            List<SpannableString> spannableStrings = new ArrayList<>();
            // The tag goes first and the joined text second, giving at most two flow items.
            if (doubanSpannableString != null) {
                spannableStrings.add(doubanSpannableString);
            }
            spannableStrings.add(spannableString);

            // Created once per holder and refilled on each bind, since clearAddAll replaces the
            // old items.
            if (miscAdapter == null) {
                miscAdapter = new MiscFlowAdapter();
            }
            miscAdapter.clearAddAll(spannableStrings);
            binding.flowLayout.setAdapter(miscAdapter);

        }

        private class MiscFlowAdapter extends FlowLayoutAdapter<SpannableString> {
            public MiscFlowAdapter() {
                this(new ArrayList<SpannableString>());
            }

            public MiscFlowAdapter(List<SpannableString> list) {
                super(list);
            }

            @Override
            public View getItemLayout(View flowLayout, int position, SpannableString item) {

                TextView textView = new TextView(flowLayout.getContext());
                // The id lets bindDataToView find this TextView through holder.getView.
                textView.setId(R.id.title);
                textView.setLines(1);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // Tag items get a background, padding and smaller text. Plain text instead gets
                // LinkMovementMethod, which its ClickableSpans need in order to receive taps.
                if (item instanceof TagSpannableString) {
                    textView.setBackgroundResource(R.drawable.detail_misc_douban_background);
                    int x_padding = flowLayout.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_7);
                    int y_padding = flowLayout.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_2);
                    textView.setPadding(x_padding, y_padding, x_padding, y_padding);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getResources().getDimensionPixelSize(R.dimen.qb_px_11));
                    textView.setTextColor(Color.parseColor("#6F6F70"));
                } else {
                    textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getResources().getDimensionPixelSize(R.dimen.qb_px_12));
                    textView.setTextColor(Color.parseColor("#6F6F70"));
                }
                return textView;
            }

            /**
             * Left empty because taps are handled by the ClickableSpans inside the text.
             */
            @Override
            public void onItemClick(int position, SpannableString item) {

            }

            @Override
            public void bindDataToView(FlowLayoutAdapter.ViewHolder holder, int position, SpannableString item) {
                TextView textView = (TextView) holder.getView(R.id.title);
                textView.setText(item);
            }
        }

        /**
         * A marker type only. Its class is what getItemLayout checks to choose the tag styling.
         */
        private class TagSpannableString extends SpannableString {
            public TagSpannableString(CharSequence source) {
                super(source);
            }
        }
    }
}

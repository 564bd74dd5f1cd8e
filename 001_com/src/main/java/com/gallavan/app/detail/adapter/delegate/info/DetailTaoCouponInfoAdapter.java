/*
 * Shows one summary row for a TaoCouponProduct in a detail list. The adapter reports one item when
 * its inherited product is set and none otherwise, creates a data-bound holder from
 * detail_item_tao_product_info_layout, and passes the product to that holder on bind. The holder
 * fills in the title with a market icon in front, the current price in two text sizes, a
 * struck-through original price and the shop name.
 */
package com.gallavan.app.detail.adapter.delegate.info;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.delegate.DetailNeedProductAdapter;
import com.gallavan.app.detail.databinding.DetailItemTaoProductInfoLayoutBinding;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.spans.CenterAlignImageSpan;

public class DetailTaoCouponInfoAdapter extends DetailNeedProductAdapter<TaoCouponProduct> {


    @Override
    public int getItemCount() {
        // There is one row at most, so with no product nothing is bound and bindData is not
        // reached with a null product through this adapter.
        return product == null ? 0 : 1;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are ignored, and their views are left untouched.
        if (holder instanceof CouponInfoViewHolder) {
            ((CouponInfoViewHolder) holder).bindData(product);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CouponInfoViewHolder(DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.detail_item_tao_product_info_layout,
                parent,
                false));
    }

    private class CouponInfoViewHolder extends BindingViewHolder<DetailItemTaoProductInfoLayoutBinding, TaoCouponProduct> {

        public CouponInfoViewHolder(@NonNull DetailItemTaoProductInfoLayoutBinding binding) {
            super(binding);
        }

        @Override
        protected void bindData(TaoCouponProduct item) {
            super.bindData(item);
            binding.setProductInfo(item);

            // The two spaces give the image span a character to cover. The span takes index 0
            // only, so the second space stays as a gap between the icon and the title text.
            String prefix = "  ";
            SpannableString spannableString = new SpannableString(prefix + item.getTitle());
            Market market = item.getMarket();
            CenterAlignImageSpan iconSpan;
            // Market id 83 selects the detail_icon_tmall image. A null market or any other id
            // falls back to detail_icon_taobao.
            if (market != null && market.getId().intValue() == 83) {
                // 天猫
                iconSpan = new CenterAlignImageSpan(R.mipmap.detail_icon_tmall);
            } else {
                // 淘宝
                iconSpan = new CenterAlignImageSpan(R.mipmap.detail_icon_taobao);
            }
            spannableString.setSpan(iconSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.title.setText(spannableString);

            // 价格
            binding.price.setText(
                    PriceFormatter.formatSizedPrice(item.getSiteId(), item.getPrice(),
                    R.dimen.qb_px_12, R.dimen.qb_px_20));
            // The original price gets its own spannable so that the strikethrough can cover the
            // whole formatted text, from 0 to its length.
            SpannableString spannableString2 = new SpannableString(String.format("%s", PriceFormatter.format(item.getSiteId(), item.getOriginalPrice())));
            spannableString2.setSpan(new StrikethroughSpan(), 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.orgPrice.setText(spannableString2);

            // The shop name is cleared with null when there is no market, so a recycled holder
            // does not keep the previous product's shop.
            binding.shopName.setText(market == null ? null : market.getShopName());

            // Flushes the productInfo binding during this call instead of deferring it, so the
            // bound views are current when bindData returns.
            binding.executePendingBindings();
        }
    }
}

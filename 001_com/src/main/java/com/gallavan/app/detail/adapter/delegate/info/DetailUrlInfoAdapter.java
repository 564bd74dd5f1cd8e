/*
 * Shows a product's image, title, price and site name as at most one row in a vlayout list, laid
 * out by a LinearLayoutHelper. The row exists when the inherited product has a title or an image
 * URL, and the holder reads that product directly on bind. For a price-protected product the title
 * starts with a clickable icon, and the title view is kept so getAnchorLocation can report its
 * screen position. Taps on that icon and on the tip view go to the UrlActionListener given to the
 * constructor, and setTipVisible rebinds to show or hide the tip.
 */
package com.gallavan.app.detail.adapter.delegate.info;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.delegate.DetailNeedProductAdapter;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PromoPlan;
import com.gallavan.core.AppContext;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.spans.CenterAlignImageSpan;

import java.util.List;

public class DetailUrlInfoAdapter extends DetailNeedProductAdapter<Product> {

    /**
     * Read during bind to show or hide the tip view, and changed only through setTipVisible.
     */
    private boolean tipVisible;

    /**
     * Title view of the last bound price-protected row. It stays null until such a row is bound,
     * and later binds do not clear it.
     */
    private TextView titleView;

    private UrlActionListener listener;

    /**
     * Reused output of getAnchorLocation, holding screen x, screen y, then a size taken from
     * qb_px_15. Callers get this same array on every call.
     */
    private int[] anchorLocation = new int[3];

    public DetailUrlInfoAdapter(UrlActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (product == null) return 0;
        // The row is hidden only when the title and the image URL are both empty; either one alone
        // is enough to show it.
        boolean nameEmpty = TextUtils.isEmpty(product.getTitle());
        boolean urlEmpty = TextUtils.isEmpty(product.getImageUrl());

        return (nameEmpty && urlEmpty) ? 0 : 1;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UrlInfoViewHolder) {
            ((UrlInfoViewHolder) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UrlInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_url_info_layout_new, parent, false));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public void setTipVisible(boolean visible) {
        this.tipVisible = visible;
        // Rebinds the rows so that bind runs again and reads the new flag.
        notifyDataSetChanged();
    }

    public int[] getAnchorLocation() {
        // Until a price-protected row has been bound, the array comes back untouched, which means
        // all zeros the first time.
        if (titleView == null) return anchorLocation;
        // Fills index 0 and index 1 with the title's x and y on screen; index 2 is set below.
        titleView.getLocationOnScreen(this.anchorLocation);
        // Moves x 10 pixels to the left, so a title at x = 200 reports 190.
        anchorLocation[0] -= 10;
        // Index 2 is half of qb_px_15 in pixels, using integer division; if the dimension resolves
        // to 15 px, the value is 7.
        anchorLocation[2] = AppContext.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_15) / 2;
        return anchorLocation;
    }

    public interface UrlActionListener {
        void onPriceProtectionClick();

        void onMoreClick2();
    }

    private class UrlInfoViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageView;

        private TextView titleText;

        private ViewGroup priceLayout;

        private TextView priceText;

        private TextView orgPriceText;

        private View blankView;

        private TextView marketNameText;

        private View tipView;

        public UrlInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            titleText = itemView.findViewById(R.id.title);
            priceLayout = itemView.findViewById(R.id.price_layout);
            priceText = itemView.findViewById(R.id.price);
            orgPriceText = itemView.findViewById(R.id.org_price);
            blankView = itemView.findViewById(R.id.blank_view);
            marketNameText = itemView.findViewById(R.id.market_name);
            tipView = itemView.findViewById(R.id.tip);
        }

        public void bind() {
            ImageUtil.shared().load(imageView, product.getImageUrl());
            // A null title becomes an empty string so the spannable can still be built. In that
            // case getItemCount let the row through on the image URL alone.
            SpannableString spannableString = new SpannableString(product.getTitle() == null ? "" : product.getTitle());
            if (product.isPriceProtected()) {
                // 创建一个SpannableString对象
                spannableString = new SpannableString("  " + spannableString);
                // 创建一个图标Span对象，参数为图片的资源id
                CenterAlignImageSpan iconSpan = new CenterAlignImageSpan(R.mipmap.detail_price_protection);
                // 将图标Span附加到SpannableString对象上
                spannableString.setSpan(iconSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Only the icon character is clickable, and a tap on it calls
                // onPriceProtectionClick. The rest of the title does not react to taps.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (listener != null) {
                            listener.onPriceProtectionClick();
                        }
                    }
                }, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A ClickableSpan receives touches only when its TextView has a
                // LinkMovementMethod. Once set here, it stays on the view when the holder is
                // reused.
                titleText.setMovementMethod(LinkMovementMethod.getInstance());
                // Stored so that getAnchorLocation measures this title.
                titleView = titleText;
            }

            tipView.setVisibility(tipVisible ? View.VISIBLE : View.GONE);
            // The click handler is attached again on each bind, and it checks for a null listener
            // at click time.
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick2();
                    }
                }
            });
            titleText.setText(spannableString);
            List<PromoPlan> promoPlans = product.getPromoPlans();
            // With no promo plans the price block is shown. With any plans it is swapped for the
            // blank view, and the price texts keep whatever was set last.
            if ( (promoPlans == null || product.getPromoPlans().isEmpty()) ) {
                blankView.setVisibility(View.GONE);
                priceLayout.setVisibility(View.VISIBLE);
                priceText.setText(PriceFormatter.formatSizedPrice(product.getSiteId(), product.getPrice(), R.dimen.qb_px_11, R.dimen.qb_px_20));
                // The original price is shown only when both prices exist and their values differ.
                // For example, 99 against 129 shows 129, while 99 against 99 clears it. Comparing
                // doubleValue compares the values, not the boxed objects.
                if (product.getPrice() != null && product.getOriginalPrice() != null && product.getPrice().doubleValue() != product.getOriginalPrice().doubleValue()) {
                    orgPriceText.setText(PriceFormatter.format(product.getSiteId(), product.getOriginalPrice()));
                } else {
                    orgPriceText.setText(null);
                }
            } else {
                priceLayout.setVisibility(View.GONE);
                blankView.setVisibility(View.VISIBLE);
            }

            Market market = product.getMarket();
            // This row shows the site name, not the shop name, and null clears it when there is no
            // market.
            marketNameText.setText(market == null ? null : market.getSiteName());
        }
    }
}

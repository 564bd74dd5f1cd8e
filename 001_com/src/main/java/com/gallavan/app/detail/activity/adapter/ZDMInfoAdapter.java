/*
 * Shows one product's detail card as a vlayout section, with a single list item while a
 * ProductInfo is set and none when it is null. The view holder reads that info and fills the
 * title, image pager, price and price note, a tag row, a promo row, a label row, the
 * search-by-image button and the recommend block. Small FlowAdapter subclasses render those rows;
 * an entry that is null in a tag or promo list is drawn as the worth icon, and binding it stores
 * that icon in anchorView. getAnchorLocation then reads anchorView to report where the icon sits
 * on screen, so it only gives real coordinates after a bind that drew the icon. Taps go to the
 * ItemActionListener, looked up when the tap happens, so setListener may be called before or after
 * binding.
 */
package com.gallavan.app.detail.activity.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.ZDMPriceInfoView;
import com.gallavan.app.detail.activity.view.ZDMRecommendView;
import com.gallavan.app.detail.databinding.DetailLayoutInfoOfZdmNewBinding;
import com.gallavan.app.enty.LabelInfo;
import com.gallavan.app.enty.ProductCard;
import com.gallavan.app.enty.ProductInfo;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;
import com.gallavan.core.view.flow.FlowAdapter;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import layout.ItemLayoutHelper;
import util.DetailViewBinder;
import util.DimenUtils;
import util.PriceFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Delegate adapter for one vlayout section: getItemCount returns 1 when info is set and 0
 * otherwise, and every row is built from that single info object.
 */
@Deprecated
public class ZDMInfoAdapter extends GWDDelegateAdapter.Adapter {
    /**
     * The product being shown; null means the section has no item, which is why the bind code can
     * read it without null checks.
     */
    private ProductInfo info;
    private ItemActionListener listener;
    /**
     * Set by the flow adapters' bindView when they bind the null (icon) entry; read only by
     * getAnchorLocation.
     */
    private ImageView anchorView;
    /**
     * Default true; the recommend block shows only when this is true and the info has a recommend
     * object.
     */
    private boolean recommendEnabled = true;
    /**
     * One reused array holding x, y and height; each call to getAnchorLocation overwrites it and
     * returns the same instance, so a caller that keeps it sees later values.
     */
    private int[] location = new int[3];

    /**
     * Screen position of the worth icon: x, y and its height.
     */
    public int[] getAnchorLocation() {
        // With no icon bound yet this returns the array unchanged: all zeros at first, or whatever
        // the previous call wrote.
        if (anchorView == null) {
            return location;
        }
        // getLocationOnScreen fills only slots 0 and 1, so the height goes into slot 2 separately.
        anchorView.getLocationOnScreen(location);
        location[2] = anchorView.getHeight();
        // Example: icon at screen (120, 800) with height 40 gives x 110, y 800 plus the qb_px_4
        // pixel size, and height 40.
        location[1] += DimenUtils.getPx(R.dimen.qb_px_4);
        // Shifts x left by a raw 10 pixels, not by a dimen resource, so the offset does not scale
        // with density.
        location[0] -= 10;
        return location;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies at once so a bound holder rebinds and shows or hides the recommend block under the
     * new flag.
     */
    public void setRecommendEnabled(boolean recommendEnabled) {
        this.recommendEnabled = recommendEnabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return info==null? 0:1;
    }

    /**
     * Each new info triggers a full rebind; passing null makes getItemCount 0, so the item is
     * removed.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setInfo(ProductInfo info) {
        this.info = info;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each holder binds itself from the adapter's current info; getItemCount is 0 when info is
        // null, so bindData is only reached with info set.
        if (holder instanceof SummaryViewHolder) {
            ((SummaryViewHolder)holder).bindData();
        }

        if (holder instanceof InfoViewHolder) {
            ((InfoViewHolder) holder).bindData();
        }
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The section's arrangement comes from ItemLayoutHelper, created fresh on each call.
        ItemLayoutHelper layoutHelper = new ItemLayoutHelper();
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same layout into an InfoViewHolder; attachToRoot is false
        // because RecyclerView adds the view itself.
        return new InfoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_layout_info_of_zdm_new, parent, false));
    }

    /**
     * Binds a compact summary through its own adapter field instead of the outer fields: title,
     * recommend block, price, price note, subtitle, labels and promos.
     */
    private class SummaryViewHolder extends RecyclerView.ViewHolder {

        private ZDMPriceInfoView priceInfoView;
        private GWDTextView titleView;
        private TextView priceView;
        private TextView subtitleView;
        private FlowLayout labelLayout;
        private FlowLayout promoLayout;
        private ZDMRecommendView recommendView;

        ZDMInfoAdapter adapter;

        public void bindData() {
            DetailViewBinder.bindTitleText(titleView, adapter.info);
            {
                // The recommend callback reads adapter.listener when tapped, so a listener set
                // after binding still gets the tap.
                ProductCard.ProductRecommend recommend = adapter.info.getProductRecommend();
                if (recommend != null && adapter.recommendEnabled) {
                    ZDMRecommendView.RecommendViewData data = new ZDMRecommendView.RecommendViewData(recommend.title, recommend.items);
                    recommendView.setCallback(new ZDMRecommendView.RecommendCallback() {
                        @Override
                        public void onRecommendClick(String title, List<String> productIds) {
                            if (adapter.listener != null) {
                                adapter.listener.onRecommendClick(title, productIds);
                            }
                        }
                    });
                    recommendView.setData(data);
                    recommendView.setVisibility(View.VISIBLE);

                    Map<Integer, Map<String, String>> maps = recommend.items;
                    List<Map<String, String>> list = new ArrayList<>();
                    if (maps != null && !maps.isEmpty()) {
                        for (Integer key : maps.keySet()) {
                            Map<String, String> map = maps.get(key);
                            list.add(map);
                        }
                    }
                } else {
                    recommendView.setVisibility(View.GONE);
                }
            }
            // The promotion price wins when present; with promotion null and price 99.0 the
            // formatter gets 99.0, with the site id choosing the currency and three dimens giving
            // the text sizes.
            Double promotionPrice = adapter.info.getPromotionPrice();
            if (promotionPrice == null) {
                promotionPrice = adapter.info.getPrice();
            }
            SpannableString spannableString = PriceFormatter.formatPrice(adapter.info.getSiteId(), promotionPrice, R.dimen.qb_px_14, R.dimen.qb_px_16, R.dimen.qb_px_20);
            priceView.setText(spannableString);
            String priceInfo = adapter.info.getPriceInfoClean();
            // A null or empty price note hides the note view instead of showing blank space.
            if (TextUtils.isEmpty(priceInfo)) {
                priceInfoView.setVisibility(View.GONE);
            } else {
                priceInfoView.setPriceInfo(priceInfo);
                priceInfoView.setVisibility(View.VISIBLE);
            }

            {
                String subtitle = adapter.info.getSubtitle();
                if (TextUtils.isEmpty(subtitle)) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    subtitleView.setText(subtitle);
                    subtitleView.setVisibility(View.VISIBLE);
                }
            }

            List<LabelInfo> labels = adapter.info.getLabels();
            // Null and empty label lists both hide the row; an adapter is set only when there is
            // something to show.
            if (labels == null || labels.isEmpty()) {
                labelLayout.setVisibility(View.GONE);
            } else {
                labelLayout.setVisibility(View.VISIBLE);
                SummaryLabelFlowAdapter flowAdapter = new SummaryLabelFlowAdapter(labels);
                labelLayout.setAdapter(flowAdapter);
            }

            List<Pair<String, String>> promos =  adapter.info.getPromos();
            // Promos are copied so that inserting the icon entry never changes the info's own
            // list.
            List<Pair<String, String>> datas = new ArrayList<>();
            if (promos != null) {
                datas.addAll(promos);
            }
            // a null entry stands for the worth icon
            if (adapter.info.isPriceProtected()) {
                // Inserted at index 0 so the icon leads the row; two promos plus protection give
                // [null, p1, p2], three items.
                datas.add(0, null);
            }
            // The row shows when it has the icon or at least one promo; the adapter is set even
            // when the list is empty.
            if (!datas.isEmpty()) {
                promoLayout.setVisibility(View.VISIBLE);
            } else {
                promoLayout.setVisibility(View.GONE);
            }
            SummaryPromoFlowAdapter flowAdapter = new SummaryPromoFlowAdapter(datas);
            promoLayout.setAdapter(flowAdapter);

        }

        protected SummaryViewHolder() {
            super(null);
        }

        /**
         * Gray 13-size text per label, divided by thin vertical lines.
         */
        private class SummaryLabelFlowAdapter extends FlowAdapter<LabelInfo> {

            public SummaryLabelFlowAdapter(List<LabelInfo> datas) {
                super(datas);
            }

            @Override
            public View createItemView(View context, int position, LabelInfo data) {
                // The text view gets id title so that bindView's setText(R.id.title) finds it;
                // creating and binding the view are separate steps.
                GWDTextView textView = new GWDTextView(context.getContext());
                textView.setId(R.id.title);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getPx(R.dimen.qb_px_13));
                textView.setTextColor(Color.parseColor("#999999"));
                textView.setLayoutParams(params);
                // The first label has no left padding so it lines up with the row's start; later
                // labels get padding on both sides of the separator.
                if (position  == 0) {
                    textView.setPadding(0, 0, DimenUtils.getPx(R.dimen.qb_px_5), 0);
                } else {
                    textView.setPadding(DimenUtils.getPx(R.dimen.qb_px_5), 0, DimenUtils.getPx(R.dimen.qb_px_5), 0);
                }

                return textView;
            }

            @Override
            public View createSeparator(FlowLayout viewGroup, int position, LabelInfo data) {
                View view = new View(viewGroup.getContext());
                view.setBackgroundColor(Color.parseColor("#DFDFDF"));
                // Separator is a 0.5 by 12.5 dimen vertical line in light gray.
                view.setLayoutParams(new ViewGroup.LayoutParams(DimenUtils.getPx(R.dimen.qb_px_0p5), DimenUtils.getPx(R.dimen.qb_px_12p5)));
                return view;
            }

            @Override
            public void bindView(FlowHolder holder, int position, LabelInfo data) {

                holder.setText(R.id.title, data.getTitle());
            }

            /**
             * Label taps are ignored.
             */
            @Override
            public void onItemClick(int position, LabelInfo data) {

            }
        }

        /**
         * Promo row: a null entry becomes the worth icon image and any other entry inflates the
         * promo item layout.
         */
        private class SummaryPromoFlowAdapter extends FlowAdapter<Pair<String, String>> {

            public SummaryPromoFlowAdapter(List<Pair<String, String>> datas) {
                super(datas);
            }

            @Override
            public View createItemView(View context, int position, Pair<String, String> data) {
                if (data != null) {
                    // With a null parent the inflated root keeps none of the layout_ attributes
                    // from its XML.
                    return LayoutInflater.from(context.getContext()).inflate(R.layout.detail_zdm_item_promo_layout, null);
                }
                ImageView imageView = new ImageView(context.getContext());
                imageView.setId(R.id.image);
                imageView.setImageResource(R.drawable.detail_worth_icon_new);

                return imageView;
            }

            @Override
            public void bindView(FlowHolder holder, int position, Pair<String, String> data) {
                if (data != null) {
                    // Shows the pair's second value; the first value is what a tap passes to
                    // onPromoClick.
                    holder.setText(R.id.title, data.second);
                    return;
                }
                // Records this icon as the anchor that getAnchorLocation measures.
                adapter.anchorView = (ImageView) holder.findView(R.id.image);
            }

            @Override
            public void onItemClick(int position, Pair<String, String> data) {
                // Taps on the icon do nothing; other taps pass the pair's first value to the
                // listener as the url.
                if (data == null) {
                    return;
                }
                if (adapter.listener != null) {
                    adapter.listener.onPromoClick(data.first);
                }
            }
        }
    }

    /**
     * Fills the view-bound detail layout from the outer adapter's info, listener and
     * recommendEnabled fields.
     */
    private class InfoViewHolder extends RecyclerView.ViewHolder {
        private DetailLayoutInfoOfZdmNewBinding binding;
        private ImageViewPagerAdapter imagePagerAdapter;

        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            // The binding is made once per holder here and reused by every bindData call.
            binding = DetailLayoutInfoOfZdmNewBinding.bind(itemView);
        }

        private void bindData() {
            DetailViewBinder.bindTitle(binding.titleView, info);
            // A null image list becomes an empty list, and an empty list gets the single main
            // image url, so the pager has at least one entry.
            List<String> images = info.getImageUrls();
            if (images == null) {
                images = new ArrayList<>();
            }
            if (images.isEmpty()) {
                images.add(info.getImageUrl());
            }

            // A missing market object leads to null text rather than a crash.
            binding.marketTextView.setText(info.getMarket()==null? null:info.getMarket().getName());
            binding.saleCountTextView.setText(info.getSaleOrRevuewCount());

            // A new pager adapter is made on every bind; each page selection is passed to the
            // listener as its index, and nothing is sent when no listener is set.
            imagePagerAdapter = new ImageViewPagerAdapter(binding.imageViewPager.getContext());
            imagePagerAdapter.setOnPageSelectListener(new ImageViewPagerAdapter.OnPageSelectListener() {
                @Override
                public void onPageSelected(int position) {
                    if (listener == null) {
                        return;
                    }

                    listener.onImagePageSelected(position);
                }
            });
            binding.imageViewPager.setAdapter(imagePagerAdapter);
            imagePagerAdapter.setImageUrls(images);

            // Labels are copied into a new list, so filtering and adding the icon never touch the
            // info's own list. Null and invisible labels are dropped first, then the icon goes in
            // at index 0 so it always leads the row. A null getLabelsNew counts as an empty list.
            List<LabelInfo> displayLabels = info.getLabelsNew();
            if (displayLabels == null) {
                displayLabels = new ArrayList<>();
            }
            {
                List<LabelInfo> list = new ArrayList<>();
                for (LabelInfo label : displayLabels) {
                    if (label != null && label.isVisible()) {
                        list.add(label);
                    }
                }
                // a null entry stands for the worth icon
                if (info.isPriceProtected()) {
                    list.add(0, null);
                }

                // Empty only if no label remains and the price is not protected.
                if (!list.isEmpty()) {
                    // The price tag row draws the icon for the null entry and small text for each
                    // label.
                    PriceTagFlowAdapter flowAdapter = new PriceTagFlowAdapter(list);
                    binding.tagFlowLayout.setAdapter(flowAdapter);
                    binding.tagFlowLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.tagFlowLayout.setVisibility(View.GONE);
                }
            }

            List<Pair<String, String>> promos = info.getPromos();
            // Promos are copied into a new list; this bind adds no icon entry to the promo row.
            List<Pair<String, String>> datas = new ArrayList<>();
            if (promos != null) {
                datas.addAll(promos);
            }
            // Same fallback as the summary: the promotion price when present, otherwise the base
            // price, shown with the site's currency symbol.
            Double promotionPrice = info.getPromotionPrice();
            if (promotionPrice == null) {
                promotionPrice = info.getPrice();
            }
            binding.priceView.setPrice(PriceFormatter.getCurrencySymbol(info.getSiteId()), promotionPrice);
            String priceInfo = info.getPriceInfoClean();
            if (TextUtils.isEmpty(priceInfo)) {
                binding.priceInfoView.setVisibility(View.GONE);
            } else {
                binding.priceInfoView.setPriceInfo(priceInfo);
                binding.priceInfoView.setVisibility(View.VISIBLE);
            }



            // The adapter is replaced only when there are promos; an empty list just hides the row
            // and leaves its old adapter.
            if (!datas.isEmpty()) {
                PromoFlowAdapter flowAdapter = new PromoFlowAdapter(datas);
                binding.promoFlowLayout.setAdapter(flowAdapter);
                binding.promoFlowLayout.setVisibility(View.VISIBLE);
            } else {
                binding.promoFlowLayout.setVisibility(View.GONE);
            }

            List<LabelInfo> labels = info.getLabels();
            // Visibility is toggled on the container while the adapter goes into the flow layout
            // inside it.
            if (labels == null || labels.isEmpty()) {
                binding.labelContainer.setVisibility(View.GONE);
            } else {
                binding.labelContainer.setVisibility(View.VISIBLE);
                LabelFlowAdapter flowAdapter = new LabelFlowAdapter(labels);
                binding.labelFlowLayout.setAdapter(flowAdapter);
            }

            // The switch sets visibility only; the click listener is attached either way, but a
            // hidden button cannot be tapped.
            binding.searchImageView.setVisibility(info.isSearchImageSwitch() ? View.VISIBLE : View.GONE);
            binding.searchImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSearchImageClick();
                    }
                }
            });

            {
                // Shown only when a recommend object exists and recommendEnabled is true; the
                // callback checks listener at tap time.
                ProductCard.ProductRecommend recommend = info.getProductRecommend();
                if (recommend != null && recommendEnabled) {
                    ZDMRecommendView.RecommendViewData data = new ZDMRecommendView.RecommendViewData(recommend.title, recommend.items);
                    binding.recommendView.setCallback(new ZDMRecommendView.RecommendCallback() {
                        @Override
                        public void onRecommendClick(String title, List<String> productIds) {
                            if (listener != null) {
                                listener.onRecommendClick(title, productIds);
                            }
                        }
                    });
                    binding.recommendView.setData(data);
                    binding.recommendView.setVisibility(View.VISIBLE);
                } else {
                    binding.recommendView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Same look as the summary label row: 13-size gray text, no left padding on the first
         * item, and 0.5 by 12.5 separators.
         */
        private class LabelFlowAdapter extends FlowAdapter<LabelInfo> {

            public LabelFlowAdapter(List<LabelInfo> datas) {
                super(datas);
            }

            @Override
            public View createItemView(View context, int position, LabelInfo data) {
                GWDTextView textView = new GWDTextView(context.getContext());
                textView.setId(R.id.title);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getPx(R.dimen.qb_px_13));
                textView.setTextColor(Color.parseColor("#999999"));
                textView.setLayoutParams(params);

                if (position  == 0) {
                    textView.setPadding(0, 0, DimenUtils.getPx(R.dimen.qb_px_5), 0);
                } else {
                    textView.setPadding(DimenUtils.getPx(R.dimen.qb_px_5), 0, DimenUtils.getPx(R.dimen.qb_px_5), 0);
                }

                return textView;
            }

            @Override
            public View createSeparator(FlowLayout viewGroup, int position, LabelInfo data) {
                View view = new View(viewGroup.getContext());
                view.setBackgroundColor(Color.parseColor("#DFDFDF"));
                view.setLayoutParams(new ViewGroup.LayoutParams(DimenUtils.getPx(R.dimen.qb_px_0p5), DimenUtils.getPx(R.dimen.qb_px_12p5)));
                return view;
            }

            @Override
            public void bindView(FlowHolder holder, int position, LabelInfo data) {

                holder.setText(R.id.title, data.getTitle());
            }

            @Override
            public void onItemClick(int position, LabelInfo data) {

            }
        }

        /**
         * A null entry becomes the worth icon, and each label becomes 11-size gray text sized
         * straight from resources.
         */
        private class PriceTagFlowAdapter extends FlowAdapter<LabelInfo> {

            public PriceTagFlowAdapter(List<LabelInfo> datas) {
                super(datas);
            }

            @Override
            public View createItemView(View context, int position, LabelInfo data) {
                if (data != null) {
                    TextView textView = new GWDTextView(context.getContext());
                    textView.setId(R.id.title);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.qb_px_11));
                    textView.setTextColor(Color.parseColor("#999999"));
                    return textView;
                }
                ImageView imageView = new ImageView(context.getContext());
                imageView.setId(R.id.image);
                imageView.setImageResource(R.drawable.detail_worth_icon_new);

                return imageView;
            }

            @Override
            public View createSeparator(FlowLayout viewGroup, int position, LabelInfo data) {
                View view = new View(viewGroup.getContext());
                view.setBackgroundColor(Color.parseColor("#DFDFDF"));
                // For the null icon entry the separator is sized 0 by 0, so no line is drawn;
                // label entries get a 0.5 by 8.5 line.
                if (data == null) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(DimenUtils.getPx(R.dimen.qb_px_0), DimenUtils.getPx(R.dimen.qb_px_0)));
                } else {
                    view.setLayoutParams(new ViewGroup.LayoutParams(DimenUtils.getPx(R.dimen.qb_px_0p5), DimenUtils.getPx(R.dimen.qb_px_8p5)));
                }

                return view;
            }

            @Override
            public void bindView(FlowHolder holder, int position, LabelInfo data) {
                if (data != null) {
                    holder.setText(R.id.title, data.getTitle());
                } else {
                    // Binding the icon entry stores it as the anchor for getAnchorLocation.
                    anchorView = (ImageView) holder.findView(R.id.image);
                }
            }

            /**
             * Tag taps are ignored.
             */
            @Override
            public void onItemClick(int position, LabelInfo data) {

            }
        }

        /**
         * Promo row with a trailing arrow drawable on each text item and the icon for a null
         * entry.
         */
        private class PromoFlowAdapter extends FlowAdapter<Pair<String, String>> {

            public PromoFlowAdapter(List<Pair<String, String>> datas) {
                super(datas);
            }

            @Override
            public View createItemView(View context, int position, Pair<String, String> data) {
                if (data != null) {
                    return LayoutInflater.from(context.getContext()).inflate(R.layout.detail_zdm_item_promo_layout, null);
                }
                ImageView imageView = new ImageView(context.getContext());
                imageView.setId(R.id.image);
                imageView.setImageResource(R.drawable.detail_worth_icon_new);

                return imageView;
            }

            @Override
            public void bindView(FlowHolder holder, int position, Pair<String, String> data) {
                if (data != null) {
                    TextView tv = (TextView) holder.findView(R.id.title);
                    if (!TextUtils.isEmpty(data.second)) {
                        // drop a trailing ">" from the promo text
                        Pattern pattern = Pattern.compile(">$");
                        Matcher matcher = pattern.matcher(data.second);
                        boolean matchResult = matcher.find();
                        if (matchResult) {
                            // Example: "Save 10 off>" is shown as "Save 10 off"; only one final
                            // character goes, so "a>>" becomes "a>".
                            String title = data.second.substring(0, data.second.length() - 1);
                            tv.setText(title);
                        } else {
                            tv.setText(data.second);
                        }
                    } else {
                        // Null or empty text is set as is, without the suffix check.
                        tv.setText(data.second);
                    }

                    // The arrow is placed at the end side of the text and separated by qb_px_3,
                    // whether or not a ">" was removed.
                    Drawable drawable = tv.getResources().getDrawable(R.drawable.detail_promo_item_row);
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                    tv.setCompoundDrawablePadding(tv.getResources().getDimensionPixelSize(R.dimen.qb_px_3));

                    return;
                }
                // The icon entry becomes the anchor measured by getAnchorLocation.
                anchorView = (ImageView) holder.findView(R.id.image);
            }

            @Override
            public void onItemClick(int position, Pair<String, String> data) {
                // Icon taps are ignored; other taps send the pair's first value as the promo url.
                if (data == null) {
                    return;
                }
                if (listener != null) {
                    listener.onPromoClick(data.first);
                }
            }
        }
    }

    /**
     * Callbacks from the card: promo tap with its url, search image tap, recommend tap with title
     * and product ids, and image page changes. Each call site checks that a listener is set.
     */
    public interface ItemActionListener {
        void onPromoClick(String url);
        void onSearchImageClick();
        void onRecommendClick(String title, List<String> productIds);
        void onImagePageSelected(int index);
    }
}

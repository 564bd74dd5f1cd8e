/*
 * Lists promos for the brand info edit screen, one row per Promo in the list inherited from
 * BrandPromoAdapter, on a section background taken from a colour resource. Each row shows a logo
 * and an icon loaded through ImageUtil, the description as its name, the title with every match of
 * a regex string resource painted red, and the subtitle. Tapping the row's item_area passes the
 * promo to the inherited PromoClickListener when one is set.
 */
package com.gallavan.app.brand.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.enty.Promo;
import com.gallavan.core.AppManager;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrandInfoEditPromoAdapter extends BrandPromoAdapter {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates EditPromoViewHolder, so this branch handles every row.
        if (holder instanceof EditPromoViewHolder) {
            ((EditPromoViewHolder)holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // onCreateLayoutHelper receives no view or context, so the colour resource is read through
        // AppManager's shared context.
        helper.setBgColor(AppManager.shared().sharedContext().getResources().getColor(R.color.brand_list_background));
        return helper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EditPromoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_info_edit_promo_layout, parent, false));
    }

    private class EditPromoViewHolder extends RecyclerView.ViewHolder {

        private ImageView logoView;

        private ImageView imageView;

        private TextView titleView;

        private TextView highlightView;

        private TextView subtitleView;

        private View clickView;

        public EditPromoViewHolder(@NonNull View itemView) {
            super(itemView);
            // View ids differ from the field names: logoView is R.id.image, imageView is
            // R.id.icon, highlightView is R.id.title and titleView is R.id.name.
            logoView = itemView.findViewById(R.id.image);
            imageView = itemView.findViewById(R.id.icon);
            subtitleView = itemView.findViewById(R.id.subtitle);
            highlightView = itemView.findViewById(R.id.title);
            titleView = itemView.findViewById(R.id.name);
            clickView = itemView.findViewById(R.id.item_area);
        }

        public void bind(int position) {
            Promo promo = promos.get(position);
            ImageUtil.shared().load(logoView, promo.getLogo());
            // The name view shows getDesc, not getTitle; the title is shown in highlightView
            // below.
            titleView.setText(promo.getDesc());

            // Hidden first so that a recycled row whose promo has an empty title does not show the
            // previous text.
            highlightView.setVisibility(View.GONE);
            String highlight = promo.getTitle();
            if (!TextUtils.isEmpty(highlight)) {
                highlightView.setVisibility(View.VISIBLE);

                SpannableString string = new SpannableString(highlight);

                // The pattern is compiled from the string resource on every bind, and each
                // non-overlapping match gets its own span. For example, a match covering
                // characters 5 to 7 colours exactly those three.
                Pattern pattern = Pattern.compile(highlightView.getContext().getResources().getString(R.string.brand_highlight_pattern));
                Matcher matcher = pattern.matcher(highlight);
                while (matcher.find()) {
                    String item = matcher.group();
                    // matcher.start() plus the group's length equals matcher.end(). The inclusive
                    // flags only affect text inserted at the span's edges later.
                    string.setSpan(new ForegroundColorSpan(Color.parseColor("#F24343")), matcher.start(), matcher.start() + item.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }

                highlightView.setText(string);
            }

            ImageUtil.shared().load(imageView, promo.getIcon());

            subtitleView.setText(promo.getSubtitle());

            // Re-set on every bind so the captured promo belongs to this position; the listener is
            // read at tap time.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPromoClick(promo);
                    }
                }
            });
        }
    }
}

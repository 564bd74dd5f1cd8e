/*
 * Shows a single shop row while a shop is set: the shop icon, plus up to three evaluation titles
 * and scores, each given a color and an icon by its level. setShop stores the shop and refreshes
 * the adapter. The holder gathers the left, center and right title, score and level-icon views
 * into three parallel lists, so evaluation i fills slot i. Animated GIF icons load through a
 * Fresco controller, and all other icons load through the shared image loader.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailItemBindShopBinding;
import com.gallavan.app.enty.Shop;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.core.util.images.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class DetailShopAdapter extends DetailDelegateAdapter {

    private Shop shop;

    @Override
    public int getItemCount() {
        return shop == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShopViewHolder) {
            ((ShopViewHolder)holder).bindData(shop);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShopViewHolder(
                DataBindingUtil.inflate(
                        LayoutInflater.from(parent.getContext()),
                        R.layout.detail_item_bind_shop,
                        parent,
                        false
                )
        );
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public void setShop(Shop shop) {
        this.shop = shop;
        notifyDataSetChanged();
    }

    private class ShopViewHolder extends BindingViewHolder<DetailItemBindShopBinding, Shop> {

        /**
         * Three parallel lists, each ordered left, center, right. The bind loop indexes all three
         * with the same i, so their order must match.
         */
        private List<TextView> titles;
        private List<TextView> scores;
        private List<ImageView> levelIcons;

        public ShopViewHolder(@NonNull DetailItemBindShopBinding binding) {
            super(binding);

            titles = new ArrayList<>(3);
            titles.add(binding.leftTitleText);
            titles.add(binding.centerTitleText);
            titles.add(binding.rightTitleText);

            scores = new ArrayList<>(3);
            scores.add(binding.leftScoreText);
            scores.add(binding.centerScoreText);
            scores.add(binding.rightScoreText);

            levelIcons = new ArrayList<>(3);
            levelIcons.add(binding.leftLevelIcon);
            levelIcons.add(binding.centerLevelIcon);
            levelIcons.add(binding.rightLevelIcon);

            DetailShopAdapter.this.initItemView(binding.getRoot());
        }

        @Override
        protected void bindData(Shop shop) {
            super.bindData(shop);
            // Set before the null check, so the layout's binding variable is updated even for a
            // null shop.
            binding.setShop(shop);

            // A null shop here, or an empty evaluation list further down, returns early and skips
            // the executePendingBindings call at the end.
            if (shop == null) {
                return ;
            }

            String imgUrl = shop.icon;
            if (!TextUtils.isEmpty(imgUrl)){
                // Matches only an http or https URL that ends in .gif. The match is
                // case-sensitive, so an uppercase extension goes to the plain loader.
                Pattern pattern = Pattern.compile("^http[s]?://.*\\.gif$");
                if (pattern.matcher(imgUrl).find()){
                    PipelineDraweeControllerBuilder request = Fresco.newDraweeControllerBuilder()
                            .setUri(Uri.parse(imgUrl));
                    // Turns on auto-play so the animated icon starts without a manual start call.
                    request.setAutoPlayAnimations(true);
                    DraweeController controller = request
                            .build();
                    binding.imageView.setController(controller);
                }else {
                    ImageUtil.shared().load(binding.imageView, imgUrl);
                }
            }else {
                // Empty or null icon values are still passed to the loader unchanged.
                ImageUtil.shared().load(binding.imageView, imgUrl);
            }

            List<Shop.Evaluate> evaluates = shop.evaluates;
            if (evaluates == null || evaluates.isEmpty()) {
                return ;
            }

            // Caps the loop at the three slots: five evaluations fill all three slots, while two
            // fill only the left and center slots.
            int index = shop.evaluates.size() > 3 ? 3 : shop.evaluates.size();
            for (int i = 0; i < index; i++) {
                Shop.Evaluate evaluate = shop.evaluates.get(i);
                titles.get(i).setText(evaluate.title);
                scores.get(i).setText(evaluate.score);
                // The level is compared as a string. "1" is high, "-1" is low, and anything else,
                // including null, is treated as flat. Calling equals on the literal keeps a null
                // level from throwing.
                if (("1").equals(evaluate.level)) {
                    scores.get(i).setTextColor(Color.parseColor("#31C3B2"));
                    levelIcons.get(i).setImageResource(R.mipmap.detail_icon_score_level_high);
                } else if (("-1").equals(evaluate.level)) {
                    scores.get(i).setTextColor(Color.parseColor("#FF6132"));
                    levelIcons.get(i).setImageResource(R.mipmap.detail_icon_score_level_low);
                } else {
                    scores.get(i).setTextColor(Color.parseColor("#FFA600"));
                    levelIcons.get(i).setImageResource(R.mipmap.detail_icon_score_level_flat);
                }
            }
            binding.executePendingBindings();
        }
    }
}

/*
 * Shows one shop card for a product: the market's site name, the shop name, and up to three rating
 * slots. Each slot has a title, a coloured score and a level icon. The card has one row only while
 * both the product and its shop are present. The rating block is shown only when every used
 * evaluation carries a score.
 */
package com.gallavan.app.detail.activity.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.Shop;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends GWDDelegateAdapter.Adapter {
    private QWProduct qwProduct;

    /**
     * Replacing the product rebinds the whole card.
     */
    public void setQWProduct(QWProduct qwProduct) {
        this.qwProduct = qwProduct;

        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new WGLinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShopViewHolder) {
            ((ShopViewHolder) holder).bindView();
        }
    }

    @Override
    public int getItemCount() {
        // No row is produced unless the product and its shop are both non-null.
        return (qwProduct == null || qwProduct.getShop() == null) ? 0 : 1;
    }

    /**
     * Each three-slot view list maps index 0, 1 and 2 to the left, center and right views, in the
     * same order as shop.evaluates.
     */
    private class ShopViewHolder extends RecyclerView.ViewHolder {
        private TextView tvShopName;
        private TextView tvShopTitle;
        private List<TextView> titleTexts;
        private List<TextView> scoreTexts;
        private List<ImageView> levelIcons;
        private View shopLevelLayout;

        public ShopViewHolder(View itemView) {
            super(itemView);
            tvShopName = itemView.findViewById(R.id.shop_name);
            tvShopTitle = itemView.findViewById(R.id.title);
            titleTexts = new ArrayList<>(3);
            titleTexts.add((TextView) itemView.findViewById(R.id.left_title_text));
            titleTexts.add((TextView) itemView.findViewById(R.id.center_title_text));
            titleTexts.add((TextView) itemView.findViewById(R.id.right_title_text));
            scoreTexts = new ArrayList<>(3);
            scoreTexts.add((TextView) itemView.findViewById(R.id.left_score_text));
            scoreTexts.add((TextView) itemView.findViewById(R.id.center_score_text));
            scoreTexts.add((TextView) itemView.findViewById(R.id.right_score_text));
            levelIcons = new ArrayList<>(3);
            levelIcons.add((ImageView) itemView.findViewById(R.id.left_level_icon));
            levelIcons.add((ImageView) itemView.findViewById(R.id.center_level_icon));
            levelIcons.add((ImageView) itemView.findViewById(R.id.right_level_icon));
            shopLevelLayout = itemView.findViewById(R.id.shop_level_layout);
        }

        public void bindView() {
            Shop shop = qwProduct.getShop();
            Market market = qwProduct.getMarket();

            String shopName = market == null ? null : market.getSiteName();
            // A non-empty site name is replaced by a fixed literal when market.isJD() holds.
            if (!TextUtils.isEmpty(shopName) && market != null && market.isJD()) {
                shopName = "京东";
            }

            tvShopName.setText(shopName);
            // Without a shop, the title is cleared and the rating block is hidden before any
            // evaluation is read.
            if (shop == null) {
                tvShopTitle.setText(null);
                shopLevelLayout.setVisibility(View.GONE);
                return;
            }
            //设置评分
            if (shop.evaluates != null && !shop.evaluates.isEmpty()) {
                // At most three evaluations are used because there are only three slots. For
                // example, five evaluations fill slots 0 to 2 and the rest are ignored.
                int count = shop.evaluates.size() > 3 ? 3 : shop.evaluates.size();
                boolean allScored = true;
                for (int i = 0; i < count; i++) {
                    Shop.Evaluate evaluate = shop.evaluates.get(i);
                    titleTexts.get(i).setText(evaluate.title);
                    if (!TextUtils.isEmpty(evaluate.score)) {
                        scoreTexts.get(i).setText(evaluate.score);
                        // Level "1" gives the high icon and colour, "-1" the low ones, and any
                        // other value, including null, the flat ones.
                        if ("1".equals(evaluate.level)) {
                            levelIcons.get(i).setImageResource(R.mipmap.detail_icon_score_level_high);
                            scoreTexts.get(i).setTextColor(Color.parseColor("#65D3C7"));
                        } else if ("-1".equals(evaluate.level)) {
                            levelIcons.get(i).setImageResource(R.mipmap.detail_icon_score_level_low);
                            scoreTexts.get(i).setTextColor(Color.parseColor("#FF8C69"));
                        } else {
                            levelIcons.get(i).setImageResource(R.mipmap.detail_icon_score_level_flat);
                            scoreTexts.get(i).setTextColor(Color.parseColor("#FFAC11"));
                        }
                    } else {
                        // The first evaluation without a score hides the whole block and stops the
                        // loop. Earlier slots may already have been filled but stay hidden.
                        shopLevelLayout.setVisibility(View.GONE);
                        allScored = false;
                        break;
                    }
                }
                if (allScored) {
                    shopLevelLayout.setVisibility(View.VISIBLE);
                }
            } else {
                shopLevelLayout.setVisibility(View.GONE);
            }
            tvShopTitle.setText(shop.name);
        }
    }
}

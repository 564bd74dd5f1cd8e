/*
 * Adds a current promotion, a comment count and a promotion history on top of Product. The getters
 * turn missing data into null or an empty list, so callers need no promo null checks of their own.
 */
package com.gallavan.app.detail.model;

import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PromoHistory;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.core.util.GWDHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含优惠信息的产品
 */
public class PromoProduct extends Product {
    protected List<PromoHistory> promoHistories;
    private Long count;
    private PromoHistory promo;

    public PromoProduct(String name) {
        super(name);
    }

    /**
     * Returns this class's own field, which has no setter here.
     */
    @Override
    public List<PromoHistory> getPromoHistories() {
        return promoHistories;
    }

    public Long getCount() {
        return count;
    }

    public PromoHistory getPromo() {
        return promo;
    }

    public void setPromo(PromoHistory promo) {
        this.promo = promo;
    }

    /**
     * Returns null when no count is set; otherwise returns the helper-formatted count followed by
     * a fixed suffix.
     */
    public String getCommentCount() {
        if (count == null) {
            return null;
        }
        return GWDHelper.formatCount(count) + "评论";
    }

    public void setCount(Long count) {
        this.count = count;
    }

    /**
     * 获取优惠后的价格
     */
    public Double getDaoShouPrice() {
        // Null when there is no promotion or when the promotion carries no price.
        if (promo == null)
            return null;
        if (promo.price == null)
            return null;
        return promo.price;
    }

    /**
     * 优惠列表
     */
    public List<PromoInfo> toPromoInfos() {
        if (promo == null)
            return new ArrayList<>();
        if (promo.infos == null || promo.infos.isEmpty())
            return new ArrayList<>();
        // Returns the promotion's own list, not a copy. The empty cases above return a new list on
        // each call, so edits to those lists never reach the promo.
        return promo.infos;
    }
}

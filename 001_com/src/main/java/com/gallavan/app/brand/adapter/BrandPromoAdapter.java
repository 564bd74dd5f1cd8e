/*
 * Base for the brand promo lists. It keeps a private copy of the promos, reports one item per
 * promo in a plain linear layout, and holds the click listener that subclasses call. Subclasses
 * supply the view holders and the binding.
 */
package com.gallavan.app.brand.adapter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.enty.Promo;

import java.util.ArrayList;
import java.util.List;

public abstract class BrandPromoAdapter extends DelegateAdapter.Adapter {

    /**
     * Never null; subclasses index it by adapter position when binding.
     */
    protected List<Promo> promos = new ArrayList<>();

    public void setPromos(List<Promo> promos) {
        this.promos.clear();
        // A null or empty argument clears the list, so the section shows zero rows.
        if (promos != null && !promos.isEmpty()) {
            this.promos.addAll(promos);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return promos.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * May be null; subclasses check it before calling onPromoClick.
     */
    protected PromoClickListener listener;

    public void setListener(PromoClickListener listener) {
        this.listener = listener;
    }

    public interface PromoClickListener {

        void onPromoClick(Promo promo);
    }
}

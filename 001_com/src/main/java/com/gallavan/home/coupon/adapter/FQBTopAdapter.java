/*
 * Renders the top of a ranking as one item holding up to three product cards side by side.
 * setProducts swaps in the list and refreshes, and getItemCount gives one item whenever the list
 * has entries. The holder rebuilds its row of FQBTopView cards on each bind, choosing the
 * arrangement from how many products there are. Every card gets the tab from the constructor and
 * forwards taps to the listener set through setProductClickListener. Products after the third are
 * not drawn here.
 */
package com.gallavan.home.coupon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.home.coupon.ProductClickListener;
import com.gallavan.home.coupon.R;
import com.gallavan.home.coupon.view.FQBTopView;

import java.util.List;

public class FQBTopAdapter extends GWDDelegateAdapter.Adapter {
    /**
     * This is the caller's list as passed in, not a copy; null or empty produces no item.
     */
    private List<TaoCouponProduct> products;
    private ProductClickListener clickListener;
    private String tab;

    public FQBTopAdapter(String tab) {
        this.tab = tab;
    }

    public void setProducts(List<TaoCouponProduct> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public void setProductClickListener(ProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // All top products share one item, so the count is 0 or 1 whatever the list size.
        return products == null || products.isEmpty() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopViewHolder) {
            ((TopViewHolder) holder).bind();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_item_fqb_top_layout, parent, false));
    }

    private final class TopViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout productLayout;

        public TopViewHolder(@NonNull View itemView) {
            super(itemView);
            productLayout = itemView.findViewById(R.id.product_layout);
        }

        public void bind() {
            // Cards are rebuilt from scratch on every bind, so old children must be removed first
            // or a reused holder would stack a second set.
            productLayout.removeAllViews();
            if (products == null) {
                return;
            }
            switch (products.size()) {
                case 0:
                    break;
                // With one product, three slots are walked: the card sits at index 1 with weight
                // 0.9, and plain views with weight 1 fill slots 0 and 2 so the card stays
                // centered.
                case 1:
                    // The single product sits in the middle slot between two empty views.
                    for (int i = 0; i < 3; i++) {
                        if (i == 1) {
                            FQBTopView topView = new FQBTopView(productLayout.getContext());
                            topView.setTab(tab);
                            // Each card gets its own wrapper that looks up clickListener when
                            // tapped, so a listener set after binding is still used, and a null
                            // one makes taps do nothing.
                            topView.setIProductClickListener(new ProductClickListener() {
                                @Override
                                public void onProductClick(String position, Product product) {
                                    if (clickListener != null) {
                                        clickListener.onProductClick(position, product);
                                    }
                                }
                            });
                            topView.setProduct(products.get(0), 1);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.weight = 0.9f;
                            topView.setLayoutParams(params);
                            productLayout.addView(topView);
                        } else {
                            View space = new View(productLayout.getContext());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.weight = 1;
                            space.setLayoutParams(params);
                            productLayout.addView(space);
                        }
                        // With a single product, size() - 1 is 0, so this check never passes and
                        // no gap views are added in this layout.
                        if (i < products.size() - 1) {
                            View view = new View(productLayout.getContext());
                            int width = productLayout.getResources().getDimensionPixelSize(R.dimen.qb_px_5);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, 0);
                            view.setLayoutParams(params);
                            productLayout.addView(view);
                        }
                    }
                    break;
                // With two products, the cards follow list order as places 1 and 2, with equal
                // weights and one qb_px_5 wide gap view between them.
                case 2:
                    for (int i = 0; i < products.size(); i++) {
                        FQBTopView topView = new FQBTopView(productLayout.getContext());
                        topView.setTab(tab);
                        topView.setIProductClickListener(new ProductClickListener() {
                            @Override
                            public void onProductClick(String position, Product product) {
                                if (clickListener != null) {
                                    clickListener.onProductClick(position, product);
                                }
                            }
                        });
                        topView.setProduct(products.get(i), i + 1);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 1;
                        topView.setLayoutParams(params);
                        productLayout.addView(topView);
                        // Gap views are added only between cards; for 2 products this passes only
                        // after index 0.
                        if (i < products.size() - 1) {
                            View view = new View(productLayout.getContext());
                            int width = productLayout.getResources().getDimensionPixelSize(R.dimen.qb_px_5);
                            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(width, 0);
                            view.setLayoutParams(viewParams);
                            productLayout.addView(view);
                        }
                    }
                    break;
                // With three or more products, exactly three cards are built and any entries
                // beyond index 2 are ignored.
                default:
                    // Podium order: second place left, first place in the middle, third place right.
                    for (int i = 0; i < 3; i++) {
                        FQBTopView topView = new FQBTopView(productLayout.getContext());
                        topView.setTab(tab);
                        topView.setIProductClickListener(new ProductClickListener() {
                            @Override
                            public void onProductClick(String position, Product product) {
                                if (clickListener != null) {
                                    clickListener.onProductClick(position, product);
                                }
                            }
                        });
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The middle card takes weight 0.9, while the side cards take 1.
                        params.weight = i == 1 ? 0.9f : 1;
                        // The loop index is the screen slot, not the list index. Slot 0 shows list
                        // entry 1 as place 2, slot 1 shows entry 0 as place 1, and slot 2 shows
                        // entry 2 as place 3.
                        if (i == 0) {
                            topView.setProduct(products.get(1), 2);
                        } else if (i == 1) {
                            topView.setProduct(products.get(0), 1);
                        } else {
                            topView.setProduct(products.get(i), 3);
                        }
                        topView.setLayoutParams(params);
                        productLayout.addView(topView);
                        // Gap views go after slots 0 and 1 only, giving card, gap, card, gap,
                        // card; each gap is qb_px_5 wide with zero height.
                        if (i < 2) {
                            View view = new View(productLayout.getContext());
                            int width = productLayout.getResources().getDimensionPixelSize(R.dimen.qb_px_5);
                            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(width, 0);
                            view.setLayoutParams(viewParams);
                            productLayout.addView(view);
                        }
                    }
                    break;
            }
        }
    }
}

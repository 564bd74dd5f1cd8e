/*
 * Base for detail sections built around a single product: setting the product refreshes the
 * section, which then shows one item, or none while the product is null. Items are laid out as a
 * linear list, and by default each row is an empty zero-size view.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dalrarix.router.GoRouter;
import com.gallavan.app.enty.Product;
import com.gallavan.router.user.IUserService;

public abstract class DetailNeedProductAdapter<P extends Product> extends DetailDelegateAdapter {
    protected P product;
    protected IUserService userService;

    public DetailNeedProductAdapter() {
        // The user service is looked up through the app's router.
        userService = GoRouter.getInstance().getService(IUserService.class);
    }

    public void setProduct(P product) {
        this.product = product;
        // Tells the list that the item count may have changed between 0 and 1; without it the new
        // product would not appear.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return product == null ? 0 : 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = new View(parent.getContext());
        itemView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        return new RecyclerView.ViewHolder(itemView) {
        };
    }
}

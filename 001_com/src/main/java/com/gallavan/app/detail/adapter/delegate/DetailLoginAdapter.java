/*
 * Shows a login prompt row, placed by a sticky layout helper, when the user is logged out and the
 * product is price protected. The user service is looked up once through the router at
 * construction. getItemCount checks it on every count, so after login the row disappears the next
 * time the list refreshes. Tapping the login text calls the listener's onLoginClick and then the
 * inherited trackListener.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrarix.router.GoRouter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailItemLoginLayoutBinding;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.router.user.IUserService;

public class DetailLoginAdapter extends DetailNeedProductAdapter<QWProduct> {

    private IUserService userService;

    private LoginClickListener listener;

    public DetailLoginAdapter(LoginClickListener listener) {

        this.listener = listener;
        // Looked up once, so if the router returns no IUserService the row is never shown.
        userService = GoRouter.getInstance().getService(IUserService.class);
    }

    @Override
    public int getItemCount() {

        if (userService == null) {

            return 0;
        }

        // Login state is checked before the product, so a logged-in user never sees the row, even
        // for a price-protected product.
        if (userService.hasLogin()) {

            return 0;
        }

        // A null product counts as not price protected and gives no row.
        if (product != null && product.isPriceProtected()) {

            return 1;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof LoginViewHolder) {

            ((LoginViewHolder) holder).bindData(product);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        StickyLayoutHelper layoutHelper = new StickyLayoutHelper();
        // With stickyStart set to false, the row sticks to the end edge of the visible area
        // instead of the start edge.
        layoutHelper.setStickyStart(false);

        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        DetailItemLoginLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.detail_item_login_layout, parent, false);
        return new LoginViewHolder(binding);
    }

    private class LoginViewHolder extends BindingViewHolder<DetailItemLoginLayoutBinding, QWProduct> {

        public LoginViewHolder(@NonNull DetailItemLoginLayoutBinding binding) {

            super(binding);
            DetailLoginAdapter.this.initItemView(binding.getRoot());
        }

        @Override
        protected void bindData(QWProduct loginInfo) {
            super.bindData(loginInfo);

            // The product is passed to the binding as login info for its layout expressions.
            binding.setLoginInfo(loginInfo);
            // Only the login text is clickable, not the whole row, and the handler is set again on
            // each bind.
            binding.loginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {

                        listener.onLoginClick();
                    }

                    if (trackListener != null) {

                        trackListener.onTrack();
                    }
                }
            });
            binding.executePendingBindings();
        }
    }

    public interface LoginClickListener {

        void onLoginClick();
    }
}

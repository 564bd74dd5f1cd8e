/*
 * A full-screen dialog showing a product's image and title with close, query-price and add-follow
 * actions. Each action dismisses first and then forwards to the Callback set through setCallback,
 * passing the product last given to show(Product?). onCreate installs the layout and wires the
 * buttons.
 */
package com.gallavan.app.user.collect.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.gallavan.app.enty.Product
import com.gallavan.app.user.databinding.UserCollectCopyUrlLayoutBinding
import com.gallavan.core.util.images.ImageUtil
import com.wg.module_core.R

class CopyUrlDialog(context: Context) : Dialog(context, R.style.TransparentDialogTheme) {
    private val TAG = "com.gallavan.app.user.collect.widget:CopyUrlDialog";

    /**
     * Lazy, so the layout is inflated on first use, which happens in onCreate or in
     * show(Product?).
     */
    private val viewBinding: UserCollectCopyUrlLayoutBinding by lazy { UserCollectCopyUrlLayoutBinding.inflate(layoutInflater) };
    private var callback: Callback? = null;
    private var product: Product? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root);
        window?.run {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        handleAction()
    }

    private fun handleAction() {
        viewBinding.ivClose.setOnClickListener {
            dismiss();
            callback?.onClickClose();
        }

        viewBinding.tvQueryPrice.setOnClickListener {
            dismiss();
            callback?.onClickQueryPrice(product)
        }

        viewBinding.tvAddFollow.setOnClickListener {
            dismiss();
            callback?.onClickAddFollow(product);
        }

        // Makes the root clickable so taps on it are swallowed and trigger nothing.
        viewBinding.root.setOnClickListener {  }
    }

    fun show(product: Product?) {
        // With a null product, the stored product becomes null while the image and title keep
        // whatever was shown last.
        show();
        this.product = product;
        if (product != null) {
            ImageUtil.shared().load(viewBinding.ivImage, product.getImageUrl());
            viewBinding.tvTitle.setText(product.getTitle())
        }
    }

    interface Callback {
        fun onClickAddFollow(product: Product?);

        fun onClickQueryPrice(product: Product?);

        fun onClickClose();
    }

    /**
     * Returns the dialog so the call can be chained before show.
     */
    fun setCallback(callback: Callback?): CopyUrlDialog{
        this.callback = callback;
        return this;
    }

}

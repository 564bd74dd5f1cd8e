/*
 * Shows a product's revealed entries as rows in a RecyclerView, each with nickname, time, avatar,
 * price and either a snapshot picture or a lock icon. Assigning product rebinds every row,
 * getItemCount decides how many entries of allRevealeds appear, and each ItemViewHolder reads its
 * own entry from the adapter by position. Taps on a row or its price area go back to the host
 * through callback, which the holder reaches through a weak reference to the adapter.
 */
package com.gallavan.app.detail.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterRevealedChildBinding
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Revealed
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.images.ImageUtil

import java.lang.ref.WeakReference

/**
 * needMax is read on every getItemCount call; changing it does not notify the adapter by itself.
 */
class RevealedChildAdapter(var needMax:Boolean = true) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Setting the product, even to null, refreshes all rows; a null product or an empty
     * allRevealeds gives zero rows.
     */
    var product: Product? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var callback: Callback? = null

    /**
     * Host hooks: a tap on an unlocked row in state 1, a tap on the price area when the entry
     * allows price editing, and a tap on a locked row.
     */
    interface Callback {
        fun onClickItemRevealed(revealed: Revealed, position: Int)
        fun onClickItemRevealedEditPrice(revealed: Revealed)
        fun onClickItemRevealedLock(revealed: Revealed);
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(
            this, LayoutInflater
                .from(parent.context)
                .inflate(R.layout.detail_adapter_revealed_child, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            holder.bindView(position)
        }
    }

    override fun getItemCount(): Int {
        // Example: with maxRevealedCount 3 and 5 entries, needMax gives 3 rows and no cap gives 5;
        // the non-null asserts below rely on this empty check.
        if (product?.allRevealeds.isNullOrEmpty()) return 0
        if (needMax) return kotlin.math.min(product!!.maxRevealedCount, product!!.allRevealeds.size)
        return product!!.allRevealeds.size;
    }

    private class ItemViewHolder(adapter: RevealedChildAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The holder keeps the adapter only weakly, so bindView and the click handlers do nothing
         * once the adapter has been collected.
         */
        private val weakReference = WeakReference(adapter)
        private val viewBinding = DetailAdapterRevealedChildBinding.bind(itemView)
        fun bindView(position: Int) {

            val adapter: RevealedChildAdapter = weakReference.get() ?: return
            // Rows index straight into allRevealeds, so row order follows that list.
            val revealed = adapter.product?.allRevealeds?.get(position) ?: return

            viewBinding.tvNickName.text = revealed.unick
            viewBinding.tvDate.text = revealed.timeOfString

            // Non-system entries without an avatar URL fall back to the core module's default
            // header, and system entries to the detail module's system header; a present URL is
            // loaded the same way in both cases.
            if (!revealed.isTypeOfSystemWithList()) {
                if (revealed.personHeadImageUrl.isNullOrEmpty()) {
                    viewBinding.personHeaderImage.setActualImageResource(com.wg.module_core.R.drawable.app_center_default_login_header)
                } else {
                    ImageUtil.shared().load(viewBinding.personHeaderImage, revealed.personHeadImageUrl)
                }
            } else {
                if (revealed.personHeadImageUrl.isNullOrEmpty()) {
                    viewBinding.personHeaderImage.setActualImageResource(R.drawable.detail_revealed_child_header_image_system)
                } else {
                    ImageUtil.shared().load(viewBinding.personHeaderImage, revealed.personHeadImageUrl)
                }
            }

            // The price is set before any state check, so priceTextView holds it even while
            // hidden.
            viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(null), revealed.price)

            // State 1 shows only the price; the failure state shows only the picture-failure
            // label; state 2 shows the picture-loading label plus either the price or, while price
            // is still null, the price-loading label.
            if (revealed.state == 1) {
                viewBinding.priceTextView.visibility = View.VISIBLE
                viewBinding.tvPriceLoading.visibility = View.GONE
                viewBinding.tvPictureLoading.visibility = View.GONE
                viewBinding.tvPictureFailure.visibility = View.GONE
            } else if (revealed.state == Revealed.STATE_Failure) {
                viewBinding.priceTextView.visibility = View.GONE
                viewBinding.tvPriceLoading.visibility = View.GONE
                viewBinding.tvPictureLoading.visibility = View.GONE
                viewBinding.tvPictureFailure.visibility = View.VISIBLE
            } else if (revealed.state == 2) {
                if (revealed.price != null) {
                    viewBinding.priceTextView.visibility = View.VISIBLE
                    viewBinding.tvPriceLoading.visibility = View.GONE
                } else {
                    viewBinding.priceTextView.visibility = View.GONE
                    viewBinding.tvPriceLoading.visibility = View.VISIBLE
                }
                viewBinding.tvPictureLoading.visibility = View.VISIBLE
                viewBinding.tvPictureFailure.visibility = View.GONE
            }
            viewBinding.ivPriceEdit.visibility = if (revealed.isPriceEdit) View.VISIBLE else View.GONE
            // When price editing is off, a tap on the price area is passed on as a row tap, so the
            // itemView listener below decides what happens.
            viewBinding.viewPricePlaceholder.setOnClickListener {
                if (revealed.isPriceEdit) {
                    weakReference.get()?.callback?.onClickItemRevealedEditPrice(revealed)
                } else {
                    itemView.performClick()
                }
            }

            if (revealed.isLock) {
                viewBinding.ivLock.visibility = View.VISIBLE
                viewBinding.pricePicture.visibility = View.GONE;
            } else {
                viewBinding.ivLock.visibility = View.GONE
                viewBinding.pricePicture.visibility = View.VISIBLE;
                // The fallback applies only to a null thumbnail: an empty thumbnailSnapShot with a
                // set snapshotUrl still shows the default image.
                val snapShot = revealed.thumbnailSnapShot ?: revealed.snapshotUrl
                if (snapShot.isNullOrEmpty()) {
                    viewBinding.pricePicture.setActualImageResource(R.drawable.detail_revealed_list_system_default_image);
                } else {
                    ImageUtil.shared().load(viewBinding.pricePicture, snapShot)
                }
            }

            // 点击事件
            itemView.setOnClickListener {
                // Locked rows always report the lock tap; unlocked rows report a selection only in
                // state 1, with the position this holder was bound at.
                if (revealed.isLock) {
                    weakReference.get()?.callback?.onClickItemRevealedLock(revealed)
                } else {
                    if (revealed.state == 1) {
                        weakReference.get()?.callback?.onClickItemRevealed(revealed, position)
                    }
                }
            }
        }
    }
}

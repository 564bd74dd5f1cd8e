/*
 * Lists apps or sites that a product's title text can be taken to, and opens the one the user taps
 * with that text. Callers use start() with either a product, which is reduced to a copy of
 * selected fields, or a plain string. onCreate attaches the list, then initIntent reads the extras
 * and picks the text: the explicit string first, otherwise the product title. It also logs an
 * analytics event keyed on the product's origin and loads the site list in a coroutine. A tapped
 * row passes its BuySiteData through ContentAdapter's callback to the activity, which routes to
 * that site with the text and logs a second event.
 */
package com.gallavan.app.detail.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailActivityCopyTitle2appsBinding
import com.gallavan.app.detail.databinding.DetailCopyTitle2appsContentAdapterBinding
import com.gallavan.app.enty.Product
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.model.BuySiteData
import com.gallavan.core.model.CopyTitleManager
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.images.ImageUtil
import com.dalrarix.router.GoRouter
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.regex.Pattern

class CopyTitle2AppsActivity : BaseActivity<DetailActivityCopyTitle2appsBinding>() {
    companion object {
        /**
         * Only the fields this screen uses are copied into a new Product built from the id, and
         * afterCouponPrice is filled from afterCouponPriceKaKaKu. A null product puts a null
         * extra; with no text extra either, text stays null and taps do nothing.
         */
        fun start(context: Context, product: Product?) {
            val intent = Intent(context, CopyTitle2AppsActivity::class.java)
            var copyProduct: Product? = null
            if (product != null) {
                copyProduct = Product(product.id)
                copyProduct.market = product.market
                copyProduct.title = product.title
                copyProduct.url = product.url
                copyProduct.imageUrl = product.imageUrl
                copyProduct.originalPrice = product.originalPrice
                copyProduct.price = product.price
                copyProduct.coupon = product.coupon
                copyProduct.afterCouponPrice = product.afterCouponPriceKaKaKu
                copyProduct.from = product.from
            }
            intent.putExtra("product", copyProduct)
            context.startActivity(intent)
        }
        /**
         * Passes only the text, so product stays null and neither analytics branch runs, on open
         * or on click.
         */
        fun start(context: Context, text: String) {
            val intent = Intent(context, CopyTitle2AppsActivity::class.java)
            intent.putExtra("text", text)
            context.startActivity(intent)
        }
    }

    private var product: Product? = null
    var text: String? = null

    /**
     * Created on first use in onCreate. The callback ignores taps while text is null or empty;
     * otherwise it asks the product-detail provider service, if one is registered, to open the
     * site with the text, then logs a click event by origin.
     */
    private val contentAdapter: ContentAdapter by lazy {
        ContentAdapter().apply {
            callback = object : ContentAdapter.Callback {
                override fun onClickItemData(data: BuySiteData) {
                    val text = this@CopyTitle2AppsActivity.text
                    if (text.isNullOrEmpty()) return
                    GoRouter.getInstance().getService(IProductDetailProvider::class.java)?.goSiteWithText(
                        this@CopyTitle2AppsActivity,
                        data,
                        text
                    )
                    if (isSearchProduct()) {
                        UMengCodePush.pushEvent(
                            this@CopyTitle2AppsActivity,
                            Event.SEARCH_DETAIL_CLICK_ITEM_SAME_OF_APPS
                        )
                    } else if (isUrlProduct()) {
                        UMengCodePush.pushEvent(
                            this@CopyTitle2AppsActivity,
                            Event.URL_PRODUCT_DETAIL_CLICK_ITEM_SAME_OF_APPS
                        )
                    }
                }
            }
        }
    }
    override fun createViewBinding(): DetailActivityCopyTitle2appsBinding {
        return DetailActivityCopyTitle2appsBinding.inflate(layoutInflater)
    }

    /**
     * Adds the status bar height on top of the action bar's existing top margin, so it sits below
     * the status bar.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        viewBinding.actionBar.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topMargin += statusBarHeight
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = contentAdapter

        // Runs after the adapter is attached, so the list simply refreshes when the coroutine
        // later sets datas.
        initIntent()
    }

    private fun initIntent() {
        // API 33 and later use the typed getParcelableExtra overload, because the untyped one is
        // deprecated there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            product = intent?.getParcelableExtra("product", Product::class.java)
        } else {
            product = intent?.getParcelableExtra("product")
        }
        text = intent?.getStringExtra("text");
        // An explicit text extra wins even when a product is also present; only a missing one
        // falls back to the product title.
        if (text == null) {
            text = product?.title
        }
        if (isSearchProduct()) {
            UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_CLICK_SAME_OF_APPS_TAB)
        } else if (isUrlProduct()) {
            UMengCodePush.pushEvent(this, Event.URL_PRODUCT_DETAIL_CLICK_SAME_OF_APPS_TAB)
        }
        // Runs in the activity's lifecycle scope, so it is cancelled when the activity is
        // destroyed. Its result replaces datas and refreshes the list.
        lifecycleScope.launch {
            contentAdapter.datas = CopyTitleManager.getCopyTitleData()
        }
    }

    /**
     * True when from contains "search" anywhere, e.g. "search_list". A null product or null from
     * is treated as empty and gives false.
     */
    private fun isSearchProduct(): Boolean {
        val pattern = Pattern.compile("search")
        val from = product?.from ?: ""
        return pattern.matcher(from).find()
    }
    /**
     * Matches only the exact values "url" or "default". A null product makes both comparisons
     * false.
     */
    private fun isUrlProduct(): Boolean {
        return product?.from == "url" || product?.from == "default"
    }

    class ContentAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Every assignment refreshes the whole list, and null shows no rows.
         */
        var datas: ArrayList<BuySiteData>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        var callback: Callback? = null

        private class ItemViewHolder(adapter: ContentAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
            /**
             * Held weakly so a retained row view does not keep the adapter alive; binding and
             * clicks stop quietly once the adapter is gone.
             */
            private val weakReference: WeakReference<ContentAdapter> = WeakReference(adapter)
            private val viewBinding: DetailCopyTitle2appsContentAdapterBinding = DetailCopyTitle2appsContentAdapterBinding.bind(itemView)

            fun bindView(position: Int) {
                val adapter = weakReference.get() ?: return
                // A null list ends binding early, leaving the row's previous title, image and
                // click listener in place.
                val data = adapter.datas?.get(position) ?: return
                viewBinding.tvTitle.text = data.title
                ImageUtil.shared().load(viewBinding.ivImage, data.iconUrl)

                // The listener captures this bind's data item, so a tap reports the item bound
                // last rather than one looked up at tap time.
                viewBinding.root.setOnClickListener {
                    val currentAdapter = weakReference.get() ?: return@setOnClickListener
                    currentAdapter.callback?.onClickItemData(data)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.detail_copy_title2apps_content_adapter, parent, false)
            return ItemViewHolder(this, view)
        }

        override fun getItemCount(): Int {
            return datas?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ItemViewHolder) {
                holder.bindView(position)
            }
        }

        /**
         * Implemented by the activity to receive the site entry the user tapped.
         */
        interface Callback {
            fun onClickItemData(data: BuySiteData)
        }
    }
}

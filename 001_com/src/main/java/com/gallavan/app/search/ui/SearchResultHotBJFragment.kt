/*
 * Shows the sub-items of one SearchResultBox as a horizontal list and sends row taps either back
 * to the host or to a detail page. The box travels through the fragment arguments as a Parcelable.
 * onCreate reads it, and onViewCreated hands it to the adapter, whose setter redraws the list.
 * Flags on the box choose one row layout, which every row in the list then shares. Each view
 * holder keeps only a weak reference to the adapter and reads its item from the adapter's current
 * box at bind time.
 */
package com.gallavan.app.search.ui

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gallavan.app.search.bean.HotBJGroup
import com.gallavan.app.search.bean.SearchResultBox
import com.gallavan.app.search.databinding.SearchFragmentResultHotBjBinding
import com.gallavan.app.search.databinding.SearchResultHotBjItemProductBjBinding
import com.gallavan.app.search.databinding.SearchResultHotBjItemProductNormalBinding
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.DetailParam
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.gson.GsonManager
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew
import com.wg.module_core.R
import java.lang.ref.WeakReference

class SearchResultHotBJFragment: BaseFragment<SearchFragmentResultHotBjBinding>() {
    companion object {
        /**
         * The box goes into the arguments Bundle, so it survives recreation by the framework. The
         * callback is only a plain field, so a fragment rebuilt from its arguments alone has no
         * callback until one is assigned again.
         */
        fun newInstance(box: SearchResultBox?, callback: Callback? = null): SearchResultHotBJFragment {
            val fragment = SearchResultHotBJFragment()
            val bundle = Bundle()
            bundle.putParcelable(BOX, box)
            fragment.arguments = bundle
            fragment.callback = callback
            return fragment
        }

        private const val BOX = "box"
    }

    private var box: SearchResultBox? = null
    var callback: Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 (TIRAMISU) adds the class-typed getParcelable, and older versions fall back to
        // the untyped overload. A missing argument leaves box null, and the adapter then reports
        // zero rows.
        box = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(BOX, SearchResultBox::class.java)
        }else {
            arguments?.getParcelable(BOX)
        }
    }

    override fun createViewBinding(container: ViewGroup?): SearchFragmentResultHotBjBinding {
        return SearchFragmentResultHotBjBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Whichever flag is set, the list scrolls horizontally with a qb_px_8 spacing decoration.
        if (box?.isBrand == true) {
            viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            viewBinding.recyclerView.addItemDecoration(LinearSpacingItemDecorationNew(resources.getDimensionPixelSize(R.dimen.qb_px_8)))

        }else if (box?.isBJ == true) {
            viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            viewBinding.recyclerView.addItemDecoration(LinearSpacingItemDecorationNew(resources.getDimensionPixelSize(R.dimen.qb_px_8)))

        }else {
            viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            viewBinding.recyclerView.addItemDecoration(LinearSpacingItemDecorationNew(resources.getDimensionPixelSize(R.dimen.qb_px_8)))
        }

        // The adapter is attached before box is assigned, so the notifyDataSetChanged in the box
        // setter redraws a list that is already attached.
        viewBinding.recyclerView.adapter = productAdapter

        productAdapter.box = box
    }

    private var isScrolled = false

    override fun onResume() {
        super.onResume()

        // Each resume, including a return from the detail page, jumps the list back to its first
        // item.
        viewBinding.recyclerView.scrollToPosition(0)
    }

    interface Callback {
        fun onClickItemFilter(item: HotBJGroup.Item)
    }

    /**
     * The adapter is created on first access in onViewCreated. Normal-row taps are forwarded to
     * the fragment callback and are dropped when that is null. Other-row taps are serialized to
     * JSON and routed to the hot product detail screen.
     */
    private val productAdapter: ProductAdapter by lazy {
        val adapter = ProductAdapter()
        adapter.callback = object : ProductAdapter.Callback {
            override fun onClickItemNormal(item: HotBJGroup.Item) {
                callback?.onClickItemFilter(item)
            }

            override fun onClickItemBJ(item: HotBJGroup.Item) {
                val param = DetailParam()
                // The whole item is passed as Gson JSON in DetailParam.json rather than as
                // separate fields.
                param.json = GsonManager.getGson().toJson(item)
                RouterManager.shared().searchHotProductDetail(requireContext(), param, null)
            }
        }

        adapter
    }

    private class ProductAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val TYPE_OF_CATEGORY = 1
        private val TYPE_OF_BRAND = 2
        private val TYPE_OF_BJ = 3

        /**
         * Any new box redraws every row, because the view type and the count both come from it.
         */
        var box: SearchResultBox? = null
            set(value) {
                field = value

                notifyDataSetChanged()
            }
        var callback: Callback? = null

        /**
         * The type depends only on box flags, never on position, and isDefault is checked before
         * isBrand. For example, a box with both flags true gives TYPE_OF_CATEGORY for every row,
         * and a box with neither flag gives TYPE_OF_BJ.
         */
        override fun getItemViewType(position: Int): Int {
            return if (box?.isDefault == true) {
                TYPE_OF_CATEGORY
            }else if (box?.isBrand == true){
                TYPE_OF_BRAND
            }else {
                TYPE_OF_BJ
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {

            // Category and brand rows inflate the same normal layout and differ only in their
            // holder class. Any other type gets the BJ layout.
            if (viewType == TYPE_OF_CATEGORY) {
                val itemView = LayoutInflater.from(parent.context).inflate(com.gallavan.app.search.R.layout.search_result_hot_bj_item_product_normal, parent, false)
                return CategoryViewHolder(this, itemView)

            }else if (viewType == TYPE_OF_BRAND) {
                val itemView = LayoutInflater.from(parent.context).inflate(com.gallavan.app.search.R.layout.search_result_hot_bj_item_product_normal, parent, false)
                return BrandViewHolder(this, itemView)
            }else {
                val itemView = LayoutInflater.from(parent.context).inflate(com.gallavan.app.search.R.layout.search_result_hot_bj_item_product_bj, parent, false)
                return BiJiaViewHolder(this, itemView)
            }
        }

        override fun getItemCount(): Int {
            // Returns zero when box or its subItems is null, so no holder is ever bound.
            return box?.subItems?.size ?: 0
        }

        /**
         * Dispatches on the holder class created in onCreateViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is CategoryViewHolder) {
                holder.bindView(position)
            }else if (holder is BrandViewHolder) {
                holder.bindView(position)
            }else if (holder is BiJiaViewHolder) {
                holder.bindView(position)
            }
        }

        /**
         * Binding returns early, leaving the row as it was, when the adapter has been collected or
         * the box has no subItems.
         */
        private class CategoryViewHolder(adapter: ProductAdapter,itemView: View): RecyclerView.ViewHolder(itemView) {
            private val viewBinding = SearchResultHotBjItemProductNormalBinding.bind(itemView)
            private val weakReference = WeakReference<ProductAdapter>(adapter)

            fun bindView(position: Int) {
                val item = weakReference.get()?.box?.subItems?.get(position)?: return

                ImageUtil.shared().load(viewBinding.ivImage, item.img)
                viewBinding.tvTitle.text = item.tag

                // The listener captures the item read at this bind. A rebind for another position
                // replaces the listener.
                viewBinding.root.setOnClickListener {
                    weakReference.get()?.callback?.onClickItemNormal(item.toGroupItem())
                }
            }
        }

        private class BrandViewHolder(adapter: ProductAdapter,itemView: View): RecyclerView.ViewHolder(itemView) {
            private val viewBinding = SearchResultHotBjItemProductNormalBinding.bind(itemView)
            private val weakReference = WeakReference<ProductAdapter>(adapter)

            fun bindView(position: Int) {
                val item = weakReference.get()?.box?.subItems?.get(position)?: return

                ImageUtil.shared().load(viewBinding.ivImage, item.img)
                viewBinding.tvTitle.text = item.tag

                viewBinding.root.setOnClickListener {
                    weakReference.get()?.callback?.onClickItemNormal(item.toGroupItem())
                }
            }
        }

        private class BiJiaViewHolder(adapter: ProductAdapter,itemView: View): RecyclerView.ViewHolder(itemView) {
            private val viewBinding = SearchResultHotBjItemProductBjBinding.bind(itemView)
            private val weakReference = WeakReference<ProductAdapter>(adapter)

            fun bindView(position: Int) {
                val item = weakReference.get()?.box?.subItems?.get(position)?: return

                ImageUtil.shared().load(viewBinding.ivImage, item.img)
                viewBinding.tvTitle.text = item.tag
                // The currency symbol comes from GWDHelper.getSymbol(null) and is shown together
                // with item.price.
                viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(null), item.price)
                viewBinding.tvTopLabel.text = item.label
                // TextUtils.isEmpty treats null and "" alike, so the top label is hidden when
                // there is no label text.
                viewBinding.tvTopLabel.visibility = if (TextUtils.isEmpty(item.label)) View.GONE else View.VISIBLE

                viewBinding.root.setOnClickListener {
                    // Unlike the category and brand rows, this row reports through onClickItemBJ,
                    // which the fragment turns into a detail page.
                    weakReference.get()?.callback?.onClickItemBJ(item.toGroupItem())
                }
            }
        }

        interface Callback {
            fun onClickItemNormal(item: HotBJGroup.Item)
            fun onClickItemBJ(item: HotBJGroup.Item)
        }
    }
}

/*
 * Shows one rebate card for a single product in a vlayout delegate list. setProduct stores the
 * product and refreshes the list, and the view holder reads it back through a weak reference to
 * the adapter when it binds. Binding picks one of three displays: rebate URL present, logged in
 * with a bound point card, or a fallback showing the maximum deduction. A click can mark the
 * rebate enabled and then reports a code to the registered RebateClickListener.
 */
package com.gallavan.app.detail.activity.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailPointRebateLayoutBinding
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.util.PriceFormatter
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.router.user.IUserService
import java.lang.ref.WeakReference

class PointRebateAdapter : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    private var product: QWProduct? = null
    private var listener: RebateClickListener? = null

    /**
     * False when the product, its rebate or its pointPrice is null; otherwise true only for a
     * pointPrice above zero.
     */
    private val hasPointPrice: Boolean
        get() {
            if (product == null) return false
            return if (product!!.rebate != null && product!!.rebate.pointPrice != null) product!!.rebate.pointPrice!! > 0 else false
        }

    fun getListener(): RebateClickListener? {
        return listener
    }

    fun getProduct(): QWProduct? {
        return product
    }

    fun setListener(listener: RebateClickListener?) {
        this.listener = listener
    }


    /**
     * Every call redraws the whole adapter, even when the same product is passed again.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setProduct(product: QWProduct?) {
        this.product = product
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The card exists only when there is a product with a rebate, so bindData can take product
        // and rebate for granted.
        return if (product == null || product!!.rebate == null) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RebateViewHolder) {
            holder.bindData()
        }
        if (holder is RebateBindingHolder) {
            holder.bindRebate()
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return n6.b_2()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.detail_point_rebate_layout, parent, false)
        return RebateViewHolder(this, view)
    }

    interface RebateClickListener {
        fun onRebateClick(isLogin: Int)
    }

    private class RebateViewHolder(adapter: PointRebateAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * bindData uses !! on this reference, so the adapter must still be reachable whenever the
         * holder binds.
         */
        private val adapterRef: WeakReference<PointRebateAdapter> = WeakReference(adapter)
        private val binding: DetailPointRebateLayoutBinding = DetailPointRebateLayoutBinding.bind(itemView)

        private val isUserLoggedIn: Boolean
            private get() {
                // The service is looked up on every read, at bind time and again at click time.
                // The as? cast turns a missing or different service into null, which counts as
                // logged out.
                val userService = ARouter.getInstance().build("/users/user/service").navigation() as? IUserService
                return userService != null && userService.hasLogin() && userService.hasBoundPointCard()
            }

        fun bindData() {
            val adapter = adapterRef.get()
            val product = adapter!!.getProduct()
            val rebate = product!!.rebate

            // Each bind first hides the optional views, so views shown by an earlier bind's branch
            // do not stay visible.
            binding.desc.visibility = View.GONE
            binding.hasRebatePointLayout.visibility = View.GONE // 预估抵扣积分
            binding.rebateLayout.visibility = View.VISIBLE

            // 普通的默认值
            binding.rebateValue.text = PriceFormatter.format(rebate.pointPrice, "0.## ")

            // The rebate URL branch wins over login state. The second branch also runs when the
            // adapter reference has been cleared, because the let check then yields true.
            if (!TextUtils.isEmpty(rebate.rebateUrl)) {
                binding.desc.visibility = View.VISIBLE
                binding.desc.text = "积分礼金"
                binding.rebateGoIcon.setImageResource(R.drawable.detail_point_product_rebate_go_2)
            } else if (adapterRef.get().let { it == null || it.hasPointPrice } && isUserLoggedIn) {
                // 登录，并且有返积分的
                binding.desc.visibility = View.GONE
                binding.hasRebatePointLayout.visibility = View.VISIBLE

                // pointNeeded fills the %d slot, so 500 shows as "需500积分抵扣".
                var text: String? = String.format("需%d积分抵扣", rebate.pointNeeded)
                binding.rebateInfoDesc.text = text
                binding.rebateInfoDesc.visibility = View.VISIBLE
                binding.rebateGoIcon.setImageResource(R.drawable.detail_point_product_rebate_go_1)
            } else {
                val desc: String?
                binding.desc.visibility = View.VISIBLE
                // 没有登录，或都登录了，没有绑定积分卡的
                val rebateUrl = rebate.rebatePrice
                val maxRebate = rebate.maxRebate
                val price: String?
                val rebatePrice: Double?
                if (rebateUrl > 0 && maxRebate != null) {
                    // rebateUrl holds rebatePrice here. The result is computed only when it is
                    // above zero and maxRebate is present; otherwise the description is cleared.
                    rebatePrice = PriceFormatter.multiply(rebateUrl, maxRebate)
                    price = PriceFormatter.format(rebatePrice, "0.##")
                    desc = String.format("积分最高可抵%s元", price)
                    binding.desc.text = desc
                    binding.rebateValue.text = PriceFormatter.format(rebatePrice, "0.## ")
                } else {
                    binding.desc.text = null
                }
                // This runs after the block above, so a positive maxRebate replaces the computed
                // value in rebateValue.
                if (maxRebate != null && maxRebate > 0) {
                    binding.rebateValue.text = PriceFormatter.format(maxRebate, "0.## ")
                }
                binding.rebateGoIcon.setImageResource(R.drawable.detail_point_product_rebate_go_3)
            }

            binding.rebateLayout.setOnClickListener { v: View ->
                if (isUserLoggedIn) {
                    // The shared rebate object is changed before the listener is called, so the
                    // listener already sees isRebateEnabled as true.
                    rebate.isRebateEnabled = true
                }

                // Codes: 1 when a rebate URL exists, 0 for a logged-in user with a bound card, and
                // -1 otherwise. For example, an empty URL and a user with a bound card give 0.
                adapterRef.get()?.getListener()?.onRebateClick(if (TextUtils.isEmpty(rebate.rebateUrl)) (if (isUserLoggedIn) 0 else -1) else 1)
            }
        }
    }

    private class RebateBindingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var adapterRef: WeakReference<PointRebateAdapter>? = null
        fun bindRebate() {
            val adapter = adapterRef!!.get()
            val product = adapter!!.getProduct()
            val rebate = product!!.rebate
        }
    }
}

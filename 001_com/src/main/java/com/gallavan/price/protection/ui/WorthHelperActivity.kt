/*
 * Shows a two-page help screen: a tab strip built with MagicIndicator's CommonNavigator sits above
 * a ViewPager, and each page holds one help image. onCreate first reports the visit, with the "p"
 * extra, to the routed price-protection service. It then attaches the title adapter and binds the
 * indicator to the pager, so swipes and tab taps keep each other in step. Both nested adapters
 * reach the activity only through a WeakReference. Tab count comes from titleList and page count
 * from helperRes, so the two arrays must stay the same length and in the same order.
 */
package com.gallavan.price.protection.ui

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.router.IPriceProtectionSevice
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.ui.IGWDUIConfig
import com.gallavan.core.view.GWDTextView
import com.gallavan.price.protection.R
import com.gallavan.price.protection.databinding.PriceProtectionActivityHelperBinding
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import android.graphics.Color

class WorthHelperActivity : BaseActivity<PriceProtectionActivityHelperBinding>() {

    /**
     * Tab titles by index; index 0 pairs with the first image in ImagePagerAdapter.helperRes and
     * index 1 with the second.
     */
    private val titleList = arrayOf("单个商品添加","批量商品添加")

    override fun createViewBinding(): PriceProtectionActivityHelperBinding {
       return PriceProtectionActivityHelperBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this,true)
        val page = intent.getStringExtra("p");
        // The service lookup may return null, and the safe call below then skips the report.
        val priceProtectionSevice = GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
        priceProtectionSevice?.clickPriceProtectionIcon(this,page)

        val commonNavigator = CommonNavigator(context)
        // Adjust mode makes the titles share the navigator's width evenly instead of scrolling.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = WeakNavigatorAdapter(this)
        viewBinding.magicIndicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator, so the highlighted
        // tab follows swipes.
        ViewPagerHelper.bind(viewBinding.magicIndicator, viewBinding.viewPager)
        viewBinding.viewPager.adapter = ImagePagerAdapter(this)
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // Pushes the app bar below the status bar. The cast requires appBar's layout params to be
        // ConstraintLayout params.
        viewBinding.appBar.layoutParams = (viewBinding.appBar.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = statusBarHeight
        }
    }

    override fun getType(): IGWDUIConfig.UIType? {
        return IGWDUIConfig.UIType.Worth
    }

    /**
     * Builds one page per entry in helperRes, each inflated from the same helper layout.
     */
    private class ImagePagerAdapter(activity: WorthHelperActivity) : PagerAdapter() {
        private val weakReference = WeakReference<WorthHelperActivity>(activity)
        private val helperRes = intArrayOf(R.mipmap.price_protection_add_single_helper_icon,
                R.mipmap.price_protection_add_multi_helper_icon)

        override fun getCount(): Int {
            return helperRes.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated with a null root, so the view is attached by hand in addView below.
            val itemView = View.inflate(container.context, R.layout.price_protection_helper_layout, null)
            val imageView = itemView.findViewById<ImageView>(R.id.image)!!
            imageView.setImageResource(helperRes[position])
            imageView.layoutParams = (imageView.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Position 0 gets its own image ratio, and every other position uses the second
                // ratio.
                if(position==0){
                    dimensionRatio = "319:1181"
                }else{
                    dimensionRatio = "319:1176"
                }
            }

            container.addView(itemView)
            // The page view is its own key object, which is what the identity check in
            // isViewFromObject expects.
            return itemView
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    internal class WeakNavigatorAdapter(activity: WorthHelperActivity) : CommonNavigatorAdapter() {
        private val weakReference: WeakReference<WorthHelperActivity> = WeakReference(activity)
        override fun getCount(): Int {
            // Returns 0, and so shows no tabs, once the activity has been garbage collected.
            return weakReference.get()?.titleList?.size?:0
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val commonPagerTitleView = CommonPagerTitleView(context)
            val gwdTextView = GWDTextView(context)
            val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)
            layoutParams.leftMargin =0
            layoutParams.rightMargin = 0
            // The first tab gets only a right margin and every later tab only a left margin. With
            // two tabs, this leaves a gap of two qb_px_12 between them.
            if(index== 0){
                layoutParams.rightMargin = weakReference.get()!!.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12)
            }else{
                layoutParams.leftMargin = weakReference.get()!!.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12)
            }
            gwdTextView.layoutParams = layoutParams
            gwdTextView.gravity = Gravity.CENTER
            gwdTextView.text = weakReference.get()!!.titleList[index]
            // The size is given in raw pixels because the dimension is already resolved to pixels.
            gwdTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context!!.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13).toFloat())
            gwdTextView.setBackgroundResource(R.drawable.price_protection_helper_tab_item_background)
            commonPagerTitleView.setContentView(gwdTextView, layoutParams)
            // Selection flips the text view's selected state, which can drive the state-aware
            // background, and swaps the text color. The empty onLeave and onEnter mean colors
            // switch at once rather than fading during a swipe.
            commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onSelected(index: Int, totalCount: Int) {
                    gwdTextView.isSelected = true
                    gwdTextView.setTextColor(Color.parseColor("#00B3BE"))
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    gwdTextView.isSelected = false
                    gwdTextView.setTextColor(Color.parseColor("#444444"))
                }

                override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                }

                override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                }
            }
            commonPagerTitleView.setOnClickListener {
                // Only moves the pager. The helper bound in onCreate then reports the change back
                // to the indicator.
                weakReference.get()!!.viewBinding!!.viewPager.currentItem = index
            }
            return commonPagerTitleView
        }

        override fun getIndicator(context: Context?): IPagerIndicator? {
            // No indicator is drawn, so selection shows only through each title's color and
            // background.
            return null
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

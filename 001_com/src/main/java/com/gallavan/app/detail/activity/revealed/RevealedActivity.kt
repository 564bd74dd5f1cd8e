/*
 * Shows a product's revealed entries as a swipeable pager inside a bottom sheet, one page per
 * RevealedDKey. start() parks the product, revealed item and key list in RevealedKV, and onCreate
 * reads them back, hands the keys to A2FRevealedViewModel and the pager adapter, and opens the
 * page matching the revealed item's key. When A2FRevealedViewModel reports more can be loaded,
 * RevealedViewModel loads more; on LoadMoreRevealedsSuccess the keys are re-read from the product,
 * pages are rebuilt and the previously shown key is reselected. A "current/total" counter follows
 * the selected page.
 */
package com.gallavan.app.detail.activity.revealed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gallavan.app.detail.activity.vm.A2FRevealedViewModel
import com.gallavan.app.detail.activity.vm.RevealedUIState
import com.gallavan.app.detail.activity.vm.RevealedViewModel
import com.gallavan.app.detail.databinding.DetailActivityRevealedDetailBinding
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Revealed
import com.gallavan.app.enty.RevealedDKey
import com.gallavan.core.router.developer.DeveloperRouterManager
import com.gallavan.core.ui.BaseActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class RevealedActivity : BaseActivity<DetailActivityRevealedDetailBinding>() {

    companion object {
        /**
         * Data travels through RevealedKV, not intent extras, so onCreate sees whatever RevealedKV
         * holds when the activity is created.
         */
        fun start(context: Context, product: Product, revealed: Revealed, revealedDKeyList: ArrayList<RevealedDKey>?) {
            RevealedKV.setProduct(product)
            RevealedKV.setRevealed(revealed)
            RevealedKV.revealedDKeyList = revealedDKeyList
            context.startActivity(Intent(context, RevealedActivity::class.java))
        }
    }

    private var product: Product? = null
    private var revealed: Revealed? = null
    private var revealedDKeyList: ArrayList<RevealedDKey>? = null

    /**
     * Built during field initialisation; reload dereferences its weak reference with !!, so it
     * must run only while this activity is alive.
     */
    private val fragmentAdapter: FragmentAdapter = FragmentAdapter(this)
    private val a2fViewModel: A2FRevealedViewModel by viewModels()
    private val revealedViewModel: RevealedViewModel by viewModels()

    override fun createViewBinding(): DetailActivityRevealedDetailBinding {
        return DetailActivityRevealedDetailBinding.inflate(layoutInflater)
    }

    /**
     * Pushes actionBar1 down by the status bar height so it sits below the status bar.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        viewBinding.actionBar1.run {
            val topMargin = statusBarHeight
            val layoutParams = viewBinding.actionBar1.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = topMargin
            this.layoutParams = layoutParams
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        product = RevealedKV.product
        revealed = RevealedKV.revealed
        revealedDKeyList = RevealedKV.revealedDKeyList

        //统计：用户行为监测
        DeveloperRouterManager.developerService?.addLog(0, "价格情报点击", revealed?.unick.toString())

        // The view model and the adapter get the same list, so page index i means key i in both;
        // getRevealedDKey later depends on this.
        a2fViewModel.setAllRevealedDkeys(revealedDKeyList)

        viewBinding.viewPager2.adapter = fragmentAdapter
        fragmentAdapter.reload(revealedDKeyList)

        val selectDKeyIndex = Product.getRevealedDKeyIndex(revealedDKeyList, revealed?.dkeyItem)
        // Uses the page count at this point, so every initial page stays within the offscreen
        // limit.
        viewBinding.viewPager2.offscreenPageLimit = fragmentAdapter.count
        // A negative index means no match, and the pager stays on its first page.
        if (selectDKeyIndex >= 0) {
            viewBinding.viewPager2.setCurrentItem(selectDKeyIndex, false)
        }

        val bottomSheetBehavior = BottomSheetBehavior.from(viewBinding.contentLayout)
        // Hidden finishes the activity, and half-expanded or collapsed is forced to hidden, so the
        // sheet never rests at a partial height.
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish()
                } else if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        viewBinding.viewPager2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                updateActionBarTitleText(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

        })
        // The listener fires only on page changes, so the counter is set once here; with
        // selectDKeyIndex 2 of 5 keys it shows "3/5".
        updateActionBarTitleText(viewBinding.viewPager2.currentItem)

        // distinctUntilChanged keeps a repeated identical UI state from reloading the pages again.
        lifecycleScope.launch {
            revealedViewModel.state
                    .map { state -> state.revealedUIState }
                    .distinctUntilChanged()
                    .collect { revealedUIState ->
                        when (revealedUIState) {
                            is RevealedUIState.LoadMoreRevealedsSuccess -> {
                                Log.d(TAG, "onCreate: ")
                                // Captured before the list is replaced so the same entry stays on
                                // screen after reload even if its index shifts, e.g. from 4 to 6
                                // when entries are inserted ahead of it.
                                val oldDKey = a2fViewModel.getRevealedDKey(viewBinding.viewPager2.currentItem)
                                // The new key list comes from the product, not from the emitted
                                // state.
                                revealedDKeyList = product?.allRevealedDKeys
                                a2fViewModel.setAllRevealedDkeys(revealedDKeyList)
                                fragmentAdapter.reload(revealedDKeyList)
                                val index = Product.getRevealedDKeyIndex(revealedDKeyList, oldDKey)
                                if (index >= 0) {
                                    viewBinding.viewPager2.setCurrentItem(index, false)
                                }

                                updateActionBarTitleText(viewBinding.viewPager2.currentItem)
                            }
                            else -> {

                            }
                        }
                    }
        }

        // Each true emission with a known product asks for the next batch, keyed by the product's
        // revealedListPKey.
        a2fViewModel.canLoadMorePageLiveData.observe(this) {
            val p = product
            if (it && p != null) {
                revealedViewModel.loadMorePriPromos(p, p.revealedListPKey)
            }
        }
    }

    /**
     * The counter is 1-based: position 0 of 3 pages shows "1/3". With no pages the text and both
     * backgrounds are hidden, since the backgrounds copy tvCount's visibility.
     */
    private fun updateActionBarTitleText(position: Int) {
        viewBinding.tvCount.text = "${position + 1}/${fragmentAdapter.count}"
        viewBinding.tvCount.visibility = if (fragmentAdapter.count > 0) {
            View.VISIBLE
        } else View.GONE
        viewBinding.blCountBackground.visibility = if (viewBinding.tvCount.visibility == View.VISIBLE) {
            View.VISIBLE
        } else View.GONE
        viewBinding.ivCountBackground.visibility = if (viewBinding.tvCount.visibility == View.VISIBLE) {
            View.VISIBLE
        } else View.GONE
    }

    /**
     * Holds ready-made fragment instances that reload replaces as a whole.
     */
    private class FragmentAdapter : FragmentStatePagerAdapter {

        private val weakReference: WeakReference<RevealedActivity>
        private val fragments = ArrayList<Fragment>()

        /**
         * Clearing and notifying first makes the pager drop the old pages before new ones are
         * added; each RevealedFragment gets the product and its index, not the key itself.
         */
        fun reload(list: ArrayList<RevealedDKey>?) {
            fragments.clear()
            notifyDataSetChanged()
            val count = list?.size ?: 0
            for (i in 0 until count) {
                fragments.add(RevealedFragment.newInstance(weakReference.get()!!.product, i))
            }
            notifyDataSetChanged()
        }

        constructor(activity: RevealedActivity) : super(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            this.weakReference = WeakReference(activity)
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged recreate all pages, which reload needs
         * because it swaps in new fragment instances.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }
}

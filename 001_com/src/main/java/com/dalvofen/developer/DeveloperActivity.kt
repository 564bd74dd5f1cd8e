/*
 * Shows a developer screen whose tab strip and page pager are both filled from the view model's
 * developerHomeFlow. onCreate inflates the layout, attaches the fragment adapter to the pager, and
 * passes the pager's scroll callbacks on to the magic indicator. It also gives the indicator a
 * CommonNavigator backed by TabAdapter. Two coroutines collect the same flow separately: one sends
 * the filters to the tabs, and the other sends the fragments to the pager. A tapped title index is
 * used directly as the pager position, so tab i and page i are expected to match.
 */
package com.dalvofen.developer

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dalvofen.developer.databinding.DeveloperActivityHomeBinding
import com.dalvofen.developer.vm.DeveloperHomeViewModel
import com.gallavan.core.model.FilterItem
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.map
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class DeveloperActivity : AppCompatActivity() {

    private lateinit var viewBinding: DeveloperActivityHomeBinding
    private val tabAdapter: TabAdapter by lazy { TabAdapter(this) }
    private val fragmentAdapter: DeveloperFragmentAdapter by lazy { DeveloperFragmentAdapter(this) }
    private val viewModel: DeveloperHomeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = DeveloperActivityHomeBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        viewBinding.back.setOnClickListener { finish() }

        viewBinding.viewPager2.adapter = fragmentAdapter
        // Forwarding all three callbacks keeps the tab strip moving with a drag as it happens, not
        // only after a page settles.
        viewBinding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                viewBinding.magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                viewBinding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                viewBinding.magicIndicator.onPageSelected(position)
            }
        })

        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = tabAdapter
        viewBinding.magicIndicator.navigator = commonNavigator

        lifecycleScope.launch {
            // A null or empty filter list hides both the strip and the pager and leaves the tab
            // adapter empty.
            viewModel.developerHomeFlow.map { it.filters }.collect { filters ->
                viewBinding.magicIndicator.isVisible = !filters.isNullOrEmpty()
                viewBinding.viewPager2.isVisible = !filters.isNullOrEmpty()
                tabAdapter.reload(filters)
            }
        }

        lifecycleScope.launch {
            // This collector runs apart from the filters one, so the tabs and the pages can update
            // at different moments within one emission.
            viewModel.developerHomeFlow.map { it.fragments }.collect { fragments ->
                fragmentAdapter.reload(fragments)
                // ViewPager2 rejects a limit below 1, so an empty list falls back to 1
                viewBinding.viewPager2.offscreenPageLimit = fragments?.size?.takeIf { it > 0 } ?: 1
            }
        }
    }

    /**
     * Builds one clipping title per FilterItem and draws no indicator, since getIndicator returns
     * null.
     */
    private class TabAdapter(activity: DeveloperActivity): CommonNavigatorAdapter() {

        // Weak so the navigator does not keep the activity alive
        private val weakReference = WeakReference(activity)
        val tabs = arrayListOf<FilterItem>()

        /**
         * Notifies once after clearing and again after refilling, so the navigator first sees a
         * count of zero before it sees the new list.
         */
        fun reload(tabs: ArrayList<FilterItem>?) {
            this.tabs.clear()
            notifyDataSetChanged()
            if (!tabs.isNullOrEmpty()) {
                this.tabs.addAll(tabs)
            }
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getIndicator(context: Context?): IPagerIndicator? {
            return null
        }

        /**
         * Each title is gray, with the part under the moving clip drawn black. A click moves the
         * pager to the same index; if the activity reference is cleared, the click does nothing.
         */
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val clipPagerTitleView = ClipPagerTitleView(context)
            clipPagerTitleView.text = tabs[index].name
            clipPagerTitleView.textColor = Color.GRAY
            clipPagerTitleView.clipColor = Color.BLACK
            clipPagerTitleView.setOnClickListener { weakReference.get()?.viewBinding?.viewPager2?.currentItem = index }
            return clipPagerTitleView
        }
    }

    /**
     * Serves back the exact Fragment instances passed to reload, by position.
     */
    private class DeveloperFragmentAdapter(activity: DeveloperActivity): FragmentStateAdapter(activity) {
        private val fragments = arrayListOf<Fragment>()

        /**
         * Replaces the whole list and then notifies once, so with three fragments the pager's item
         * count changes straight to 3.
         */
        fun reload(fragments: ArrayList<Fragment>?) {
            this.fragments.clear()
            if (!fragments.isNullOrEmpty()) {
                this.fragments.addAll(fragments)
            }
            notifyDataSetChanged()
        }

        /**
         * Returns the stored instance rather than building a new one, and position must be below
         * fragments.size.
         */
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }

    }
}

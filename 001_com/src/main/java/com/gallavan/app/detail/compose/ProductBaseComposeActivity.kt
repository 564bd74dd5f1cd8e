/*
 * Hosts a subclass's Compose UI inside BaseActivity by wrapping a ComposeView as the view binding.
 * It feeds the composition the status bar height as observable state. It calls loadIntent both on
 * creation and on each new intent.
 */
package com.gallavan.app.detail.compose

import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.viewbinding.ViewBinding
import com.gallavan.core.ui.BaseActivity

/**
 * 商品父类型的ComposeActivity
 */
abstract class ProductBaseComposeActivity: BaseActivity<ViewBinding>() {

    /**
     * compose 根节点
     */
    @Composable
    abstract fun ComposeContent(statusBarHeightPx: Int)

    override fun createViewBinding(): ViewBinding {
        return ComposeView(this).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent{
                ComposeContent(statusBarHeightPx)
            }
        }.let { ViewBinding{it} }

    }


    // compose 状态栏管理
    private var statusBarHeightPx  by mutableIntStateOf(0)

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // Writing this snapshot state recomposes ComposeContent with the real height; until this
        // runs it passes 0.
        statusBarHeightPx = statusBarHeight
    }

    // MARK: - 加载数据
    abstract fun loadIntent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadIntent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Runs the same loading as onCreate for each newly delivered intent.
        loadIntent()
    }


}

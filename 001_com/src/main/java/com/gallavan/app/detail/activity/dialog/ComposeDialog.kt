/*
 * Base class for dialogs whose body is a Jetpack Compose UI. At construction it casts the context
 * to the lifecycle, view-model-store and saved-state owners. onCreate installs those owners on the
 * window's decor view, attaches a full-size ComposeView and hands rendering to the subclass's
 * ComposeContent. onStart then sizes the window to full width and content height and places it
 * with the overridable gravity().
 */
package com.gallavan.app.detail.activity.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.gallavan.app.detail.R
import com.gallavan.core.view.GWDDialog

internal abstract class ComposeDialog(
    context: Context
) : GWDDialog(context, R.style.detail_compose_dialog_style) {

    /**
     * Each cast fails fast with IllegalArgumentException, so a context lacking any of the three
     * interfaces throws before the dialog exists rather than when the composition starts.
     */
    private val lifecycleOwner = context as? LifecycleOwner
        ?: throw IllegalArgumentException("CosmeticAllFunctionsDialog requires a LifecycleOwner context")
    private val viewModelStoreOwner = context as? ViewModelStoreOwner
        ?: throw IllegalArgumentException("CosmeticAllFunctionsDialog requires a ViewModelStoreOwner context")
    private val savedStateRegistryOwner = context as? SavedStateRegistryOwner
        ?: throw IllegalArgumentException("CosmeticAllFunctionsDialog requires a SavedStateRegistryOwner context")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the owners are already on the decor view when the
        // ComposeView attaches and begins composing.
        installViewTreeOwners()
        ComposeView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // setContentView, setCancelable and setCanceledOnTouchOutside resolve to the dialog,
            // not the ComposeView, because a View has no such members.
            setContentView(this)
            // Disposes the composition when the dialog's window detaches, which happens on
            // dismissal.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            setContent { ComposeContent() }
        }
    }

    @Composable
    abstract fun ComposeContent()

    override fun onStart() {
        super.onStart()
        window?.apply {
            // Runs on every start, after the content view exists. Width fills the screen while the
            // window height wraps the composed content.
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setGravity(gravity())
        }
    }

    /**
     * Hook for subclasses to choose the window's placement. WorthTipDialog returns Gravity.BOTTOM.
     */
    open fun gravity(): Int = Gravity.CENTER

    // Compose inside a dialog window needs the view-tree owners set on the decor view.
    private fun installViewTreeOwners() {
        // requireNotNull throws IllegalArgumentException if the dialog has no window.
        val decorView = requireNotNull(window).decorView
        decorView.setViewTreeLifecycleOwner(lifecycleOwner)
        decorView.setViewTreeViewModelStoreOwner(viewModelStoreOwner)
        decorView.setViewTreeSavedStateRegistryOwner(savedStateRegistryOwner)
    }
}

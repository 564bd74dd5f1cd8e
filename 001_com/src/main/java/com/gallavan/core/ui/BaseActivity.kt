/*
 * Base activity that inflates a ViewBinding lazily, sets it as the content view, hands the status
 * bar height to subclasses and wires an optional back view to finish(). It also shows a highlight
 * guide on one target view: createGuide waits 500 ms on an Rx timer, then on the main thread
 * builds or reuses a single guide layer, clips the target, shows an icon panel and reports taps
 * through GuideCallback. Any pending timer is disposed before each new request and in onDestroy.
 */
package com.gallavan.core.ui

import android.os.Bundle
import android.view.View

import androidx.viewbinding.ViewBinding

import com.gallavan.core.ui.mvp.CommonBaseMVPActivity
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.view.guide.SmartGuide
import com.gallavan.core.view.guide.clip.ViewRectClip
import com.gallavan.core.view.guide.face.IntroPanel
import com.gallavan.core.view.guide.layer.GuidView
import com.gallavan.core.view.guide.layer.LayerCreator
import com.wg.module_core.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

abstract class BaseActivity<VB: ViewBinding> : CommonBaseMVPActivity() {

    abstract fun createViewBinding(): VB

    private var layerCreator: LayerCreator? = null
    private var guideDisposable: Disposable? = null
    /**
     * Built once on first access; onCreate triggers that through setContentView, so the binding's
     * root is the activity's whole content view.
     */
    val viewBinding: VB by lazy { createViewBinding() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)

        // Subclasses override marginTopHeight to offset their layout by the status bar height; the
        // base version does nothing.
        marginTopHeight(LayoutUtils.statusBarHeight())

        // Layouts without a view with id back get no handler, because findViewById returns null
        // and the safe call skips it.
        viewBinding.root.findViewById<View>(R.id.back)?.setOnClickListener {
            finish()
        }
    }

    override fun showGuided(view: View?) {}

    protected open fun marginTopHeight(statusBarHeight: Int) {
    }

    protected open fun createGuide(targetView: View?, introlPanelOffsetX: Int, introlPanelOffsetY: Int, callback: GuideCallback?) {
        // Delegates with type 0, which selects the default touch icon.
        createGuide(targetView,0, introlPanelOffsetX, introlPanelOffsetY, callback)
    }

    protected open fun createGuide(targetView: View?, type: Int, introlPanelOffsetX: Int, introlPanelOffsetY: Int, callback: GuideCallback?) {
        // Cancels a guide that is still waiting, so rapid repeat calls show only the last one.
        guideDisposable?.dispose()
        // The 500 ms delay runs on the io scheduler, while the guide itself is built on the main
        // thread, where views may be touched.
        guideDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    // The layer is created once per activity; later calls reuse it with a new
                    // listener, clip and panel.
                    if (layerCreator == null) {
                        layerCreator = SmartGuide.newGuide(this)
                                .initBaseColor(Int.MIN_VALUE)
                                .newLayer()
                    }

                    layerCreator!!.setOnGuidClickListener(object : SmartGuide.OnGuidClickListener() {
                                // A tap outside the clip only reports onClickClipBlank and returns
                                // true; unlike the other two handlers, it does not dismiss the
                                // guide view.
                                override fun emptyErrorClicked(guide: SmartGuide): Boolean {
                                    callback?.onClickClipBlank()
                                    return true
                                }
                                override fun clipClicked(guide: SmartGuide, guidView: GuidView, tag: String) {
                                    guidView.dismiss()
                                    callback?.onClickClipPosition()
                                }
                                override fun introClicked(guide: SmartGuide, guidView: GuidView, tag: String) {
                                    guidView.dismiss()
                                    callback?.onClickClipPosition()
                                }
                            })
                            .buildViewRectClip {
                                ViewRectClip.newClipPos().setDstView(targetView)
                            }
                            .buildIntroPanel {
                                // Type 1 picks the alternate icon. The panel is a qb_px_45 square
                                // aligned right and bottom, and both offsets are shifted back by
                                // that size, e.g. offsetX 100 with a 45-pixel size gives 55.
                                IntroPanel.newIntroPanel(applicationContext)
                                    .setIntroBmp(if (type == 1) R.drawable.guide_touch_icon1 else R.drawable.guide_touch_icon)
                                    .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, SmartGuide.AlignY.ALIGN_BOTTOM)
                                    .setSize(resources.getDimensionPixelSize(R.dimen.qb_px_45), resources.getDimensionPixelSize(R.dimen.qb_px_45))
                                    .setOffset(introlPanelOffsetX + (-resources.getDimensionPixelSize(R.dimen.qb_px_45)),
                                            introlPanelOffsetY -resources.getDimensionPixelSize(R.dimen.qb_px_45))
                            }
                            .show()

                    // Hook for subclasses; the base showGuided is empty.
                    this.showGuided(targetView)

                }) {
                }
    }

    interface GuideCallback {
        fun onClickClipPosition()
        /**
         * Has an empty default, so implementers need only onClickClipPosition.
         */
        fun onClickClipBlank() {}
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Stops a pending timer so that its callback never builds a guide on a destroyed activity.
        guideDisposable?.dispose()
        guideDisposable = null
        super.onDestroy()
    }

}

/*
 * Shows either the photo page (CameraFragment) or the barcode scanner in frame_layout and switches
 * between them with two tabs. The selected state of the tab views records which page is shown, so
 * a switch to the page already showing does nothing. The first page comes from a restored fragment
 * or the "type" extra. Activity results are forwarded to the fragment last placed.
 */
package com.gallavan.camera.ui

import android.graphics.Typeface
import android.content.Intent
import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.camera.R
import com.gallavan.camera.databinding.CameraHomeActivityBinding
import com.gallavan.core.ui.BaseActivity

class CameraActivity : BaseActivity<CameraHomeActivityBinding>() {

    private var type = 0 // 1 camera 0 ZXing
    private var currentFragment: Fragment? = null

    override fun createViewBinding(): CameraHomeActivityBinding {
        return CameraHomeActivityBinding.inflate(layoutInflater)
    }

    /**
     * Moves the action bar down by the status bar height so it sits below the status bar.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        viewBinding.actionBar.let {
            (it.layoutParams as ConstraintLayout.LayoutParams).let { layoutParam ->
                layoutParam.topMargin = statusBarHeight
                it.layoutParams = layoutParam
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this,false)
        viewBinding.takePhoto.setOnClickListener { replaceCamera() }
        viewBinding.zxing.setOnClickListener { replaceBarCode() }

        // after a restore the frame still holds the page the user was on
        type = when (supportFragmentManager.findFragmentById(R.id.frame_layout)) {
            is CameraFragment -> 1
            is BarCodeFragmentCamerax -> 0
            else -> intent.getIntExtra("type",0)
        }
        // Places a new fragment of the chosen kind, which also sets currentFragment so results
        // reach it; a type other than 0 or 1 leaves the frame unchanged.
        when(type){
            0 -> replaceBarCode()
            1 -> replaceCamera()
        }
    }

    /**
     * Each switch creates a fresh scanner instance, so nothing from an earlier scanner page is
     * kept; the tab styling marks the active page in bold.
     */
    private fun replaceBarCode(){

        if(!viewBinding.zxing.isSelected()){
            currentFragment = BarCodeFragmentCamerax()
            viewBinding.zxing.setSelected(true)
            viewBinding.zxing.typeface = Typeface.DEFAULT_BOLD
            viewBinding.takePhoto.setSelected(false)
            viewBinding.takePhoto.typeface = Typeface.DEFAULT
            supportFragmentManager.beginTransaction().replace(R.id.frame_layout, currentFragment!!).commit()
        }
    }

    private fun replaceCamera(){
        if(!viewBinding.takePhoto.isSelected()){
            currentFragment = CameraFragment()
            viewBinding.zxing.setSelected(false)
            viewBinding.zxing.typeface = Typeface.DEFAULT;
            viewBinding.takePhoto.setSelected(true)
            viewBinding.takePhoto.typeface = Typeface.DEFAULT_BOLD
            supportFragmentManager.beginTransaction().replace(R.id.frame_layout, currentFragment!!).commit()
        }
    }

    /**
     * Every result goes to the page shown, which checks its own request code; before any page is
     * placed, currentFragment is null and nothing is forwarded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }
}

/*
 * A view that reads corner radius, blur radius and border width from its GlassView XML attributes
 * and builds a GlassButtonDrawable from them when constructed.
 */
package com.gallavan.app.detail.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.gallavan.app.detail.R

class GlassView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var rippleColor: Int = Color.argb(40, 255, 255, 255)

    // 毛玻璃效果
    private var glassDrawable: GlassButtonDrawable? = null

    init {
        // 获取基础资源属性
        val ta = context.obtainStyledAttributes(attrs, R.styleable.GlassView)
        // getDimension returns pixels converted from the attribute's unit. The defaults 16, 10 and
        // 2 are used as raw pixels when an attribute is absent.
        val cornerRadius = ta.getDimension(R.styleable.GlassView_gl_cornerRadius, 16f)
        val blurRadius = ta.getDimension(R.styleable.GlassView_gl_blurRadius, 10f)
        val borderWidth = ta.getDimension(R.styleable.GlassView_gl_borderWidth, 2f)
        // All three values are read before the TypedArray is recycled, because it must not be used
        // afterwards.
        ta.recycle()

        glassDrawable = GlassButtonDrawable(cornerRadius, blurRadius, borderWidth)
    }

    private fun setupView() {


    }


}

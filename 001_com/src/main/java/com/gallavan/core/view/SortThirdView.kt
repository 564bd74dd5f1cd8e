/*
 * A ConstraintLayout that shows a title and an icon side by side and cycles through three sort
 * states when tapped. setData binds a FilterItem, treats its subitems at index 0 and 1 as the Up
 * and Down choices, and restores the state from whichever of them is checked. updateState turns a
 * state into selected and enabled flags on both views and records the matching subitem. Each tap
 * moves None to Up, Up to Down and Down back to Up, then reports the state and subitem to
 * callback. The title, colour, icon and size setters each call reload, which reapplies all four to
 * the views.
 */
package com.gallavan.core.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.gallavan.core.model.FilterItem
import com.wg.module_core.R

/**
 * 第三种样式的排序
 */
class SortThirdView : ConstraintLayout {
    /**
     * None means nothing is chosen; Up and Down select subitems 0 and 1 of the bound item.
     */
    enum class State {
        None, Up, Down
    }

    interface Callback {
        fun onSortChanged(state: State, select: FilterItem?)
    }

    /**
     * This is null only until reset() at the end of the constructor sets it to None, and the click
     * handler ignores taps while it is null.
     */
    private var state: State? = null
    private var item: FilterItem? = null
    /**
     * This holds the subitem for the current state, which is passed to the callback; it is null in
     * None or when no item is bound.
     */
    private var select: FilterItem? = null
    private var isSelected = false

    private val tvTitle: GWDTextView = GWDTextView(context)
    private val imageView = AppCompatImageView(context)

    var callback: Callback? = null

    /**
     * Each of these four setters calls reload(), which reapplies all of them, so initAttrs
     * triggers four reloads in turn.
     */
    var title: String? = null
        set(value) {
            field = value
            reload()
        }

    var textColor: Int = 0
        set(value) {
            field = value
            reload()
        }

    var descAscResId: Int = 0
        set(value) {
            field = value
            reload()
        }

    var textSize: Float = 0f
        set(value) {
            field = value
            reload()
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        tvTitle.id = R.id.tv_title
        tvTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            tvTitle.resources.getDimensionPixelSize(R.dimen.qb_px_13).toFloat()
        )
        imageView.id = R.id.image
        // The title and image form a packed horizontal chain, with the title pinned to the parent
        // start and the image to the parent end, so the pair is centred together.
        var layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.startToStart = LayoutParams.PARENT_ID;
        layoutParams.endToStart = imageView.id;
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID
        layoutParams.horizontalChainStyle = LayoutParams.CHAIN_PACKED
        addView(tvTitle, layoutParams)

        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.startToEnd = tvTitle.id;
        layoutParams.endToEnd = LayoutParams.PARENT_ID;
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID
        layoutParams.horizontalChainStyle = LayoutParams.CHAIN_PACKED
        addView(imageView, layoutParams)

        // The styled attributes override the 13px default size set above, and the setters push
        // them to the views.
        initAttrs(context, attrs)

        setOnClickListener {
            // For example, the first tap goes None to Up, the second to Down, and the third back
            // to Up; only setData or reset can return to None.
            when (state) {
                State.None -> {
                    updateState(State.Up)
                }
                State.Up -> {
                    updateState(State.Down)
                }
                State.Down -> {
                    updateState(State.Up)
                }
                else -> {}
            }
            if (state != null) {
                callback?.onSortChanged(state!!, select)
            }
        }
        reset()
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SortThirdView)
        title = typedArray.getString(R.styleable.SortThirdView_stv_title)
        // This is kept as a resource id and resolved through getColorStateList in reload; 0 leaves
        // the text colour untouched.
        textColor = typedArray.getResourceId(R.styleable.SortThirdView_stv_title_color, 0)
        descAscResId = typedArray.getResourceId(R.styleable.SortThirdView_stv_desc_asc, 0)
        textSize = typedArray.getDimensionPixelSize(
            R.styleable.SortThirdView_stv_text_size,
            resources.getDimensionPixelSize(R.dimen.qb_px_13)
        ).toFloat()
        typedArray.recycle()
    }

    /**
     * The title is replaced with the item's name; a null item, or one with nothing selected,
     * resets to None.
     */
    fun setData(item: FilterItem?) {
        this.item = item
        title = item?.name

        if (item?.hasSelected() == true) {
            // Index 0 is read as the Up choice and index 1 as Down, matching the subitems that
            // updateState stores in select.
            val upItem = item.subitems?.get(0)
            val downItem = item.subitems?.get(1)
            if (item.hasCheckedSub(upItem)) {
                updateState(State.Up)
            } else if (item.hasCheckedSub(downItem)) {
                updateState(State.Down)
            } else {
                reset()
            }
        } else {
            reset()
        }
    }

    private fun reload() {
        tvTitle.text = title
        if (textColor != 0) tvTitle.setTextColor(
            ContextCompat.getColorStateList(
                context,
                textColor
            )
        )
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // When the id is 0, the image keeps whatever drawable it already has.
        if (descAscResId != 0) imageView.setImageResource(descAscResId)
    }

    private fun reset() {
        tvTitle.isSelected = false
        updateState(State.None)
    }

    private fun updateState(state: State) {
        when (state) {
            State.None -> {
                isSelected = false
                select = null
                // The image's flags encode the state: disabled for None, enabled for Up, and
                // enabled plus selected for Down.
                imageView.isEnabled = false
                tvTitle.isSelected = false
            }
            State.Up -> {
                isSelected = true
                select = item?.subitems?.get(0)
                imageView.isEnabled = true
                imageView.isSelected = false
                tvTitle.isSelected = true
            }
            State.Down -> {
                isSelected = true
                select = item?.subitems?.get(1)
                imageView.isEnabled = true
                imageView.isSelected = true
                tvTitle.isSelected = true
            }
        }
        // The new state is stored last, after the views and select have been updated.
        this.state = state
    }
}

/*
 * Shows the time left until a target date as three boxed two-digit fields (hours, minutes,
 * seconds) with colons between them, aligned to the end of a ConstraintLayout. startCountDown
 * parses the target date string. If the target is not in the past, it launches a coroutine whose
 * flow ticks once a second while the startCountDown flag stays true. Each tick measures the
 * remaining milliseconds against the clock and writes the fields on the main thread. stopCountDown
 * clears the flag and cancels the job, and detaching from the window calls it; a new start cancels
 * any job already running.
 */
package com.gallavan.app.detail.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import com.gallavan.app.detail.R
import com.gallavan.core.util.DateUtils
import com.gallavan.core.view.GWDTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class CountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Keeps the running ticker so a restart or a stop can cancel it; it stays null until a start
     * call finds a non-negative remaining time.
     */
    private var countDownJob: Job? = null
    /**
     * Loop condition of the tick flow; every start call sets it to true, even one that launches no
     * job, and only stopCountDown clears it.
     */
    internal var startCountDown = false
    val TAG = "CountDownView"

    /**
     * The id matters because the minutes view and the colon views chain to this view through
     * endToStart/startToEnd constraints. Hours have no cap at 24, so a 30-hour gap shows "30" and
     * 100 or more hours shows three digits.
     */
    val hoursTextView = GWDTextView(context).apply {
        id = R.id.detail_count_down_view_hours
        setBackgroundColor(Color.WHITE)
        setTextColor(Color.parseColor("#FFD84632"))
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11).toFloat())
        typeface = Typeface.DEFAULT_BOLD
        gravity = Gravity.CENTER
        val padding = context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3)
        setPadding(padding, 0, padding, 0)
        setBackgroundResource(R.drawable.detail_count_down_text_view_background)
    }
    val minutesTextView = GWDTextView(context).apply {
        id = R.id.detail_count_down_view_minutes
        setBackgroundColor(Color.WHITE)
        setTextColor(Color.parseColor("#FFD84632"))
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11).toFloat())
        typeface = Typeface.DEFAULT_BOLD
        gravity = Gravity.CENTER
        val padding = context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3)
        setPadding(padding, 0, padding, 0)
        setBackgroundResource(R.drawable.detail_count_down_text_view_background)
    }
    val secondsTextView = GWDTextView(context).apply {
        id = R.id.detail_count_down_view_seconds
        setBackgroundColor(Color.WHITE)
        setTextColor(Color.parseColor("#FFD84632"))
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11).toFloat())
        typeface = Typeface.DEFAULT_BOLD
        gravity = Gravity.CENTER
        val padding = context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3)
        setPadding(padding, 0, padding, 0)
        setBackgroundResource(R.drawable.detail_count_down_text_view_background)
    }

    /**
     * Builds the row from right to left: seconds is pinned to the parent's end, minutes ends at
     * the start of seconds, and hours ends at the start of minutes; the right margins leave the
     * gaps that the colons fill.
     */
    init {
        val defaultHeight = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16)
        var layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, defaultHeight)

        layoutParams.topToTop = LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID
        layoutParams.endToEnd = LayoutParams.PARENT_ID
        addView(secondsTextView, layoutParams)

        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, defaultHeight)
        layoutParams.topToTop = LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID
        layoutParams.endToStart = secondsTextView.id
        layoutParams.rightMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_9)
        addView(minutesTextView, layoutParams)

        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, defaultHeight)
        layoutParams.topToTop = LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID
        layoutParams.endToStart = minutesTextView.id
        layoutParams.rightMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_9)
        addView(hoursTextView, layoutParams)

        // Each colon is constrained on both sides to its neighbouring fields, so it sits inside
        // the margin gap between them.
        val textView1 = GWDTextView(context).apply {
            text = ":"
            setTextColor(Color.parseColor("#FFD84632"))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12).toFloat())
            gravity = Gravity.CENTER
        }
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, defaultHeight)
        layoutParams.startToEnd = hoursTextView.id
        layoutParams.endToStart = minutesTextView.id
        layoutParams.leftMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3)
        layoutParams.rightMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2)
        addView(textView1, layoutParams)

        val textView2 = GWDTextView(context).apply {
            text = ":"
            setTextColor(Color.parseColor("#FFD84632"))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12).toFloat())
            gravity = Gravity.CENTER
        }
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, defaultHeight)
        layoutParams.startToEnd = minutesTextView.id
        layoutParams.endToStart = secondsTextView.id
        layoutParams.leftMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3)
        layoutParams.rightMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2)
        addView(textView2, layoutParams)

        // The layout preview runs no countdown, so it shows zeros in place of empty boxes.
        if (isInEditMode) {
            hoursTextView.text = "00"
            minutesTextView.text = "00"
            secondsTextView.text = "00"
        }
    }

    fun startCountDown(time: String?) {
        startCountDown = true
        // Both values are epoch milliseconds, so diff is the remaining time in ms; a negative diff
        // means the target has passed, no job is launched and the fields keep their current text.
        val time1 = DateUtils.dateFromString(time).time
        val time2 = Calendar.getInstance().time.time //当前时间
        val diff = time1 - time2 //剩余时间
        if (diff >= 0) {
            // Cancels the previous ticker so that two jobs never write the same fields.
            countDownJob?.cancel()
            // A job on GlobalScope is not bound to the view's lifecycle; stopCountDown, called
            // directly or from onDetachedFromWindow, is what ends it.
            countDownJob = GlobalScope.launch {
                // ticks once per second while the countdown is running
                flow {
                    // The flag is checked only between emissions, so clearing it alone ends the
                    // loop within about one second; cancelling the job ends it sooner.
                    while (startCountDown) {
                        emit(1L)
                        delay(1000)
                    }
                }.onStart {

                }.onCompletion {

                }.collect {
                    val currentTime = Calendar.getInstance().time.time
                    // Recomputed from the clock on each tick rather than decremented, so delay
                    // drift does not pile up across ticks.
                    val diff = time1 - currentTime
                    if (!time.isNullOrEmpty() && diff >= 0) {
                        // For example, diff = 3,725,000 ms gives 3725 s: second = 3725 % 60 = 5,
                        // minute = 62 % 60 = 2, hour = 1, displayed as 01:02:05.
                        val second = diff / 1000 % 60
                        val minute = diff / 1000 / 60 % 60
                        val hour = diff / 1000 / 60 / 60
                        // Views must be updated on the main thread, while this collector runs on
                        // the dispatcher that GlobalScope.launch uses by default.
                        withContext(Dispatchers.Main) {
                            hoursTextView.text = if (hour < 10) "0$hour" else hour.toString()
                            minutesTextView.text = if (minute < 10) "0$minute" else minute.toString()
                            secondsTextView.text = if (second < 10) "0$second" else second.toString()
                            Log.d(TAG, "startCountDown: hours=$hour,minutes=$minute,sencond:=$second,当前秒${SimpleDateFormat("ss", Locale.getDefault()).format(currentTime)}")
                        }
                    } else {
                        // Once the target passes, or time is empty, the fields stay at zeros while
                        // the loop keeps ticking until it is stopped.
                        withContext(Dispatchers.Main) {
                            hoursTextView.text = "00"
                            minutesTextView.text = "00"
                            secondsTextView.text = "00"
                        }
                    }
                }
            }
        }

    }

    /**
     * Cancelling interrupts the pending delay, so no further tick writes the fields after this
     * returns.
     */
    fun stopCountDown() {
        startCountDown = false
        countDownJob?.cancel()
    }

    /**
     * Reattaching the view does not restart the countdown; the caller must call startCountDown
     * again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCountDown()
    }
}

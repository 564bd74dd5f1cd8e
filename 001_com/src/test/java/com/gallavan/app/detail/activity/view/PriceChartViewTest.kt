/*
 * Checks PriceChartView by feeding it hand-built PriceHistory series. The history helper turns
 * (days before a fixed end, price) pairs into chart points, and it fills the min and max fields
 * from those same pairs. shown and texts walk the view tree for TextViews. One test lays the chart
 * out, renders it in native graphics mode and finds the line by its colour. The other switches
 * periods and checks that the tag and the coloured analysis tip appear.
 */
package com.gallavan.app.detail.activity.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gallavan.app.enty.Point
import com.gallavan.app.enty.PriceAnalysis
import com.gallavan.app.enty.PriceHistory
import com.gallavan.app.enty.PriceTrend
import com.gallavan.core.view.chartnew.DetailLineChartViewNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The price-history chart of the detail screens draws the series it is given. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PriceChartViewTest {

    /**
     * A day is 86,400, in the same unit as end, and every timestamp below is end minus a whole
     * number of days.
     */
    private val day = 24 * 60 * 60L
    private val end = 1_765_000_000L

    /** A series of (days before the end, price); min and max as the server reports them. */
    private fun history(period: Int, vararg prices: Pair<Int, Double>) = PriceHistory().apply {
        // As Float, values near 1.765e9 keep a step of 128, which is far below a day's 86,400, so
        // points one day apart stay distinct.
        points = prices.map { Point((end - it.first * day).toFloat(), it.second.toFloat()) }
        // The !! fails on an empty vararg, so each series needs at least one price; when prices
        // tie, the first pair with that price is used.
        val low = prices.minByOrNull { it.second }!!
        val high = prices.maxByOrNull { it.second }!!
        minPrice = low.second
        minPriceTime = end - low.first * day
        maxPrice = high.second
        maxPriceTime = end - high.first * day
        this.period = period
        // This is the tab label the first test expects; for example, period 30 gives 近30天.
        periodName = "近${period}天"
    }

    /**
     * Depth-first search that returns the first TextView containing the text; isShown also
     * requires the view and all its ancestors up to the window to be visible.
     */
    private fun shown(view: View, text: String): TextView? {
        if (view is TextView && view.isShown && view.text.toString().contains(text)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) shown(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Collects, in tree order, the text of every TextView whose own visibility is VISIBLE; unlike
     * shown, it does not check ancestors.
     */
    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view.visibility == View.VISIBLE && view is TextView) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    @Test
    fun drawsTheSeriesItIsGiven() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val chart = PriceChartView(activity)
        chart.setCurrentSymbol("¥")
        // The 180-day series reaches 3899 at 60 days before the end, which is below the 30-day low
        // of 3999, so the low shown after selecting index 1 tells the two periods apart.
        chart.setDataSource(listOf(
            PriceChartView.Data(history(30, 30 to 4199.0, 20 to 4099.0, 0 to 3999.0), null, null, null, PriceTrend.DOWN),
            PriceChartView.Data(history(180, 180 to 4599.0, 95 to 4099.0, 60 to 3899.0, 0 to 3999.0), null, null, null, PriceTrend.DOWN)))
        chart.reloadData()
        chart.setSelectedIndex(1)
        // The width is fixed at 1080 and the height is left unspecified, then measure and layout
        // run by hand so the line child has a size before it is drawn into a bitmap.
        activity.setContentView(chart, ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.WRAP_CONTENT))
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        chart.layout(0, 0, chart.measuredWidth, chart.measuredHeight)
        // the line grows in with an animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // a tab per period, and the low of the chosen one with its date
        val shown = texts(chart)
        assertTrue(shown.containsAll(listOf("近30天", "近180天")))
        // The expected text joins the symbol from setCurrentSymbol to the selected 180-day low as
        // a whole number.
        assertTrue(shown.contains("¥3899"))

        // the line is drawn across the plot, lowest where the series is lowest (60 days before the end)
        val line = (0 until chart.childCount).map { chart.getChildAt(it) }.first { it is DetailLineChartViewNew }
        // The DetailLineChartViewNew child is drawn into an ARGB bitmap of its own size, and
        // NATIVE graphics mode is what gives it real pixels to scan.
        val bitmap = Bitmap.createBitmap(line.width, line.height, Bitmap.Config.ARGB_8888)
        line.draw(Canvas(bitmap))
        val lineColour = Color.parseColor("#FF00B3BE")
        var left = Int.MAX_VALUE
        var right = -1
        var lowestX = -1
        var lowestY = -1
        for (x in 0 until bitmap.width) for (y in 0 until bitmap.height) {
            val c = bitmap.getPixel(x, y)
            // the line's colour, anti-aliased at its edges
            if (Color.alpha(c) > 100 && Math.abs(Color.red(c) - Color.red(lineColour)) < 60
                && Math.abs(Color.green(c) - Color.green(lineColour)) < 60 && Math.abs(Color.blue(c) - Color.blue(lineColour)) < 60) {
                // left and right span every column that holds a line pixel. lowestY keeps the
                // largest y, which is the lowest point on screen because y grows downward. The
                // scan runs column by column, so lowestX is the first column that reaches that y.
                left = minOf(left, x)
                right = maxOf(right, x)
                if (y > lowestY) {
                    lowestY = y
                    lowestX = x
                }
            }
        }
        // The line must cover more than half of the view's width.
        assertTrue("line drawn", right > left && right - left > line.width / 2)
        // The 180 days run from left to right, so 60 days before the end lies 120/180 of the way
        // across; for example, left 40 and right 1000 give 40 + 960*120/180 = 680.
        val expected = left + (right - left) * 120 / 180
        // The allowed error is one twentieth of the width, for example 54 px at a width of 1080.
        assertTrue("lowest at 60 days before the end, x=$lowestX expected about $expected", Math.abs(lowestX - expected) < line.width / 20)
        assertEquals(1, chart.selectedIndex)
    }

    @Test
    fun priceTagsAndTheAnalysisComeBackWithAPeriodThatHasOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val chart = PriceChartView(activity)
        chart.setCurrentSymbol("¥")
        // only the 30-day period has an analysis tip
        val analysis = PriceAnalysis().apply { tips = mapOf("30" to "比近30天均价低5%") }
        chart.setDataSource(listOf(
            PriceChartView.Data(history(30, 30 to 4199.0, 20 to 4099.0, 0 to 3999.0), null, null, analysis, PriceTrend.DOWN),
            PriceChartView.Data(history(180, 180 to 4599.0, 95 to 4099.0, 60 to 3899.0, 0 to 3999.0), null, null, analysis, PriceTrend.DOWN)))
        chart.reloadData()
        activity.setContentView(chart, ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Selecting 1 and then 0 covers going back to a period that has an analysis after showing
        // one that has none.
        chart.setSelectedIndex(1)
        chart.setSelectedIndex(0)
        shadowOf(Looper.getMainLooper()).idle()

        // back on the 30-day period its low shows as a tag again, and the whole-number percentage is coloured
        assertTrue(shown(chart, "单件最低") != null)
        // The tip must be a Spanned, and one ForegroundColorSpan must cover both characters of 5%.
        val tip = shown(chart, "低5%")!!.text as Spanned
        val start = tip.indexOf("5%")
        assertTrue(tip.getSpans(start, start + 2, ForegroundColorSpan::class.java).any { tip.getSpanStart(it) <= start && tip.getSpanEnd(it) >= start + 2 })
    }
}

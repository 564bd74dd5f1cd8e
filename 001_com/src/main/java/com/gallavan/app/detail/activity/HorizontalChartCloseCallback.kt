/*
 * Dismisses the horizontal price-history chart view when its close callback fires.
 */
package com.gallavan.app.detail.activity

import com.gallavan.core.view.chart.PirceHistoryLineChartHorizontalView

class HorizontalChartCloseCallback (private val view:PirceHistoryLineChartHorizontalView): PirceHistoryLineChartHorizontalView.CallBack{
    override fun closeChartView() {
        view.dismiss()
    }
}

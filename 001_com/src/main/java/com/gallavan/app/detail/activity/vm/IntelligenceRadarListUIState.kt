/*
 * Models the states of a paged Revealed list load: an initial state, then a success or an error
 * for each page request, flagged as first page or not.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.Revealed

import java.util.ArrayList

sealed interface IntelligenceRadarListUIState {

    data object Init : IntelligenceRadarListUIState

    /**
     * Because time is part of data-class equality, two otherwise identical results with different
     * times compare unequal.
     */
    data class RadarListSuccess(
        val isFirstPage: Boolean,
        val list: ArrayList<Revealed>,
        val time: Long
    ) : IntelligenceRadarListUIState

    data class RadarListError(
        val isFirstPage: Boolean, val exception: Exception,
        val time: Long
    ) : IntelligenceRadarListUIState
}

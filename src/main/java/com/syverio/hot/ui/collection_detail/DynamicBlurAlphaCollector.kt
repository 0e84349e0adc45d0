/*
 * Maps each emitted Int to a blur radius and an alpha, written into two Compose states.
 */
package com.syverio.hot.ui.collection_detail

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.FlowCollector

class DynamicBlurAlphaCollector(
    private val dynamicBlur: MutableState<Dp>,
    private val dynamicAlpha: MutableFloatState
): FlowCollector<Int> {
     override suspend fun emit(value: Int) {
        val minValue = 0f
        val maxValue = 1f
        val maxScroll = 500f
        // Progress is value/500 clamped to 0..1. For example, 250 gives 0.5, so blur is 6.dp and
        // alpha 0.25. Negative values give 0, and 500 or more caps at 12.dp and 0.5.
        val progress = (value / maxScroll).coerceIn(minValue, maxValue)
        dynamicBlur.value = (12 * progress).dp
        dynamicAlpha.floatValue = progress * 0.5f
    }
}

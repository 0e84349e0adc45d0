/*
 * Read-only view of pull progress, status and sizes for indicators.
 */
package com.syverio.design.pullrefresh

import androidx.compose.ui.unit.Dp

/**
 * 指示器状态接口
 */
interface IndicatorState {
    val progress: Float
    val currentState: RefreshState
    val height: Dp
    val threshold: Dp
}

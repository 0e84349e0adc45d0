package com.syverio.design.components.switches

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.syverio.design.switch_.Orientation
import com.syverio.design.switch_.RadioConfig

/**
 * 多选单选组配置
 */
data class MultiRadioGroupConfig(
    val radioConfig: RadioConfig,
    val orientation: Orientation = Orientation.Vertical,
    val spacing: Dp = 8.dp,
    val minSelection: Int = 0,
    val maxSelection: Int? = null
)

package com.syverio.design.pullrefresh

import androidx.compose.ui.unit.Dp

// 数据模型
data class StaggeredItem(
    val id: Int,
    val text: String,
    val height: Dp
)

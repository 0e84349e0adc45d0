package com.syverio.design.applist

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Check
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 加载更多指示器配置
 */
data class LoadMoreIndicatorConfig(
    val height: Dp = 60.dp,
    val iconSize: Dp = 20.dp,
    val spacing: Dp = 8.dp,
    val progressIndicatorSize: Dp = 20.dp,
    val progressStrokeWidth: Dp = 2.dp,
    val textSize: TextUnit = 14.sp,
    val textWeight: FontWeight = FontWeight.Normal,
    val textVerPadding: Dp = 16.dp,
    val textColor: Color = Color.Gray,
    val completeTextColor: Color = Color.Unspecified,
    val iconColor: Color = Color.Gray,
    val progressColor: Color = Color.Gray,
    // 触发加载更多的高度阈值
    val triggerHeight: Dp = 40.dp,
    // 最大高度
    val maxHeight: Dp = 60.dp,
    
    // 文本配置
    val idleText: String = "上拉加载更多",
    val pullInProgressText: String = "上拉加载更多",
    val releaseToLoadText: String = "释放立即加载",
    val loadingText: String = "正在加载更多...",
    val loadCompleteText: String = "加载完成",
    val noMoreDataText: String = "- 已经到底啦 -",
    
    // 图标配置
    val idleIcon: ImageVector? = Icons.Default.ArrowUpward,
    val pullInProgressIcon: ImageVector? = Icons.Default.ArrowUpward,
    val releaseToLoadIcon: ImageVector? = Icons.Default.ArrowUpward,
    val loadingIcon: ImageVector? = null,
    val loadCompleteIcon: ImageVector? = Icons.Default.Check,
    val noMoreDataIcon: ImageVector? = null
)

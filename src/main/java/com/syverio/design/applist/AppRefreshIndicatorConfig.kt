package com.syverio.design.applist

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 刷新提示区域的样式与行为配置。
 */
data class AppRefreshIndicatorConfig(
    
    // ========== 尺寸 ==========
    
    /** 刷新提示区域高度 */
    val height: Dp = 80.dp,
    /** 图标尺寸 */
    val iconSize: Dp = 24.dp,
    /** 图标与文案间距 */
    val spacing: Dp = 8.dp,
    /** 进度指示器尺寸 */
    val progressIndicatorSize: Dp = 24.dp,
    /** 进度条线宽 */
    val progressStrokeWidth: Dp = 2.5.dp,
    
    // ========== 样式 ==========
    
    /** 文案字号 */
    val textSize: TextUnit = 14.sp,
    /** 文案字重 */
    val textWeight: FontWeight = FontWeight.Medium,
    /** 文案颜色 */
    val textColor: Color = Color.Unspecified,
    /** 图标颜色 */
    val iconColor: Color = Color.Unspecified,
    /** 进度指示器颜色 */
    val progressColor: Color = Color.Unspecified,
    
    // ========== 动效 ==========
    
    /** 刷新图标旋转时长 */
    val rotationDuration: Int = 1000,
    /** 最小缩放值 */
    val minScale: Float = 0.8f,
    /** 最大缩放值 */
    val maxScale: Float = 1.0f,
    
    // ========== 行为 ==========
    
    /** 触发刷新的下拉阈值 */
    val triggerDistance: Dp = 80.dp,
    /** 最大下拉距离 */
    val maxPullDistance: Dp = 120.dp,
    
    // ========== 文案 ==========
    
    /** 空闲状态文案 */
    val idleText: String = "\u4e0b\u62c9\u5237\u65b0",
    /** 下拉进行中文案 */
    val pullInProgressText: String = "\u4e0b\u62c9\u5237\u65b0",
    /** 达到触发阈值后的释放文案 */
    val releaseToRefreshText: String = "\u91ca\u653e\u7acb\u5373\u5237\u65b0",
    /** 正在刷新文案 */
    val refreshingText: String = "\u6b63\u5728\u5237\u65b0...",
    /** 刷新完成文案 */
    val refreshCompleteText: String = "\u5237\u65b0\u5b8c\u6210",
    
    // ========== 图标 ==========
    
    /** 空闲状态图标 */
    val idleIcon: ImageVector = Icons.Default.ArrowDownward,
    /** 下拉进行中图标 */
    val pullInProgressIcon: ImageVector = Icons.Default.ArrowDownward,
    /** 达到触发阈值后的图标 */
    val releaseToRefreshIcon: ImageVector = Icons.Default.ArrowDownward,
    /** 正在刷新图标 */
    val refreshingIcon: ImageVector = Icons.Default.Refresh,
    /** 刷新完成图标 */
    val refreshCompleteIcon: ImageVector = Icons.Default.Check
)

package com.syverio.design.image

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 圆形图片配置类（自带默认值，无需传参）
 * @param size 图片尺寸（直径）
 * @param borderStroke 边框样式
 * @param placeholderColor 占位符颜色
 * @param errorColor 错误占位符颜色
 * @param loadingColor 加载占位符颜色
 * @param contentScale 缩放模式
 * @param crossfade 是否渐显动画
 * @param crossfadeDuration 渐显时长(ms)
 */
data class CircleImageConfig(
    val size: Dp = 40.dp,
    val borderStroke: BorderStroke? = null,
    val placeholderColor: Color = Color.LightGray,
    val errorColor: Color = Color.Red.copy(alpha = 0.3f),
    val loadingColor: Color = Color.Gray,
    val contentScale: ContentScale = ContentScale.Crop,
    val crossfade: Boolean = true,
    val crossfadeDuration: Int = 300
)

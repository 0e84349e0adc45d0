/*
 * Immutable display options for a rounded image: size, corner radius, state colors, scaling and
 * crossfade timing, each with a default.
 */
package com.syverio.design.image

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * As a data class, variants come from copy, for example copy(cornerRadius = 8.dp) keeping every
 * other default.
 */
data class RoundImageConfig(
  val width: Dp = Dp.Unspecified, // 宽度
  val height: Dp = Dp.Unspecified, // 高度
  val cornerRadius: Dp = 0.dp, // 圆角（0 表示直角）
  val placeholderColor: Color = Color.LightGray, // 占位色
  val errorColor: Color = Color.Red.copy(alpha = 0.3f), // 错误色
  val loadingColor: Color = Color.Gray, // 加载色
  val contentScale: ContentScale = ContentScale.Crop, // 图片缩放模式
  val crossfade: Boolean = true, // 是否启用淡入淡出过渡
  val crossfadeDuration: Int = 300 // 过渡动画时长（毫秒）
)

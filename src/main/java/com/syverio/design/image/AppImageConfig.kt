package com.syverio.design.image

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp

/**
 * Configuration options for AppBasicImage
 */
data class AppImageConfig(
    val width: Dp = Dp.Unspecified,
    val height: Dp = Dp.Unspecified,
    val shape: Shape? = null,
    val borderStroke: BorderStroke? = null,
    val placeholderColor: Color = Color.LightGray,
    val errorColor: Color = Color.Red.copy(alpha = 0.3f),
    val loadingColor: Color = Color.Gray,
    val contentScale: ContentScale = ContentScale.Fit,
    val crossfade: Boolean = true,
    val crossfadeDuration: Int = 300,
    val alignment: Alignment = Alignment.Center
)

package com.syverio.designsys.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color

/**
 * Style configuration of a button.
 *
 * @param backgroundColor container (fill) color
 * @param contentColor text / icon color
 * @param border optional border stroke
 * @param contentPadding inner padding of the button content
 */
data class ButtonConfig(
    val backgroundColor: Color,
    val contentColor: Color,
    val border: BorderStroke?,
    val contentPadding: PaddingValues,
)

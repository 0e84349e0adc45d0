package com.syverio.design.formlist

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Configuration for the entire form list
 *
 * @param backgroundColor The background color of the form list
 * @param cornerRadius The corner radius of the form list
 * @param elevation The elevation of the form list
 * @param horizontalPadding The horizontal padding of the form list
 * @param verticalPadding The vertical padding of the form list
 * @param showDividers Whether to show dividers between form items
 * @param dividerColor The color of the dividers
 * @param dividerHeight The height of the dividers
 * @param dividerIndent The indent of the dividers
 * @param useMaterial3 Whether to use Material3 design
 * @param adaptToScreenSize Whether to adapt to screen size
 * @param useCard Whether to use a Card as container
 */
data class FormConfig(
    val backgroundColor: Color = Color.White,
    val cornerRadius: Dp = 12.dp,
    val elevation: Dp = 2.dp,
    val horizontalPadding: Dp = 0.dp,
    val verticalPadding: Dp = 8.dp,
    val showDividers: Boolean = true,
    val dividerColor: Color = Color.LightGray.copy(alpha = 0.5f),
    val dividerHeight: Dp = 1.dp,
    val dividerIndent: Dp = 16.dp,
    val useMaterial3: Boolean = false,
    val adaptToScreenSize: Boolean = false,
    val useCard: Boolean = false,
)

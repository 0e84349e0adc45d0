/*
 * Holds the look and behaviour settings of a bottom navigation bar as an immutable data class,
 * with two ready-made presets in its companion. DEFAULT sets explicit values for colour,
 * elevation, animation type, label mode, label styles and padding, and DARK copies DEFAULT and
 * changes only the container colour and label styles. Callers pick a preset or build their own,
 * then adjust it with copy. getContainerColor is a composable because it reads MaterialTheme when
 * no container colour was set.
 */
package com.syverio.design.appbar.bottomnav

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText

/**
 * Bottom navigation configuration.
 */
data class AppBottomNavConfig(
    // Colors
    val containerColor: Color = Color.Unspecified,
    
    // Elevation
    val elevation: Dp = 8.dp,
    
    // Animation
    val animationSpec: AnimationSpec<Float> = tween(durationMillis = 300),
    val appBottomNavBarAnimationType: AppBottomNavBarAnimationType = AppBottomNavBarAnimationType.SCALE,
    
    // Labels
    val showLabels: Boolean = true,
    val appBottomNavBarLabelVisibilityMode: AppBottomNavBarLabelVisibilityMode = AppBottomNavBarLabelVisibilityMode.SELECTED,
    
    // Indicator
    val indicatorEnabled: Boolean = false,
    val appBottomNavBarIndicatorConfig: AppBottomNavBarIndicatorConfig = AppBottomNavBarIndicatorConfig(),
    
    // Icon
    val showIcon: Boolean = true,
    
    // Text styles
    val selectedLabelTextStyle: TextStyle = TextStyle.Default,
    val unselectedLabelTextStyle: TextStyle = TextStyle.Default,
    
    // Padding
    val contentPadding: PaddingValues = PaddingValues()
) {
    companion object {
        /**
         * DEFAULT is not the same as calling AppBottomNavConfig() with no arguments. For example,
         * elevation is 0.dp here instead of 8.dp, the animation type is NONE instead of SCALE, and
         * the label mode is ALWAYS instead of SELECTED.
         */
        val DEFAULT = AppBottomNavConfig(
            containerColor = Color.White,

            // Elevation
            elevation = 0.dp,

            // No animation
            animationSpec = tween(durationMillis = 300),
            appBottomNavBarAnimationType = AppBottomNavBarAnimationType.NONE,

            // Labels
            appBottomNavBarLabelVisibilityMode = AppBottomNavBarLabelVisibilityMode.ALWAYS,

            // Indicator
            indicatorEnabled = false,

            // Icon
            showIcon = true,

            // Text styles
            selectedLabelTextStyle = TextStyle(
                color = colorThemeWhiteText,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            ),
            unselectedLabelTextStyle = TextStyle(
                color = Color(0xFF848484),
                fontSize = 11.sp
            ),

            // Padding
            contentPadding = PaddingValues(
                top = 8.dp,
                bottom = 12.dp
            )
        )

        /**
         * Because DARK is built with copy, every field not named here, such as elevation, padding,
         * animation and label mode, comes from DEFAULT. DEFAULT is declared first in the
         * companion, so it is already set when this line runs.
         */
        val DARK = DEFAULT.copy(
            containerColor = Color.Black,

            // Labels
            selectedLabelTextStyle = TextStyle(
                color = colorThemeWhiteButtonBG,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            ),
            unselectedLabelTextStyle = TextStyle(
                color = Color(0xFF696969),
                fontSize = 11.sp
            )
        )
    }

    /**
     * Resolve container color based on theme
     */
    @Composable
    fun getContainerColor(): Color {
        // Color.Unspecified marks the colour as not chosen, and any explicit colour, including
        // Color.Transparent, is returned as it is.
        return if (containerColor != Color.Unspecified) {
            containerColor
        } else {
            // Both presets set an explicit container colour, so the theme surface colour is used
            // only by configs that keep the constructor default.
            MaterialTheme.colorScheme.surface
        }
    }

}

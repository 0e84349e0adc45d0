/*
 * Shows a right-hand playback-speed panel over a full-window scrim that slides horizontally in and
 * out with the visible flag. Tapping the scrim dismisses the panel. Tapping a row sends that row's
 * speed, parsed from its label by landscapeMultiplierToFloat, to onClickMultiplier and then
 * dismisses. The row whose index matches floatToMultiplierIndex(currentMultiplier) is highlighted.
 */
package com.syverio.hot.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color16
import com.syverio.design.theme.color35
import com.syverio.designsys.text.AppText

@Composable
fun LandscapeVideoDialog(
    modifier: Modifier = Modifier,
    visible: Boolean,
    isMultiplier: Boolean,
    currentMultiplier: Float,
    onClickMultiplier: (Float) -> Unit,
    onDismiss: () -> Unit
) {
    // containerSize is in pixels, which is the unit the slide offset lambdas expect, so an offset
    // of one full window width starts and ends the panel fully off-screen.
    val screenWidth = LocalWindowInfo.current.containerSize.width
    // The order of these labels defines the row indices (0 for 4x through 4 for 0.5x), and the
    // highlight compares these indices against floatToMultiplierIndex.
    val multipliers = if (isMultiplier) {
        listOf("4倍速", "2倍速", "正常（1倍速）", "0.75倍速", "0.5倍速")
    } else {
        // With an empty list, the panel draws as a blank column, and only the dismiss scrim can be
        // tapped.
        emptyList()
    }
    // Slides in from and out to the right edge of the window
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = slideInHorizontally(
            initialOffsetX = { screenWidth }
        ),
        exit = slideOutHorizontally(
            targetOffsetX = { screenWidth }
        )
    ) {
        // This full-size box acts as the scrim, so a tap anywhere on it calls onDismiss.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .debounceClick(onClick = onDismiss),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .width(236.dp)
                    .fillMaxHeight()
                    .background(color16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // weight(1f) gives each row an equal share of the column height, so five rows each
                // get a fifth of the panel.
                multipliers.forEachIndexed { index, multiplier ->
                    Box(
                        modifier = Modifier
                            .padding(
                                horizontal = 18.dp
                            )
                            .fillMaxWidth()
                            .let { modifier ->
                                if (isMultiplier) modifier.weight(1f)
                                else modifier.height(75.dp)
                            }
                            .debounceClick(
                                onClick = {
                                    onClickMultiplier(landscapeMultiplierToFloat(multiplier))
                                    onDismiss()
                                }
                            )
                            .padding(vertical = 13.dp)
                            .then(
                                (isMultiplier && index == floatToMultiplierIndex(currentMultiplier))
                                    .let { isSelected ->
                                        if (isSelected) Modifier.background(color35, RoundedCornerShape(8.dp))
                                        else Modifier
                                    }
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The label shown here is the same string that is parsed back into a speed
                        // on click, so label text and the parser's cases must stay in sync.
                        AppText(
                            text = multiplier,
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.White,
                            fontSize = 18.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * Maps a row label to its speed; for example, "0.75倍速" gives 0.75f.
 */
private fun landscapeMultiplierToFloat(multiplier: String): Float{
    // Any label not listed here falls back to 1f, so an unmatched row reports normal speed.
    return when(multiplier){
        "正常（1倍速）" -> 1f
        "2倍速" -> 2f
        "4倍速" -> 4f
        "0.5倍速" -> 0.5f
        "0.75倍速" -> 0.75f
        else -> 1f
    }
}

/*
 * Renders a bottom sheet: AppSheet shows whatever an AppSheetBuilder builds over an AppUiOverlay
 * anchored to the bottom, and hides it when the builder is null. AppSheetBox and AppSheetColumn
 * give sheet content a full-width container with rounded top corners, its height bounded by
 * fractions of the screen height; the column variant nests a Column inside the box.
 */
package com.syverio.designsys.appui.sheet

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.syverio.designsys.appui.overlay.AppUiOverlay

@Composable
fun AppSheet(builder: AppSheetBuilder? = null) {
    // Two nested animations run together: this outer one fades the overlay in and out, and the
    // inner one slides the sheet.
    AnimatedVisibility(
        visible = builder != null,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Taps outside the sheet dismiss it only when the builder's clickOutsideDismiss is true.
        AppUiOverlay(
            onClickOutside = {
                if (builder?.clickOutsideDismiss == true) {
                    builder.dismiss()
                }
            },
            alignment = Alignment.BottomCenter,
        ) {
            // The slide offset is the sheet's full height, so it enters from just below the bottom
            // edge and leaves the same way.
            AnimatedVisibility(
                visible = builder != null,
                enter = slideInVertically { it },
                exit = slideOutVertically { it }
            ) {
                builder?.Build()
            }
        }
    }
}

@Composable
fun AppSheetBox(
    backgroundColor: Color = Color.White,
    shape: RoundedCornerShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
    minHeightFraction : Float = 0.1f,
    maxHeightFraction : Float = 0.7f,
    content: @Composable BoxScope.() -> Unit
) {
    // On an 800dp-tall screen the default fractions give a minimum height of 80dp and a maximum of
    // 560dp.
    val screenHeightDp = LocalConfiguration.current.screenHeightDp

    val modifier = Modifier
        .fillMaxWidth()
        .heightIn(
            min = screenHeightDp.dp * minHeightFraction,
            max = screenHeightDp.dp * maxHeightFraction
        )
    // Clipping to the same shape keeps children inside the rounded top corners.
    Box(
        modifier = modifier
            .background(backgroundColor, shape)
            .clip(shape),
        contentAlignment = Alignment.TopStart,
        content = content
    )
}

@Composable
fun AppSheetColumn(
    backgroundColor: Color = Color.White,
    shape: RoundedCornerShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
    minHeightFraction : Float = 0.1f,
    maxHeightFraction : Float = 0.7f,
    content: @Composable ColumnScope.() -> Unit
) {
    AppSheetBox(
        backgroundColor = backgroundColor,
        shape = shape,
        minHeightFraction = minHeightFraction,
        maxHeightFraction = maxHeightFraction
    ) {
        // navigationBarsPadding keeps the content above the system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            content()
        }
    }
}

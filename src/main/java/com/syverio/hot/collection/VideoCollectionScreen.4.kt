/*
 * Renders VideoCollectionScreen in IDE previews at four window sizes: phone portrait, phone
 * landscape, tablet and foldable. Every preview calls one shared private scaffold, so the dark
 * backdrop, inner padding and no-op callbacks are set in one place and each size shows the same
 * setup.
 */
package com.syverio.hot.collection

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.hot.R

/**
 * Fills the preview window, minus the Scaffold's innerPadding, with a BoxWithConstraints. The box
 * repeats the Scaffold's near-black colour, so the padded margin and the content area share one
 * shade.
 */
@Composable
private fun VideoCollectionPreviewScaffold() {
    Scaffold(containerColor = Color(0xFF010101)) { innerPadding ->
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(Color(0xFF010101))
        ) {
            // All three callbacks are empty lambdas, so taps in a preview do nothing. The
            // advertisement callback receives two arguments, and both are ignored.
            VideoCollectionScreen(
                onVideoInfoClick = {},
                onAdvertisementClick = { _, _ -> },
                onAnthologyClick = {}
            )
        }
    }
}

/**
 * Sizes are in dp. The landscape preview swaps these two values (640 by 360), showing the same
 * screen turned sideways.
 */
@Preview(
    name = "Video Collection Phone Portrait",
    showBackground = true,
    backgroundColor = 0xFF211535,
    widthDp = 360,
    heightDp = 640
)
@Composable
private fun VideoCollectionScreenPreviewPhonePortrait() {
    VideoCollectionPreviewScaffold()
}

@Preview(name = "Video Collection Phone Landscape", showBackground = true, backgroundColor = 0xFF211535, widthDp = 640, heightDp = 360)
@Composable
private fun VideoCollectionScreenPreviewPhoneLandscape() {
    VideoCollectionPreviewScaffold()
}

/**
 * The tablet size, 1024 by 710, is wider than it is tall.
 */
@Preview(name = "Video Collection Tablet", showBackground = true, backgroundColor = 0xFF211535, widthDp = 1024, heightDp = 710)
@Composable
private fun VideoCollectionScreenPreviewTablet() {
    VideoCollectionPreviewScaffold()
}

/**
 * The foldable size, 840 by 900, is slightly taller than wide, unlike the tablet.
 */
@Preview(name = "Video Collection Foldable", showBackground = true, backgroundColor = 0xFF211535, widthDp = 840, heightDp = 900)
@Composable
private fun VideoCollectionScreenPreviewFoldable() {
    VideoCollectionPreviewScaffold()
}

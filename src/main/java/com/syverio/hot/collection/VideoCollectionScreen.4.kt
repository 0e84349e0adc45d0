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

// Draggable bottom sheet with a header row and a list of episodes; dragging it down
// further than the threshold dismisses it.
@Composable
fun AnthologyListView(
    modifier: Modifier = Modifier,
    height: Dp,
    onDismiss: () -> Unit
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // The threshold is converted to pixels because drag amounts arrive in pixels. At density 2.75,
    // 50dp is 137.5px.
    val dismissThresholdPx = with(density) { 50.dp.toPx() }
    // Kept in remembered state so the running total survives recompositions triggered during the
    // drag.
    var verticalDrag by remember { mutableFloatStateOf(0f) }
    val episodeTitles = listOf("第一集", "第二集", "第三集", "第四集")
    // The fixed height is applied before fillMaxSize, so the sheet is 70% of the given height and
    // fillMaxSize only stretches the width. A height of 640dp gives 448dp.
    Column(
        modifier = Modifier
            .height(height * 0.7f)
            .fillMaxSize()
            .background(
                color = Color(0xFF252525),
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp
                )
            )
            .pointerInput(Unit) {
                // Only the vertical component is summed, and positive y is downward, so dragging
                // down then back up cancels out. The total is checked once, when the finger lifts,
                // and reset so every gesture starts from zero.
                detectDragGestures(
                    onDragEnd = {
                        if (verticalDrag > dismissThresholdPx) onDismiss()
                        verticalDrag = 0f
                    },
                    onDrag = { _, dragAmount ->
                        verticalDrag += dragAmount.y
                    }
                )
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding comes before the size and background, so only the 30×4dp bar is coloured. The
        // 26dp above and 24dp below stay transparent.
        Spacer(
            modifier = Modifier
                .padding(top = 26.dp, bottom = 24.dp)
                .height(4.dp)
                .width(30.dp)
                .background(
                    color = Color(0xFF5C5C5C),
                    shape = RoundedCornerShape(13.dp)
                )
                .align(Alignment.CenterHorizontally)
        )

        // Padding comes before the background, so the grey fill is inset 16dp from each side of
        // the sheet.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .background(color = Color(0xFF303030), shape = RoundedCornerShape(4.dp))
        ) {
            Text(
                text = "民间故事之半夜偷听",
                color = Color.White,
                fontSize = 14.sp,
                modifier = Modifier
                    .padding(horizontal = 12.dp, vertical = 10.dp)
            )
            // The weighted spacer takes the leftover width, pushing the label and arrow to the
            // row's end.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "查看小说",
                color = Color(0xFF7E7E7E),
                fontSize = 12.sp,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
            )
            Image(
                painter = painterResource(id = R.drawable.ic_gray_right),
                contentDescription = "arrow",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 4.dp)
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The count comes from the same list that is indexed below, so every index is in
            // range.
            items(episodeTitles.size) { index ->
                Text(
                    text = episodeTitles[index],
                    color = Color.White,
                    fontSize = 16.sp,
                    modifier = Modifier
                        .background(
                            color = Color(0xFF242830),
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(
                            horizontal = 16.dp,
                            vertical = 32.5.dp
                        )
                )
            }
        }
    }
}

@Composable
private fun VideoCollectionPreviewScaffold() {
    // The scaffold's inner padding is applied before the content so previews sit inside the system
    // areas.
    Scaffold(containerColor = Color(0xFF010101)) { innerPadding ->
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(Color(0xFF010101))
        ) {
            VideoCollectionScreen(
                onVideoInfoClick = {},
                onAdvertisementClick = { _, _ -> },
                onAnthologyClick = {}
            )
        }
    }
}

/**
 * Every preview renders the same scaffold and differs only in window size and orientation.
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

@Preview(name = "Video Collection Tablet", showBackground = true, backgroundColor = 0xFF211535, widthDp = 1024, heightDp = 710)
@Composable
private fun VideoCollectionScreenPreviewTablet() {
    VideoCollectionPreviewScaffold()
}

@Preview(name = "Video Collection Foldable", showBackground = true, backgroundColor = 0xFF211535, widthDp = 840, heightDp = 900)
@Composable
private fun VideoCollectionScreenPreviewFoldable() {
    VideoCollectionPreviewScaffold()
}

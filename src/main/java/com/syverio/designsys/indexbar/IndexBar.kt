/*
 * Draws a vertical strip of labels over arbitrary content and turns touches on that strip into a
 * selected label. The label column records its own pixel height, and the pointer filter uses that
 * height to map each press or move position to a list entry. onItemSelected fires only when the
 * entry under the finger changes. While an entry is selected, an overlay is drawn over the
 * content, and lifting or cancelling the touch removes it.
 */
package com.syverio.designsys.indexbar

import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.designsys.theme.AppColor
import kotlin.collections.listOf
import kotlin.math.roundToInt

/**
 * Twenty-seven default labels, the letters followed by "#"; the worked example in the touch
 * mapping assumes this count.
 */
val defaultIndexBarCharList = listOf(
    "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
    "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
)

@Composable
fun IndexBar(
    modifier: Modifier = Modifier,
    list: List<String> = defaultIndexBarCharList,
    onItemSelected: (String) -> Unit = {},
    itemContent: @Composable (String) -> Unit = { DefaultIndexBarCharText(it) },
    overlayContent: @Composable BoxScope.(String) -> Unit = { DefaultIndexBarSelectText(it) },
    content: @Composable BoxScope.() -> Unit,
) = Box(modifier = modifier.fillMaxHeight()) {
    var isPressed by remember { mutableStateOf(false) }
    // Null means no touch is in progress. This value drives both the overlay and the check that
    // suppresses repeated callbacks for the same entry.
    var selectedItem by remember { mutableStateOf<String?>(null) }
    // Pixel height of the label column, written by onSizeChanged. It stays 0 until the first
    // layout, so touches before then select nothing.
    var height by remember { mutableIntStateOf(0) }

    // The caller's content is composed first so that the bar and the overlay, emitted later in the
    // same Box, draw on top of it.
    content()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 16.dp)
    ) {
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .width(40.dp)
                .align(Alignment.CenterEnd)
                .onSizeChanged { size -> height = size.height }
                .pointerInteropFilter { event ->
                    when (event.action) {
                        // A release or cancel clears the selection, which removes the overlay;
                        // onItemSelected is not called for this transition.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            isPressed = false
                            selectedItem = null
                        }

                        else -> {
                            isPressed = true
                            // Skipping the mapping while the height is 0 avoids dividing by zero
                            // before the column has been measured.
                            if (height != 0) {
                                // Maps the touch y (pixels from the column top) to an item. With
                                // height 540 and 27 items, y = 270 gives 13.5, which truncates to 13
                                // ("N"). The clamp keeps drags above or below the column on the
                                // first or last item.
                                val index =
                                    (event.y / height * list.size).toInt()
                                        .coerceAtLeast(0)
                                        .coerceAtMost(list.size - 1)
                                val newSelectedItem = list[index]
                                // While the finger stays within one label's band, repeated move
                                // events produce the same entry, so the callback fires once per
                                // entry.
                                if (newSelectedItem != selectedItem) {
                                    selectedItem = newSelectedItem
                                    onItemSelected(newSelectedItem)
                                }
                            }
                        }
                    }
                    // Returning true consumes every event, including the initial down, so the
                    // column keeps receiving the moves and the release that follow.
                    true
                },
            verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            list.forEach {
                itemContent(it)
            }
        }
        // The overlay is placed in the padded outer Box, so its BoxScope alignment centres it over
        // the whole area rather than over the strip.
        selectedItem?.let { overlayContent(it) }
    }
}

/**
 * Each label is a fixed 36 by 20 dp cell. With 27 items and 2 dp spacing the column is 27·20 +
 * 26·2 = 592 dp tall.
 */
@Composable
fun DefaultIndexBarCharText(text: String) = Text(
    text = text,
    modifier = Modifier
        .width(36.dp)
        .height(20.dp),
    color = AppColor.Neutral.text,
    fontSize = 12.sp,
    textAlign = TextAlign.Center
)

/**
 * A translucent 80 dp square centred in the enclosing Box. It needs the BoxScope receiver to call
 * align.
 */
@Composable
fun BoxScope.DefaultIndexBarSelectText(text: String) = Box(
    modifier = Modifier
        .size(80.dp)
        .align(Alignment.Center)
        .background(color = Color.Black.copy(alpha = 0.4f), shape = RoundedCornerShape(8.dp)),
    contentAlignment = Alignment.Center
) {
    Text(text = text)
}

@Composable
private fun Preview() {
    // With the default labels and empty content, only the bar is drawn.
    IndexBar(content = {})
}

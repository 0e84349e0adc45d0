/*
 * Renders a centered placeholder for a screen state: an image chosen per state, a title, an
 * optional description and an optional retry pill. The caller passes a State value, and each
 * branch reads the same text, desc and isShowRetry values from whichever State subtype was given.
 * The visible flag decides whether anything is emitted at all. The preview at the end renders the
 * Failed case with its default arguments.
 */
package com.syverio.design.empty

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.syverio.design.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color10
import com.syverio.design.theme.color22
import com.syverio.designsys.text.AppText

@Composable
fun StateView(
    modifier: Modifier = Modifier,
    visible: Boolean,
    state: State,
    onRetry: () -> Unit = {},
) {
    // Returning before any layout call emits no nodes, so a hidden StateView takes up no space in
    // the parent.
    if (!visible) return

    // desc is read once up front so the later check can skip both the spacer and the description
    // together. Every when here lists five subtypes with no else branch; as expressions they
    // compile only while those branches cover every State subtype.
    val desc = when (state) {
        is State.Empty -> state.desc
        is State.NoNetwork -> state.desc
        is State.NoSearchResult -> state.desc
        is State.Success -> state.desc
        is State.Failed -> state.desc
    }

    // The caller's modifier sets the Box size, and the Box centers the column inside it.
    Box(
        modifier=modifier,
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // A drawable resource id is passed as the Coil model. The image is cropped into a
            // fixed 141dp square, and the null content description keeps it out of accessibility
            // announcements.
            AsyncImage(
                model = when (state) {
                    is State.Empty -> R.drawable.ic_default_empty
                    is State.NoNetwork -> R.drawable.ic_default_no_network
                    is State.NoSearchResult -> R.drawable.ic_default_no_search_result
                    is State.Success -> R.drawable.ic_default_success
                    is State.Failed -> R.drawable.ic_default_failed
                },
                contentDescription = null,
                modifier = Modifier.size(141.dp),
                contentScale = ContentScale.Crop
            )

            Spacer(Modifier.height(24.dp))

            Text(
                text = when (state) {
                    is State.Empty -> state.text
                    is State.NoNetwork -> state.text
                    is State.NoSearchResult -> state.text
                    is State.Success -> state.text
                    is State.Failed -> state.text
                },
                color = color10,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 22.sp
            )

            // An empty desc skips both the 12dp gap and the text, so the title is not followed by
            // blank space.
            if (desc.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
                AppText(
                    when (state) {
                        is State.Empty -> state.desc
                        is State.NoNetwork -> state.desc
                        is State.NoSearchResult -> state.desc
                        is State.Success -> state.desc
                        is State.Failed -> state.desc
                    }
                )
            }

            // Each state carries its own flag for whether the retry button appears.
            val isShowRetry = when (state) {
                is State.Empty -> state.isShowRetry
                is State.NoNetwork -> state.isShowRetry
                is State.NoSearchResult -> state.isShowRetry
                is State.Success -> state.isShowRetry
                is State.Failed -> state.isShowRetry
            }
            if (isShowRetry) {
                Spacer(Modifier.height(16.dp))
                // background comes before padding, so the circular fill spans the text plus 26dp
                // each side and 5dp above and below.
                AppText(
                    "重试",
                    modifier = Modifier
                        .background(
                            color = Color(0xFFFFD100),
                            shape = CircleShape
                        )
                        .padding(horizontal = 26.dp, vertical = 5.dp)
                        .debounceClick(onClick = onRetry),
                    color = color22,
                    fontSize = 14.sp,
                    lineHeight = 22.sp
                )
            }
        }
    }
}

/**
 * White background on a Pixel 7 frame, showing how the Failed state looks by default.
 */
@Preview(
    name = "StateViewFailed",
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
    device = Devices.PIXEL_7
)


@Composable
private fun StateViewPreview() {
    Box(
        modifier=Modifier
            .fillMaxSize()
        ,
        contentAlignment = Alignment.TopStart
    ) {
        // A fixed 300dp height lets the preview show the content centered inside a bounded area.
        StateView(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp),
            visible = true,
            state = State.Failed(),
            onRetry = {}
        )
    }
}

/*
 * Builds the time label shown while scrubbing as one annotated string. It holds the scrub
 * position, then a slash and the total duration, and formatMillisToMMSS formats both values.
 */
package com.syverio.hot.collection

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.syverio.common.util.formatMillisToMMSS
import com.syverio.designsys.text.AppText

internal class ScrubTimeText(
    private val scrubPositionState: MutableLongState,
    private val totalDurationState: MutableLongState
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        AppText(buildAnnotatedString {
            // The position uses opaque white so that it reads as the main value.
            withStyle(SpanStyle(color = Color.White)) {
                append(formatMillisToMMSS(readScrubPosition(scrubPositionState)))
            }
            // The duration and its leading slash are dimmed to 65 percent alpha. The slash is
            // appended inside this span, so it is dimmed along with the duration.
            withStyle(SpanStyle(color = Color.White.copy(alpha = 0.65f))) {
                append("/${formatMillisToMMSS(readTotalDuration(totalDurationState))}")
            }
        }, modifier = Modifier.fillMaxWidth(), fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Monospace, textAlign = TextAlign.Center)
    }
}

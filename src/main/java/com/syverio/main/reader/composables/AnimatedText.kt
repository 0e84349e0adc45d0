/*
 * Changes shown text with a vertical slide plus fade. AnimatedContent animates only when the
 * target string differs from the previous one.
 */
package com.syverio.main.reader.composables

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import com.syverio.designsys.text.AppText

/**
 * 文字变化时旧值向上滑出、新值从下方滑入（阅读器指示器中的进度与时间）。
 */
@Composable
fun AnimatedText(
    text: String,
    fontSize: TextUnit,
    color: Color,
    modifier: Modifier = Modifier,
    fontWeight: FontWeight? = null,
) {
    // The lambdas receive the content's full height: the new value enters from one height below,
    // and the old one leaves toward one height above.
    AnimatedContent(
        targetState = text,
        modifier = modifier,
        transitionSpec = {
            (slideInVertically { it } + fadeIn()) togetherWith (slideOutVertically { -it } + fadeOut())
        },
        label = "AnimatedText",
    ) { value ->
        AppText(text = value, fontSize = fontSize, fontWeight = fontWeight, color = color)
    }
}

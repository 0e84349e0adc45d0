/*
 * Captures one styled text call as a (Composer?, Int) -> Unit object. It stores the text and
 * modifier, colour, font size, line height and letter spacing as Long values, max and min line
 * counts, font weight and family, and overflow as an Int. Each call redraws the same text with
 * those stored values.
 */
package com.syverio.main.reader.composables

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/**
 * Holds the captured arguments and forwards them, together with the composer, to [recomposeStyledText].
 */
class TextComponentLambda6(
    val modifier: Modifier,
    val text: String,
    val color: Long,
    val fontSize: Long,
    val lineHeight: Long,
    val maxLines: Int,
    val fontWeight: FontWeight,
    val fontFamily: FontFamily,
    val letterSpacing: Long,
    val overflow: Int,
    val minLines: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * Many arguments share a type and are matched only by position. These are color, fontSize,
     * lineHeight and letterSpacing (Long), and maxLines, overflow and minLines (Int). Their order
     * must follow recomposeStyledText exactly.
     */
    override fun invoke(
        composer: Composer?,
        changed: Int,
    ) {
        recomposeStyledText(
            modifier,
            text,
            color,
            fontSize,
            lineHeight,
            maxLines,
            fontWeight,
            fontFamily,
            letterSpacing,
            overflow,
            minLines,
            composer,
            changed,
        )
    }
}

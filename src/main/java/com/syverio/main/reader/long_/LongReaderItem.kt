/*
 * Draws two stateless, tappable rounded chips that report taps through debounceClick: a 23 dp
 * colour swatch and a text label chip. Both only restyle from the caller's `selected`, so the
 * caller must update it in onClick.
 */
package com.syverio.main.reader.long_

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText

/**
 * 设置背景色标签
 */
@Composable
fun SettingBgColorLabelItem(
    backgroundColor: Long,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Unselected swatches keep a transparent 1 dp border, so selecting one does not change its
    // size.
    val borderColor = if (selected) Color(0xFF00925D) else Color.Transparent
    // Color(Long) reads backgroundColor as packed 0xAARRGGBB, so alpha sits in the top byte; for
    // example, 0xFFFFFFFF is opaque white.
    Box(
        modifier =
            modifier
                .size(23.dp)
                .border(
                    width = 1.dp,
                    color = borderColor,
                    shape = RoundedCornerShape(8.dp),
                ).background(
                    color = Color(backgroundColor),
                    shape = RoundedCornerShape(8.dp)
                ).debounceClick(
                    onClick = { onClick() },
                )
    )
}

/**
 * 设置标签
 */
@Composable
fun SettingLabelItem(
    label: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Padding follows background, so the fill spans the whole chip while the 21 dp inset and the
    // click area apply only inside it.
    Box(
        modifier =
            modifier
                .height(28.dp)
                .defaultMinSize(minWidth = 56.dp)
                .background(
                    color = if (selected) Color(0xFFBCA07D) else Color(0x66D6D0B4),
                    shape = RoundedCornerShape(8.dp)
                ).padding(horizontal = 21.dp)
                .debounceClick(onClick = { onClick() }),
        contentAlignment = Alignment.TopStart,
    ) {
        // Modifier.align overrides the box's TopStart alignment to centre the text, which is white
        // on the selected fill.
        AppText(
            text = label,
            modifier = Modifier.align(Alignment.Center),
            color = if (selected) Color.White else colorThemeWhiteText,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

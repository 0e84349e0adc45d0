package com.syverio.main.reader.long_

import com.syverio.main.reader.settings.SettingState.LineHeightType
import com.syverio.model.book.ChangeSettingBean

// Reports the chosen font size together with a line height derived from it.
// An unknown font size index falls back to the second entry, an unknown line height code to Medium.
private fun returnNewSettingData(
    fontSizeList: List<Float>,
    onSettingChange: (ChangeSettingBean) -> Unit,
    selectLineFontSizeIndex: Int,
    lineHeightCode: Int
) {
    // The fallback needs the list to hold at least two sizes.
    val fontSize = fontSizeList.getOrNull(selectLineFontSizeIndex) ?: fontSizeList[1]
    val lineHeight = when (LineHeightType.entries.firstOrNull { it.code == lineHeightCode }
        ?: LineHeightType.Medium) {
        LineHeightType.Small -> 0.84f
        LineHeightType.Medium -> 1.2f
        LineHeightType.Large -> 1.62f
    }
    // Line height is the factor times the font size plus the font size itself, so Medium at 20
    // gives 1.2 × 20 + 20 = 44.
    onSettingChange(
        ChangeSettingBean(
            fontSize = fontSize,
            lineHeight = lineHeight * fontSize + fontSize
        )
    )
}

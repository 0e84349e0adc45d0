/*
 * Draws one text tab whose look switches entirely on selected: text size, colour, weight and
 * underline colour all follow that one flag. The whole column, text and underline together, is the
 * click target, wrapped by debounceClick from the design module. The caller's modifier is extended
 * rather than replaced, so its size or padding applies around both the text and the bar.
 */
package com.syverio.businessui.tab

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText

/**
 * 文字标签页：选中时使用 [selectedFontSize]、[selectedColor] 和加粗，未选中时 14sp 灰色常规字重；
 * [underlineVisible] 为 true 时在选中项文字下方显示短下划线（未选中时保留同样高度的空位，切换不跳动）。
 */
@Composable
fun TabItem(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    selectedFontSize: TextUnit = 16.sp,
    selectedColor: Color = colorThemeWhiteText,
    underlineVisible: Boolean = true,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier.debounceClick(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Unselected styling ignores selectedFontSize and selectedColor; for example a tab with
        // selectedFontSize = 18.sp drops to 14.sp when it loses selection.
        AppText(
            text = text,
            color = if (selected) selectedColor else Color(0xFF9D9D9D),
            fontSize = if (selected) selectedFontSize else 14.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        )
        // With underlineVisible false both the spacer and the bar are left out, so the tab is 7dp
        // shorter than with it on (4dp gap plus 3dp bar).
        if (underlineVisible) {
            Spacer(Modifier.height(4.dp))
            Box(
                modifier = Modifier
                    .height(3.dp)
                    .width(16.dp)
                    .background(
                        if (selected) colorThemeWhiteButtonBG else Color.Transparent,
                        RoundedCornerShape(2.dp)
                    )
            )
        }
    }
}

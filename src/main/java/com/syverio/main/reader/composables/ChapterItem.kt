/*
 * Renders one chapter of a continuous-scroll reader as a lazy list row: a fixed-style heading, the
 * whole chapter text styled from the reader settings, then a thick divider. ChapterItem is built
 * once with every chapter and the shared layout values, and the list then calls it with each row
 * index.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toFile
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.main.reader.settings.SettingState
import com.syverio.model.book.BookChaptersResp

class ChapterItem(
    private val items: List<BookChaptersResp>,
    private val paddingValues: PaddingValues,
    private val settingState: SettingState,
    private val fontSize: TextUnit,
    private val fontLineHeight: TextUnit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be inside items or this lookup throws, so the list's item count has to
        // match items.size.
        val item = items[index]
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            // For chapter 12 titled "Rain", the heading reads 第12章 Rain; its start padding is
            // always resolved as left-to-right.
            AppText(
                "第${item.chapterNumber}章 ${item.title}",
                modifier = Modifier
                    .padding(
                        start = paddingValues.calculateStartPadding(LayoutDirection.Ltr)
                    ),
                color = colorThemeWhiteText,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Weight is settingState.fontWeigh truncated to an Int, which FontWeight only accepts
            // in 1..1000 (400 is normal). An empty font URI string uses the theme body font; any
            // other URI is opened as a file, and toFile accepts only file-scheme URIs.
            BasicContentComponent(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = paddingValues.calculateStartPadding(LayoutDirection.Ltr),
                        end = paddingValues.calculateEndPadding(LayoutDirection.Ltr),
                    ),
                text = item.longChapterContentString,
                fontSize = fontSize,
                lineHeight = fontLineHeight,
                // unspecified text color falls back to the default reading color
                color = if (settingState.textColor == Color.Unspecified) Color(0xFF10100D) else settingState.textColor,
                fontWeight = FontWeight(settingState.fontWeigh.toInt()),
                fontFamily = if (settingState.fontFamilyUri.toString().isEmpty())
                    MaterialTheme.typography.bodyMedium.fontFamily
                else
                    FontFamily(Font(settingState.fontFamilyUri.toFile())),
            )

            // The gap and the 8 dp divider mark where one chapter ends and the next begins.
            Spacer(modifier = Modifier.height(41.dp))
            HorizontalDivider(thickness = 8.dp, color = Color(0xFFE1DCC7))

        }
    }
}

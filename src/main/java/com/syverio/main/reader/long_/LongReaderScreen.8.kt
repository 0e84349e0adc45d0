package com.syverio.main.reader.long_

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeSelectedText
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.main.reader.settings.SettingState
import com.syverio.model.book.ChangeSettingBean

@Composable
fun SettingBottomSheet(
    settingState: SettingState,
    onSettingChange: (ChangeSettingBean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val fontSizes: List<Float> = listOf(16f, 18f, 20f, 24f)
    val linePaddings: List<String> = listOf("小", "适中", "大")
    // -1 means nothing is highlighted until the effect below seeds a real index.
    val selectFontSizeLabelIndex = remember {
        mutableIntStateOf(-1)
    }
    val selectLinePaddingLabelIndex = remember {
        mutableIntStateOf(-1)
    }

    // Runs once per entry into composition, so the highlights reflect settingState as it was when
    // the sheet opened; later changes to settingState do not move them.
    LaunchedEffect(Unit) {
        // indexOf compares floats exactly, so a stored size not in fontSizes, such as 17f, falls
        // back to index 1 (18).
        selectFontSizeLabelIndex.intValue = fontSizes.indexOf(settingState.fontSize)
        if (selectFontSizeLabelIndex.intValue < 0) {
            selectFontSizeLabelIndex.intValue = 1
        }
        // The match uses the stored fontSize, even when it fell back above. Only an exact product
        // counts: at 18 that is 15.12 for 小 or 29.16 for 大. Any other value shows as 适中.
        val lineHeightIndex: Int = when (settingState.fontLineHeight) {
            settingState.fontSize * 0.84f -> {
                0
            }

            settingState.fontSize * 1.62f -> {
                2
            }

            else -> {
                1
            }
        }
        selectLinePaddingLabelIndex.intValue = lineHeightIndex
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFFE8E3CF)).debounceClick {
                // consumes taps on the sheet background
            },
    ) {
        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFC2BBA7))
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            Spacer(modifier = Modifier.width(21.dp))
            AppText(
                text = "字体",
                color = colorThemeWhiteText,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            Spacer(modifier = Modifier.width(33.dp))
            LazyRow(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(21.dp)
            ) {
                items(count = fontSizes.size, itemContent = { index ->
                    AppText(
                        text = fontSizes[index].toInt().toString(),
                        color = if (selectFontSizeLabelIndex.intValue == index) colorThemeSelectedText else colorThemeWhiteText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.debounceClick {
                            // Tapping the option that is already selected sends no change.
                            if (selectFontSizeLabelIndex.intValue == index) {
                                return@debounceClick
                            }
                            selectFontSizeLabelIndex.intValue = index
                            onSettingChange(
                                ChangeSettingBean().apply {
                                    // Only fontSize is set here; the bean's other fields keep
                                    // their defaults, so line height is not recomputed for the new
                                    // size.
                                    fontSize = fontSizes[index]
                                }
                            )
                        }
                    )
                })
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            Spacer(modifier = Modifier.width(21.dp))
            AppText(
                text = "间距",
                color = colorThemeWhiteText,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            Spacer(modifier = Modifier.width(33.dp))
            LazyRow(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(21.dp)
            ) {
                items(count = linePaddings.size, itemContent = { index ->
                    AppText(
                        text = linePaddings[index],
                        color = if (selectLinePaddingLabelIndex.intValue == index) colorThemeSelectedText else colorThemeWhiteText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.debounceClick {
                            if (selectLinePaddingLabelIndex.intValue == index) {
                                return@debounceClick
                            }
                            selectLinePaddingLabelIndex.intValue = index
                            // These multipliers must stay equal to the ones decoded in the effect
                            // above, or reopening the sheet highlights the wrong spacing.
                            val lineHeightMultiplier = when (index) {
                                0 -> 0.84f
                                2 -> 1.62f
                                else -> 1f
                            }
                            onSettingChange(
                                ChangeSettingBean().apply {
                                    // Line height follows the highlighted font size. At 20 with 大
                                    // this sends lineHeight 32.4 and paragraphSpace 20. It relies
                                    // on the effect having set a non-negative index.
                                    val fontSize = fontSizes[selectFontSizeLabelIndex.intValue]
                                    lineHeight = fontSize * lineHeightMultiplier
                                    paragraphSpace = fontSize
                                }
                            )
                        }
                    )
                })
            }
        }
    }
}

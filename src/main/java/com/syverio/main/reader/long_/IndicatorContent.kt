/*
 * Works out the insets for the reader's status indicator from the settings, then draws Indicator
 * with the battery, time and chapter-progress switches and the current reading progress. Both
 * states are held from construction and read again on each invocation.
 */
package com.syverio.main.reader.long_

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syverio.main.longReader.LongReaderContract
import com.syverio.main.reader.settings.SettingState

internal class IndicatorContent(
    private val settingState: SettingState,
    private val uiState: LongReaderContract.UiState
) {
    @Composable
    operator fun invoke(visibilityScope: AnimatedVisibilityScope) {
        // With autoPadding on, fixed 16dp side and 8dp bottom insets are used and the user's own
        // padding values are ignored.
        val paddings = if (settingState.autoPadding) {
            PaddingValues(
                start = 16.dp,
                top = 0.dp,
                end = 16.dp,
                bottom = 8.dp
            )
        } else {
            // Otherwise the user's left, right and bottom numbers are taken as dp; top is 0 in
            // both branches.
            PaddingValues(
                start = settingState.leftPadding.dp,
                top = 0.dp,
                end = settingState.rightPadding.dp,
                bottom = settingState.bottomPadding.dp
            )
        }
        Indicator(
            Modifier.padding(paddings),
            settingState.enableBatteryIndicator,
            settingState.enableTimeIndicator,
            settingState.enableReadingChapterProgressIndicator,
            uiState.readingProgress
        )
    }
}

/*
 * Holds settings for an empty-data state (icon and message resources, an optional button and its
 * label, and the text color), with shared presets.
 */
package com.syverio.businessui.state

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.syverio.businessui.R
import com.syverio.design.theme.colorThemeWhiteText

data class NoDataConfig(
    @DrawableRes val icon: Int = R.drawable.ic_no_data,
    @StringRes val tip: Int = R.string.no_data,
    @StringRes val buttonText: Int = R.string.go_check_it_out,
    val showButton: Boolean = false,
    val textColor: Color = colorThemeWhiteText
) {
    companion object {
        val NORMAL_NO_DATA = NoDataConfig()
        /**
         * Both list presets turn the button on and change only the message, so every other field
         * keeps its default.
         */
        val BOOKSHELF_NO_DATA = NoDataConfig(showButton = true, tip = R.string.no_data_bookshelf)
        val READ_HISTORY_NO_DATA =
            NoDataConfig(showButton = true, tip = R.string.no_data_read_history)
    }
}

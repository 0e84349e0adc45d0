/*
 * Renders one font-size choice in a lazy list. The label at the given index is shown as selected
 * when it equals the shared selected index. A click moves the selection there and reports both the
 * font-size and line-padding indices through returnNewSettingData.
 */
package com.syverio.main.reader.long_

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import com.syverio.model.book.ChangeSettingBean

internal class SettingFontSizeItem(
    private val fontSizeLabels: List<Float>,
    private val selectFontSizeLabelIndex: MutableIntState,
    private val selectLinePaddingLabelIndex: MutableIntState,
    private val onSettingChange: (ChangeSettingBean) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(items: LazyItemScope, index: Int) {
        // Whole numbers drop the decimal, so 16.0 shows as "16" while 16.5 stays "16.5".
        val fontSizeLabelProcess = { label: Float ->
            if (label % 1 == 0f) {
                String.format("%.0f", label)
            } else {
                label.toString()
            }
        }
        SettingLabelItem(
            fontSizeLabelProcess(fontSizeLabels[index]),
            selectFontSizeLabelIndex.intValue == index
        ) {
            // Clicking the label that is already selected returns early, so no repeat setting
            // change is sent.
            if (selectFontSizeLabelIndex.intValue == index) return@SettingLabelItem
            selectFontSizeLabelIndex.intValue = index
            returnNewSettingData(
                fontSizeLabels,
                onSettingChange,
                selectFontSizeLabelIndex.intValue,
                selectLinePaddingLabelIndex.intValue
            )
        }
    }
}

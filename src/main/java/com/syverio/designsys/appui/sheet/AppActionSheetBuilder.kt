/*
 * Shows a bottom sheet that lists each item of a set as a full-width tappable row, with a separate
 * cancel row at the bottom. Build draws inside AppSheetBox, which comes from the AppSheetBuilder
 * base. Tapping an item passes it to onItemClick and then calls dismiss, while cancel only
 * dismisses. All rows are drawn by the private SheetItemView.
 */
package com.syverio.designsys.appui.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.syverio.designsys.theme.AppColor
import com.syverio.designsys.theme.AppTextStyle

/**
 * 一键从底部弹出选择列表
 * @param items 列表元素
 * @param itemText 列表元素如何显示文本
 * @param cancelText 取消按钮文本
 * @param onItemClick 点击列表元素
 */
class AppActionSheetBuilder<T>(
    private val items: Set<T>,
    private val itemText: (T) -> String = { it.toString() },
    private val cancelText: String = "取消",
    private val onItemClick: (T) -> Unit = {}
) : AppSheetBuilder() {

    @Composable
    override fun Build() {
        AppSheetBox {
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(AppColor.Neutral.card)
                    .padding(top = 16.dp)
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Rows follow the set's iteration order, and because items is a Set, equal values
                // give only one row. An empty set leaves just the cancel row.
                items.forEach {
                    SheetItemView(itemText(it)) {
                        // onItemClick runs before dismiss, so the callback gets the chosen item
                        // while the sheet is still open.
                        onItemClick(it)
                        dismiss()
                    }
                }
                Spacer(Modifier.height(8.dp))
                SheetItemView(text = cancelText) {
                    dismiss()
                }
            }
        }
    }

    @Composable
    private fun SheetItemView(text: String, onClick: () -> Unit) {
        // The padding comes before the white background, so the 1dp gap stays unpainted and the
        // column's card color shows through as a divider between rows.
        Box(
            Modifier
                .padding(bottom = 1.dp)
                .fillMaxWidth()
                .height(48.dp)
                .background(Color.White)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                style = AppTextStyle.normal.title.default
            )
        }
    }
}

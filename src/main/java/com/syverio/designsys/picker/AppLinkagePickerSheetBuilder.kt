package com.syverio.designsys.picker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextStyle
import com.syverio.designsys.appui.sheet.AppSheetBuilder
import com.syverio.designsys.appui.sheet.AppSheetColumn
import com.syverio.designsys.appui.sheet.TitleBar
import kotlinx.coroutines.CoroutineScope

/**
 * APP风格两级联动选择器弹窗构建器
 *
 * 底层基于 AppSheet 实现，内置 TitleBar 和 AppLinkagePicker 容器。
 *
 * **内置功能**：
 * - 顶部导航栏（取消、标题、确定按钮）
 * - 包含 AppLinkagePicker 核心组件
 *
 * @param title 标题
 * @param column1Items 第一列数据（未指定 selectedColumn1Item 时不能为空）
 * @param getColumn2Items 根据第一列的值返回第二列数据的函数
 * @param column1ItemText 第一列数据的显示文本转换函数
 * @param column2ItemText 第二列数据的显示文本转换函数
 * @param textStyle 文字样式
 * @param selectedColumn1Item 初始选中的第一列数据，默认为 [column1Items] 的第一个元素
 * @param selectedColumn2Item 初始选中的第二列数据，默认为 null
 * @param enableVisualEffect 是否启用视觉效果，默认为 true
 * @param emptySecondColumnText 第二列数据为空时显示的文本
 * @param cancelText 取消按钮文本
 * @param confirmText 确定按钮文本
 * @param onCancelClick 取消点击回调，默认返回 true
 * @param onConfirmClick 确定点击回调，参数为当前选中的第一列和第二列值
 *
 * @param Column1Type 第一列数据类型
 * @param Column2Type 第二列数据类型
 */
class AppLinkagePickerSheetBuilder<Column1Type, Column2Type>(
    private val title: String = "请选择",
    private val column1Items: Set<Column1Type>,
    private val getColumn2Items: (Column1Type) -> Set<Column2Type>,
    private val column1ItemText: (Column1Type) -> String = { it.toString() },
    private val column2ItemText: (Column2Type) -> String = { it.toString() },
    private val textStyle: TextStyle = TextStyle.Default,
    private val selectedColumn1Item: Column1Type = column1Items.firstOrNull()
        ?: throw IllegalArgumentException("Empty set not allowed"),
    private val selectedColumn2Item: Column2Type? = null,
    private val enableVisualEffect: Boolean = true,
    private val emptySecondColumnText: String = "暂无数据",
    private val cancelText: String = "取消",
    private val confirmText: String = "确定",
    private val onCancelClick: suspend CoroutineScope.() -> Boolean = { true },
    private val onConfirmClick: suspend CoroutineScope.(Column1Type, Column2Type?) -> Boolean = { _, _ -> true },
) : AppSheetBuilder() {

    @Composable
    override fun Build() {
        // 内部状态管理当前选中的列
        var selectedFirstItem by remember { mutableStateOf(selectedColumn1Item) }
        // remember has no keys, so both values are taken from the constructor once and then owned
        // by this composition. A null second item means nothing is selected in the second column
        // yet.
        var selectedSecondItem by remember { mutableStateOf(selectedColumn2Item) }

        AppSheetColumn {
            TitleBar(
                title = title,
                cancelText = cancelText,
                confirmText = confirmText,
                onCancelClick = onCancelClick,
                onConfirmClick = {
                    onConfirmClick(selectedFirstItem, selectedSecondItem)
                },
            )
            // The picker is controlled: it shows only the values held in the state above. Both
            // must be written back in onSelectionChange, or the wheels snap back and confirm sends
            // a stale pair.
            AppLinkagePicker(
                column1Items = column1Items,
                getColumn2Items = getColumn2Items,
                getColumn1Label = column1ItemText,
                getColumn2Label = column2ItemText,
                style = textStyle,
                selectedColumn1 = selectedFirstItem,
                selectedColumn2 = selectedSecondItem,
                onSelect = { first, second ->
                    first?.let { selectedFirstItem = it }
                    selectedSecondItem = second
                },
                emptyText = emptySecondColumnText,
            )
        }
    }

}

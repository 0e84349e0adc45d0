/*
 * Builds a bottom sheet that shows a title bar above a dynamic linkage picker whose columns come
 * from itemsProviders. The current selection lives in remembered Compose state. The picker reports
 * each change through onSelect, and confirming passes that selection to onConfirmClick with nulls
 * removed.
 */
package com.syverio.designsys.picker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import com.syverio.designsys.appui.sheet.AppSheetBuilder
import com.syverio.designsys.appui.sheet.AppSheetColumn
import com.syverio.designsys.appui.sheet.TitleBar
import kotlinx.coroutines.CoroutineScope

/**
 * By default, itemTextProviders holds one toString mapper for each entry in itemsProviders.
 * selectedItems is used only as the first selection.
 */
class AppDynamicLinkagePickerSheetBuilder(
    private val title: String = "请选择",
    /**
     * 联动数据提供器。
     * 参数为 [List] 范型类型，表示上一列的所有联动选中项。
     */
    private val itemsProviders: List<(List<Any?>) -> Set<Any>>,
    /**
     * 一列中一个联动项如何映射为文本的逻辑提供器。
     * 参数为 [Any] 类型，表示该列的一个联动项；返回值为 [String] 类型，表示要映射为的文本。
     */
    private val itemTextProviders: List<(Any) -> String> =
        itemsProviders.map { { item -> item.toString() } },

    private val textStyle: TextStyle = TextStyle.Default,

    private val selectedItems: List<Any> = listOf(),

    private val enableVisualEffect: Boolean = true,

    private val cancelText: String = "取消",
    private val confirmText: String = "确定",

    private val onCancelClick: suspend CoroutineScope.() -> Boolean = { true },
    internal val onConfirmClick: suspend CoroutineScope.(List<Any>) -> Boolean = { true }
) : AppSheetBuilder() {

    // remember keeps the selection across recompositions, so selectedItems is read only on the
    // first composition.
    @Suppress("AssignedValueIsNeverRead")
    @Composable
    override fun Build() {
        // 点击确定按钮传参时单独将列表 filterNotNull 一下，而不是直接更新 selectedItems 的值。
        val resultSelectItems = remember { mutableStateOf<List<Any?>>(selectedItems) }
        AppSheetColumn {
            // The nulls are removed only when confirm is clicked. For example, a state of [a,
            // null] is passed as [a], while the stored state still keeps its null.
            TitleBar(
                title,
                cancelText,
                confirmText,
                onCancelClick,
                onConfirmClick = { onConfirmClick(resultSelectItems.value.filterNotNull()) }
            )

            // Each onSelect replaces the state list, and the picker is then recomposed with the
            // new value.
            AppDynamicLinkagePicker(
                itemsProviders,
                itemTextProviders,
                textStyle,

                resultSelectItems.value,
                onSelect = { newSelectItems ->
                    resultSelectItems.value = newSelectItems
                }
            )
        }
    }
}

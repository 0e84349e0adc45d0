/*
 * Shows an action sheet with a title bar above a three-column picker, where each column's items
 * come from the values selected in the columns before it. The constructor arguments are copied
 * into private fields for Build to read. Build keeps each column's current selection in remembered
 * Compose state. The picker reads that state as its selection and writes it back through onSelect,
 * and the confirm action passes the same three values to onConfirmClick. If no default is given
 * for column 1, an empty column1Items throws IllegalArgumentException when the builder is
 * constructed.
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
 * App动作面板 三级联动选择菜单
 */
class AppTripleLinkagePickerSheetBuilder<Column1Type, Column2Type, Column3Type>(
    //标题
    title: String = "请选择",
    //第一列数据
    column1Items: Set<Column1Type>,
    //第二列数据
    getColumn2Items: (column1: Column1Type) -> Set<Column2Type>,
    //第三列数据
    getColumn3Items: (column1: Column1Type, column2: Column2Type) -> Set<Column3Type>,
    //第一列数据转换
    column1ItemText: Column1Type.() -> String = { "$this" },
    //第二列数据转换
    column2ItemText: Column2Type.() -> String = { "$this" },
    //第三列数据转换
    column3ItemText: Column3Type.() -> String = { "$this" },
    //文字样式
    textStyle: TextStyle = TextStyle.Default,
    //第一列默认选择
    selectedColumn1Item: Column1Type = column1Items.firstOrNull()
        ?: throw IllegalArgumentException("Empty set not allowed"),
    //第二列默认选择
    selectedColumn2Item: Column2Type? = null,
    //第三列默认选择
    selectedColumn3Item: Column3Type? = null,
    //是否开启视觉效果
    enableVisualEffect: Boolean = true,
    //空列文字
    emptyColumnText: String = "暂无数据",
    //取消文字
    cancelText: String = "取消",
    //确认文字
    confirmText: String = "确定",
    onCancelClick: suspend CoroutineScope.() -> Boolean = { true },
    private val onConfirmClick: suspend CoroutineScope.(
        column1Item: Column1Type, column2Item: Column2Type?, column3Item: Column3Type?
    ) -> Boolean = { _, _, _ -> true },
) : AppSheetBuilder() {

    // The arguments are held as private fields so that Build, which takes no parameters, can read
    // them on every recomposition.
    private val title: String = title
    private val column1Items: Set<Column1Type> = column1Items
    // Maps a column 1 value to its column 2 items. getColumn3Items needs both earlier values as
    // non-null, so column 3 items can only be looked up once column 2 has a value.
    private val getColumn2Items: (Column1Type) -> Set<Column2Type> = getColumn2Items
    private val getColumn3Items: (Column1Type, Column2Type) -> Set<Column3Type> = getColumn3Items
    private val column1ItemText: Column1Type.() -> String = column1ItemText
    private val column2ItemText: Column2Type.() -> String = column2ItemText
    private val column3ItemText: Column3Type.() -> String = column3ItemText
    private val textStyle: TextStyle = textStyle
    // This is non-null by type, so column 1 always has a selection, while columns 2 and 3 may
    // start as null.
    private val selectedColumn1Item: Column1Type = selectedColumn1Item
    private val selectedColumn2Item: Column2Type? = selectedColumn2Item
    private val selectedColumn3Item: Column3Type? = selectedColumn3Item
    private val enableVisualEffect: Boolean = enableVisualEffect
    private val emptyColumnText: String = emptyColumnText
    private val cancelText: String = cancelText
    private val confirmText: String = confirmText
    private val onCancelClick: suspend CoroutineScope.() -> Boolean = onCancelClick

    @Composable
    override fun Build() {

        // Each state is seeded once from the default selections. remember has no keys, so the
        // user's picks survive recomposition instead of resetting to these defaults.
        val selectedFirstItem = remember { mutableStateOf(selectedColumn1Item) }
        val selectedSecondItem = remember { mutableStateOf(selectedColumn2Item) }
        val selectedThirdItem = remember { mutableStateOf(selectedColumn3Item) }

        AppSheetColumn {
            // The confirm lambda reads each .value when it is clicked, so it reports the selection
            // current at that moment rather than at composition. The Boolean from onConfirmClick
            // is handed back to the title bar unchanged.
            TitleBar(
                title = title,
                cancelText = cancelText,
                confirmText = confirmText,
                onCancelClick = onCancelClick,
                onConfirmClick = {
                    onConfirmClick(
                        selectedFirstItem.value, selectedSecondItem.value, selectedThirdItem.value
                    )
                }
            )
            // The picker is driven entirely by the three states. onSelect ignores a null column 1
            // value because that state is non-null, so column 1 keeps its last pick. Nulls for
            // columns 2 and 3 are stored and reach onConfirmClick as null.
            AppTripleLinkagePicker(
                column1Items = column1Items,
                getColumn2Items = getColumn2Items,
                getColumn3Items = getColumn3Items,
                getColumn1Label = column1ItemText,
                getColumn2Label = column2ItemText,
                getColumn3Label = column3ItemText,
                style = textStyle,
                selectedColumn1 = selectedFirstItem.value,
                selectedColumn2 = selectedSecondItem.value,
                selectedColumn3 = selectedThirdItem.value,
                onSelect = { column1Item, column2Item, column3Item ->
                    column1Item?.let { selectedFirstItem.value = it }
                    selectedSecondItem.value = column2Item
                    selectedThirdItem.value = column3Item
                },
                emptyText = emptyColumnText
            )
        }
    }
}

/*
 * Builds a scrollable demo screen that stacks form-list rows under a top bar: number and text
 * edits, single and multi select, color, date, time and duration pickers, a stage view and an
 * action icon. Each editable row reads its value from its own remembered state and writes it back
 * through its change callback, so rows never share state even when they share a title. The number,
 * text and single-select rows appear twice, once enabled and once with enabled = false. The stage
 * view gets ten stages that cover all four combinations of isCompleted and isCurrentActiveStage.
 * FormDemoPreview renders the screen inside MainAppTheme.
 */
package com.syverio.design.formlist

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.MainAppTheme
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * The opt-in covers two experimental APIs used below: the Material3 TopAppBar and Uuid.random,
 * which builds the stage ids.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalUuidApi::class)
@Composable
fun FormDemo() {
    // 使用ScrollState来保存滚动状态
    val scrollState = remember {
        // Starts at offset 0, the top of the list; remember keeps the same ScrollState across
        // recompositions so the position is not reset, but not across configuration changes, since
        // this is not rememberSaveable.
        ScrollState(0)
    }
    // In the content Column, background comes before padding(paddingValues) in the modifier chain,
    // so the grey fills the whole content area, including the strip under the top bar, and the
    // transparent top bar shows that grey behind it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(text = "FormList Demo")
                },
                actions = {
                    IconButton(onClick = {/*TODO*/ }) {
                        // The contentDescription "menu" is what accessibility services announce
                        // for this icon-only button.
                        Icon(
                            imageVector = Icons.Filled.MoreVert,
                            contentDescription = "menu"
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                )

            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFFF0F0F0))
                    .padding(paddingValues)
                    .verticalScroll(scrollState)
                ) {
                // 标题
                Text(
                    text = "FormList Demo",
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.padding(16.dp)
                )

                // 数字编辑
                var numberValue by remember {mutableIntStateOf(2)}
                // 数字输入框
                FormListNumberEdit(
                    title = "数量",
                    value = numberValue,
                    onValueChange = { numberValue = it },
                    min = 1,
                    max = 100
                )

                // This row has its own state variable, separate from numberValue, so the enabled
                // and disabled copies can hold different numbers; both copies pass the same 1..100
                // bounds.
                var numberValue2 by remember {mutableIntStateOf(2)}
                // 数字输入框
                FormListNumberEdit(
                    title = "数量",
                    value = numberValue2,
                    onValueChange = { numberValue2 = it },
                    min = 1,
                    max = 100,
                    enabled = false,
                    showExtraDivider = true
                )

                // 文本编辑
                var textValue by remember {mutableStateOf("")}
                // The text starts as an empty string and each edit replaces textValue with the
                // string passed to onValueChange.
                FormListTextEdit(
                    title = "姓名",
                    value = textValue,
                    onValueChange = { textValue = it }
                )

                // The disabled copy starts with preset text so there is something to show; its
                // callback still writes to textValue2 whenever the row calls it.
                var textValue2 by remember {mutableStateOf("No Edit!")}
                // enabled = false and showExtraDivider = true are the only arguments that differ
                // from the row above.
                FormListTextEdit(
                    title = "姓名",
                    value = textValue2,
                    onValueChange = { textValue2 = it },
                    enabled = false,
                    showExtraDivider = true
                )

                // 单选
                var singleSelectValue by remember { mutableStateOf("1") }
                // Maps each stored key to its shown label. The map is rebuilt on every
                // recomposition because it is not wrapped in remember.
                val options = mapOf("1" to "选项一", "2" to "选项二", "3" to "选项三")
                // The state holds only the key, and the label is looked up on each recomposition;
                // for example, key "2" shows 选项二, and a key missing from options shows an empty
                // string because of the elvis fallback.
                FormListTextSingleSelect(
                    title = "类型",
                    value = singleSelectValue,
                    displayValue = options[singleSelectValue] ?: "",
                    options = options,
                    onValueChange = { singleSelectValue = it }
                )

                // 单选
                var singleSelectValue2 by remember { mutableStateOf("1") }
                // Reuses the same options map as the row above, but keeps its own state, so a
                // change here leaves singleSelectValue untouched.
                FormListTextSingleSelect(
                    title = "类型",
                    value = singleSelectValue2,
                    displayValue = options[singleSelectValue2] ?: "",
                    options = options,
                    onValueChange = { singleSelectValue2 = it },
                    enabled = false,
                    showExtraDivider = true
                )

                // 多选
                var multiSelectValue by remember {
                    // The explicit List<String> type lets any list passed to onValuesChange be
                    // stored, starting with key "1" selected.
                    mutableStateOf<List<String>>(listOf("1"))
                }
                // Same keys and labels as options, held in a separate map.
                val options2 = mapOf("1" to "选项一", "2" to "选项二", "3" to "选项三")
                // The shown text joins the label of each selected key with commas; for example,
                // ["1","3"] gives 选项一,选项三, and ["1","9"] gives 选项一, followed by an empty segment,
                // because a missing key maps to "".
                FormListTextMultiSelect(
                    title = "类型",
                    values = multiSelectValue,
                    displayValue = multiSelectValue.joinToString(",") { options2[it] ?: "" },
                    options = options2,
                    onValuesChange = { multiSelectValue = it }
                )

                // 颜色选择器
                var colorValue by remember { mutableStateOf(Color.Red) }
                // Starts at Color.Red; whatever color the picker reports replaces colorValue.
                FormListColorPicker(
                    title = "颜色",
                    value = colorValue,
                    onValueChange = {colorValue = it},
                    showExtraDivider = true
                )

                // 日期选择
                var dateValue by remember { mutableStateOf<LocalDate?>(LocalDate.now()) }
                // The state is typed LocalDate? so that a null passed to onDateChange can be
                // stored. LocalDate.now() is read once, on first composition, because remember
                // caches it.
                FormListDatePickerInline(
                    title = "生日",
                    date = dateValue,
                    onDateChange = {dateValue = it},
                    showExtraDivider = true
                )

                // 时间选择器
                var timeValue by remember { mutableStateOf<LocalTime?>(LocalTime.of(8, 0)) }
                // Starts at 08:00, since LocalTime.of(8, 0) means hour 8, minute 0.
                FormListTimePickerInline(
                    title = "上班时间",
                    time = timeValue,
                    onTimeChange = {timeValue = it},
                    showExtraDivider = true
                )

                // 时长选择器
                var durationValue by remember { mutableStateOf<Duration?>(Duration.ofHours(8)) }
                // Starts at eight hours; the nullable Duration type lets the state accept null
                // from onDurationChange.
                FormListDurationPickerInline(
                    title = "工作时长",
                    duration = durationValue,
                    onDurationChange = {durationValue = it},
                    showExtraDivider = true
                )

                // 阶段
                FormListStageView(
                    title = "项目阶段",
                    showExtraDivider = true,
                    stages = listOf(
                        // 已完成
                        Stage(
                            id = Uuid.random().toString(),
                            name = "阶段1",
                            description = "阶段1描述",
                            isCompleted = true,
                            isCurrentActiveStage = false,
                            onClick = {/*TODO*/ }
                        ),
                        // 当前阶段
                        Stage(
                            id = Uuid.random().toString(),
                            name = "阶段2",
                            description = "阶段2描述",
                            isCompleted = false,
                            isCurrentActiveStage = true,
                            onClick = {/*TODO*/ }
                        ),
                        // 未开始
                        Stage(
                            id = Uuid.random().toString(),
                            name = "阶段3",
                            description = "阶段3描述",
                            isCompleted = false,
                            isCurrentActiveStage = false,
                            onClick = {/*TODO*/ }
                        ),
                        // 已完成+当前阶段
                        Stage(
                            id = Uuid.random().toString(),
                            name = "阶段1",
                            description = "阶段1描述",
                            isCompleted = true,
                            isCurrentActiveStage = true,
                            onClick = {/*TODO*/ }
                        ),
                        // 已完成
                        Stage(
                            id = Uuid.random().toString(),
                            name = "阶段1",
                            description = "阶段1描述",
                            isCompleted = true,
                            isCurrentActiveStage = false,
                            onClick = {/*TODO*/ }
                        ),
                        // Active阶段
                        Stage(
                            id = Uuid.random().toString(),
                            name = "阶段2",
                            description = "阶段2描述",
                            isCompleted = false,
                            isCurrentActiveStage = true,
                            onClick = {/*TODO*/ }
                        ),
                        // 未开始阶段
                        Stage(
                            id = Uuid.random().toString(),
                            name = "阶段3",
                            description = "阶段3描述",
                            isCompleted = false,
                            isCurrentActiveStage = false,
                            onClick = {/*TODO*/ }
                        ),
                        // Active阶段
                        Stage(
                            id = Uuid.random().toString(),
                            name = "阶段4",
                            description = "阶段4描述",
                            isCompleted = false,
                            isCurrentActiveStage = true,
                            onClick = {/*TODO*/ }
                        ),
                        // Active阶段
                        Stage(
                            id = Uuid.random().toString(),
                            name = "阶段5",
                            description = "阶段5描述(长)阶段5描述(长)阶段5描述(长)阶段5描述(长)",
                            isCompleted = false,
                            isCurrentActiveStage = true,
                            onClick = {/*TODO*/ }
                        ),
                        // 已完成 + 当前阶段
                        Stage(
                            id = Uuid.random().toString(),
                            name = "阶段6",
                            description = "阶段6描述",
                            isCompleted = true,
                            isCurrentActiveStage = true,
                            onClick = {/*TODO*/ }
                        ),
                    ),
                    onStageClick = {/*TODO*/ }
                )

                // 操作
                FormListActionIcon(
                    title = "操作",
                    onIconClick = {/*TODO*/ },
                    showExtraDivider = true
                )

                // Adds 100 dp of empty scrollable space below the last row.
                Spacer(modifier = Modifier.height(100.dp))
            }

        }
    )
}

/**
 * Previews on the Pixel 4 device profile with a background drawn behind the composable.
 */
@Preview(showBackground = true, device = Devices.PIXEL_4)
@Composable
fun FormDemoPreview() {
    // Uses the same theme wrapper as FormDemoExtendedPreview, so both previews are rendered under
    // MainAppTheme.
    MainAppTheme {
        FormDemo()
    }
}

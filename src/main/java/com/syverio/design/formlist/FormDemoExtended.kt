/*
 * Builds a second demo screen that groups form-list rows into titled sections inside a scrolling
 * Column under a tinted top bar. Most rows are Simple* composables called with no arguments, so
 * any value they edit is kept inside them. The exceptions are the single and multi select rows,
 * whose selected keys live in state remembered here and are updated through their callbacks.
 * FormDemoExtendedPreview shows the screen on a small custom device inside MainAppTheme.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.MainAppTheme

/**
 * The opt-in is needed for the Material3 TopAppBar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FormDemoExtended() {
    // 使用ScrollState来保存滚动状态
    val scrollState = remember { ScrollState(0) }

    // The TopAppBar's container color is transparent, so the light green set by its background
    // modifier is what shows behind the title.
    Scaffold(
        topBar = {
            TopAppBar(
                modifier = Modifier.background(Color(0xFFD0F0C0)), // 淡绿色背景
                title = {Text("FormList Demo Extended")},
                actions = {
                    IconButton(onClick = {/*TODO*/}) {
                        Icon(imageVector = Icons.Default.MoreVert, contentDescription = "menu")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                )
            )
        }
    ) {paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF0F0F0))
                .padding(paddingValues)
                .verticalScroll(scrollState)
        ) {
            // 标题
            Text(
                text = "FormList Demo Extended",
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.padding(16.dp),
            )

            // 分区1：文本编辑和数字编辑
            FormDemoSectionTitle("数字和文本编辑")
            // Called without arguments, so neither this row nor SimpleTextEdit receives any state
            // from this screen.
            SimpleNumberEdit()
            SimpleTextEdit()

            // 分区2：颜色选择
            FormDemoSectionTitle("颜色")
            SimpleColorPicker()

            // 分区3：弹窗单选和多选
            FormDemoSectionTitle("弹窗单选、多选")
            // The selection is stored as a key of the options map, starting at "1".
            var singleSelectValue by remember { mutableStateOf("1") }
            // The options map is built inline on every recomposition; keys "1" to "5" map to
            // labels 选项1 to 选项5.
            SimpleTextSingleSelect(
                value = singleSelectValue,
                onValueChange = {singleSelectValue = it},
                options = mapOf("1" to "选项1", "2" to "选项2", "3" to "选项3", "4" to "选项4", "5" to "选项5")
            )

            // Both starting keys, "11" and "13", exist in the options map passed below.
            var multiSelectValue by remember { mutableStateOf(listOf("11", "13")) }
            // Each change replaces the whole list in multiSelectValue with the list the row
            // reports.
            SimpleTextMultiSelect(
                values = multiSelectValue,
                onValuesChange = {multiSelectValue = it},
                options = mapOf("11" to "选项11", "12" to "选项12", "13" to "选项13", "14" to "选项14", "15" to "选项15")
            )

            // 分区4：时间相关
            FormDemoSectionTitle("时间")
            // The date, time and duration rows get no arguments, so their starting values are set
            // inside each composable.
            SimpleDatePicker()
            SimpleTimePicker()
            SimpleDuration()

            // 分区5：阶段
            FormDemoSectionTitle("阶段")
            // Two stage views are placed one after the other under the same section title.
            SimpleStageView()
            SimpleStageView2()

            // 分区6：操作按钮
            FormDemoSectionTitle("操作")
            // The 40 dp spacer after this row leaves scrollable space below the last item.
            SimpleActionIcon()
            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}

/**
 * The custom device is 360×640 dp at 480 dpi, which is three pixels per dp (480 / 160), so the
 * preview is 1080×1920 px.
 */
@Preview(showBackground = true, device = "spec:width=360dp,height=640dp,dpi=480")
@Composable
fun FormDemoExtendedPreview() {
    MainAppTheme {
        FormDemoExtended()
    }
}

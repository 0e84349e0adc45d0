/*
 * Draws a scrollable demo page with seven form sections stacked in one column. Each section is a
 * heading Text, a list of three form items of one item type, and an AppForm that receives that
 * list. A 24dp Spacer follows each section, including the last. Two sections pass their own
 * FormConfig, and the last one hands AppForm a customContent lambda instead of an items list. No
 * state is kept here beyond the scroll position.
 */
package com.syverio.design.formlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BatteryFull
import androidx.compose.material.icons.filled.Help
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.Update
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils

/**
 * Declaring invoke as an operator on this object lets callers write
 * FormDemoContent(paddingValues), as if it were an ordinary composable function.
 */
internal object FormDemoContent {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Modifier order matters here: the caller's insets are applied first, then 16dp more
        // inside them, and verticalScroll comes last so both paddings stay fixed around the
        // scrolling area. rememberScrollState keeps the scroll offset across recompositions.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 基础输入
            Text("基础表单", Modifier.padding(vertical = 8.dp), style = AppThemeUtils.typography.titleMedium)
            // This list is built again on every recomposition because it is not wrapped in
            // remember. Only the first item passes onValueChange; the other two compile only
            // because that parameter has a default.
            val basicItems = listOf(
                AppTextFormItem("用户名", "张三", onValueChange = { /* 处理值改变 */ }),
                AppTextFormItem("手机号", "138****1234"),
                AppTextFormItem("邮箱", "example@email.com")
            )
            // AppForm is called without config, so this section and the next three use its default
            // FormConfig.
            AppForm(items = basicItems)

            Spacer(modifier = Modifier.height(24.dp))

            // 开关
            Text("开关表单", Modifier.padding(vertical = 8.dp), style = AppThemeUtils.typography.titleMedium)
            // The switch positions come from the literal isChecked values, not from state held in
            // this function.
            val switchItems = listOf(
                AppTextSwitchFormItem("飞行模式", isChecked = false, onCheckedChange = { /* 处理开关改变 */ }),
                AppTextSwitchFormItem("WiFi", isChecked = true, onCheckedChange = { /* 处理开关改变 */ }),
                AppTextSwitchFormItem("蓝牙", isChecked = false, onCheckedChange = { /* 处理开关改变 */ })
            )
            AppForm(items = switchItems)

            Spacer(modifier = Modifier.height(24.dp))

            // 带图标的表单项
            Text("图标表单", Modifier.padding(vertical = 8.dp), style = AppThemeUtils.typography.titleMedium)
            // All three rows share the same KeyboardArrowRight icon; only the label and the
            // onClick lambda differ.
            val iconItems = listOf(
                AppTextIconFormItem("个人信息", Icons.Default.KeyboardArrowRight, onClick = { /* 处理点击 */ }),
                AppTextIconFormItem("安全设置", Icons.Default.KeyboardArrowRight, onClick = { /* 处理点击 */ }),
                AppTextIconFormItem("隐私政策", Icons.Default.KeyboardArrowRight, onClick = { /* 处理点击 */ })
            )
            AppForm(items = iconItems)

            Spacer(modifier = Modifier.height(24.dp))

            // 图标 + 标题 表单
            Text("图标文本表单", Modifier.padding(vertical = 8.dp), style = AppThemeUtils.typography.titleMedium)
            // Here each item pairs its label with a different icon, so no two rows look the same.
            val iconTextItems = listOf(
                AppIconTextFormItem("设置", Icons.Default.Settings, onClick = { /* 处理点击 */ }),
                AppIconTextFormItem("通知", Icons.Default.Notifications, onClick = { /* 处理点击 */ }),
                AppIconTextFormItem("主题", Icons.Default.Palette, onClick = { /* 处理点击 */ })
            )
            AppForm(items = iconTextItems)

            Spacer(modifier = Modifier.height(24.dp))

            // 图标 + 标题 + 图标 表单
            Text("图标文本图标表单", Modifier.padding(vertical = 8.dp), style = AppThemeUtils.typography.titleMedium)
            // This constructor takes two icons: one per item that differs, and KeyboardArrowRight
            // as the second on every item.
            val iconTextIconItems = listOf(
                AppIconTextIconFormItem(
                    "语言", Icons.Default.Language, 
                    Icons.Default.KeyboardArrowRight, 
                    onClick = { /* 处理点击 */ }
                ),
                AppIconTextIconFormItem(
                    "帮助", Icons.Default.Help, 
                    Icons.Default.KeyboardArrowRight, 
                    onClick = { /* 处理点击 */ }
                ),
                AppIconTextIconFormItem(
                    "关于", Icons.Default.Info, 
                    Icons.Default.KeyboardArrowRight, 
                    onClick = { /* 处理点击 */ }
                )
            )
            AppForm(items = iconTextIconItems)

            Spacer(modifier = Modifier.height(24.dp))

            // 文本副文本图标表单
            Text("文本副文本图标表单", Modifier.padding(vertical = 8.dp), style = AppThemeUtils.typography.titleMedium)
            // Each item carries a second string after its label, such as a storage or battery
            // summary, before its icon.
            val subtextIconItems = listOf(
                AppTextSubtextIconFormItem(
                    "存储", "已使用 45GB，剩余 55GB", Icons.Default.Storage,
                    onClick = { /* 处理点击 */ }
                ),
                AppTextSubtextIconFormItem(
                    "电池", "85%，预计剩余5小时", Icons.Default.BatteryFull,
                    onClick = { /* 处理点击 */ }
                ),
                AppTextSubtextIconFormItem(
                    "系统更新", "有新版本可用", Icons.Default.Update,
                    onClick = { /* 处理点击 */ }
                )
            )
            // This is the first section to override the defaults, with 16dp horizontal and 4dp
            // vertical padding.
            AppForm(
                items = subtextIconItems,
                config = FormConfig(horizontalPadding = 16.dp, verticalPadding = 4.dp)
            )

            // The next AppForm gets no items at all; its body comes from the customContent lambda,
            // and its config adds isDivider = true to the same 16dp and 4dp padding.
            Spacer(modifier = Modifier.height(24.dp))

            // 自定义内容表单
            Text("自定义表单（内联方式）", Modifier.padding(vertical = 8.dp), style = AppThemeUtils.typography.titleMedium)

            // 直接使用内联Composable
            AppForm(
                config = FormConfig(horizontalPadding = 16.dp, verticalPadding = 4.dp, isDivider = true),
                customContent = {
                    FormCustomContentExample(
                        title = "自定义组件项",
                        actionText = "操作",
                        onActionClick = { /* 处理操作 */ }
                    )
                }
            )

            // This trailing spacer sits inside the scrolled content, so there is 24dp below the
            // last form when scrolled to the end.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

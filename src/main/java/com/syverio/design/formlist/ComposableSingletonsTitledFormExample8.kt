/*
 * Renders a vertically scrolling showcase of seven AppTitledForm variants stacked in one Column,
 * each introduced by a large heading and separated from the next by a 24 dp spacer. Data flows one
 * way, from literal values and a few remembered state holders into form item objects.
 * AppTitledForm receives these either as a formItems list, an inline content lambda, or a trailing
 * lambda that is handed padding values. The only mutable state is three text values and one expand
 * flag. Item callbacks write that state, which triggers recomposition and feeds the new values
 * back into freshly built items.
 */
package com.syverio.design.formlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.RadioButtonChecked
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.syverio.design.theme.AppThemeUtils

/**
 * The detekt LongMethod warning is suppressed because every section lives in the single invoke
 * body rather than being split into helper composables.
 */
@Suppress("detekt:LongMethod")
object ComposableSingletonsTitledFormExample8 {
    /**
     * Declaring invoke as an operator lets callers use the object like a composable function,
     * passing the surrounding scaffold's padding as paddingValues.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Modifier order matters here. The caller's padding is applied first, then a 16 dp gutter,
        // and only then verticalScroll, so both paddings stay outside the scrolling region instead
        // of scrolling away. rememberScrollState keeps the offset across recompositions such as
        // those caused by typing. Because verticalScroll gives children unbounded height, no child
        // here should try to fill the remaining height.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Every section heading follows the same pattern: titleLarge style with 16 dp bottom
            // padding, so the heading sits 16 dp above its form.
            Text(
                text = "基本使用",
                modifier = Modifier.padding(bottom = 16.dp),
                style = AppThemeUtils.typography.titleLarge,
            )
            // The simplest variant passes only a title and three plain label/value items, leaving
            // config and titleConfig at their defaults.
            AppTitledForm(
                title = "基本信息",
                formItems =
                listOf(
                    AppTextFormItem(
                        label = "姓名",
                        value = "张三",
                    ),
                    AppTextFormItem(
                        label = "性别",
                        value = "男",
                    ),
                    AppTextFormItem(
                        label = "年龄",
                        value = "28岁",
                    ),
                ),
            )

            // A 24 dp gap separates consecutive sections, while the final spacer after the last
            // section is 32 dp.
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = "带副标题",
                modifier = Modifier.padding(bottom = 16.dp),
                style = AppThemeUtils.typography.titleLarge,
            )
            // This section adds a subTitle and a FormConfig that sets a 16 dp title spacer and 4
            // dp horizontal outer padding. The third item passes an ImageVector as its value
            // together with an onClick lambda.
            AppTitledForm(
                title = "账户信息",
                subTitle = "您的主要联系方式",
                config =
                FormConfig(
                    titleSpacerHeight = 16.dp,
                    outerPaddingHorizontal = 4.dp,
                ),
                formItems =
                listOf(
                    AppTextFormItem(
                        label = "手机号",
                        value = "138****1234",
                    ),
                    AppTextFormItem(
                        label = "邮箱",
                        value = "example@mail.com",
                    ),
                    AppTextIconFormItem(
                        label = "修改密码",
                        value = Icons.Default.KeyboardArrowRight,
                        onClick = {
                            // 实际应用中会处理点击事件
                        },
                    ),
                ),
            )

            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = "带操作按钮",
                modifier = Modifier.padding(bottom = 16.dp),
                style = AppThemeUtils.typography.titleLarge,
            )
            // Because arguments are named, formItems can come before config. The config turns on
            // showDivider with dividerStartIndent of 16 dp. Each switch's checked state comes from
            // a fixed literal (true, false, true) rather than from remembered state.
            AppTitledForm(
                title = "通知设置",
                formItems =
                listOf(
                    AppTextSwitchFormItem(
                        label = "消息通知",
                        isChecked = true,
                    ),
                    AppTextSwitchFormItem(
                        label = "邮件通知",
                        isChecked = false,
                    ),
                    AppTextSwitchFormItem(
                        label = "推送通知",
                        isChecked = true,
                    ),
                ),
                config =
                FormConfig(
                    titleSpacerHeight = 12.dp,
                    showDivider = true,
                    dividerStartIndent = 16.dp,
                ),
            ) {
            }

            // Heading for the section that customises the title through FormTitleConfig.
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = "自定义标题样式",
                modifier = Modifier.padding(bottom = 16.dp),
                style = AppThemeUtils.typography.titleLarge,
            )
            // FormConfig adds hasBottomDivider, and FormTitleConfig sets the start and top
            // padding, a bold weight and a size for the title, with its bottom divider turned off.
            // Which option appears selected is fixed only by the icon passed: here the second item
            // gets RadioButtonChecked and the other two get RadioButtonUnchecked.
            AppTitledForm(
                title = "付款信息",
                config =
                FormConfig(
                    titleSpacerHeight = 16.dp,
                    outerPaddingHorizontal = 4.dp,
                    hasBottomDivider = true,
                ),
                titleConfig =
                FormTitleConfig(
                    titlePaddingStart = 16.dp,
                    titleBottomDivider = false,
                    titleBold = FontWeight.Bold,
                    titlePaddingTop = 18.dp,
                    titleFontSize = 14.dp,
                ),
                formItems =
                listOf(
                    AppTextIconFormItem(
                        label = "支付宝",
                        value = Icons.Default.RadioButtonUnchecked,
                        onClick = {
                            // 实际应用中会处理点击事件
                        },
                    ),
                    AppTextIconFormItem(
                        label = "微信支付",
                        value = Icons.Default.RadioButtonChecked,
                        onClick = {
                            // 实际应用中会处理点击事件
                        },
                    ),
                    AppTextIconFormItem(
                        label = "银行卡",
                        value = Icons.Default.RadioButtonUnchecked,
                        onClick = {
                            // 实际应用中会处理点击事件
                        },
                    ),
                ),
            )

            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = "带表单输入项",
                modifier = Modifier.padding(bottom = 16.dp),
                style = AppThemeUtils.typography.titleLarge,
            )
            // The three field values start as empty strings and use property delegation through
            // getValue/setValue. Because they rely on remember, they survive recomposition but are
            // not restored after the activity is recreated.
            var name by remember { mutableStateOf("") }
            var phone by remember { mutableStateOf("") }
            var email by remember { mutableStateOf("") }

            // Each TextInputFormItemApp reads its current value and writes input back through
            // onValueChange. Typing one character, for example going from an empty name to the
            // single character typed, updates state, recomposes this Column and rebuilds the list
            // with the new value. The phone and email fields request the Phone and Email keyboard
            // types. The trailing lambda receives paddingValues from AppTitledForm and applies
            // them after fillMaxWidth, so the button spans the full width before being inset.
            AppTitledForm(
                title = "用户注册",
                subTitle = "请填写您的基本信息",
                config =
                FormConfig(
                    titleSpacerHeight = 12.dp,
                    hasBottomDivider = true,
                ),
                titleConfig =
                FormTitleConfig(
                    titleBottomDivider = true,
                    titleDividerColor = AppThemeUtils.colorScheme.outline.copy(alpha = 0.5f),
                    titleDividerHeight = 1.dp,
                ),
                formItems =
                listOf(
                    TextInputFormItemApp(
                        label = "姓名",
                        value = name,
                        onValueChange = { name = it },
                        placeholder = "请输入姓名",
                    ),
                    TextInputFormItemApp(
                        label = "手机号",
                        value = phone,
                        onValueChange = { phone = it },
                        placeholder = "请输入手机号",
                        keyboardOptions =
                        KeyboardOptions(
                            keyboardType = KeyboardType.Phone,
                        ),
                    ),
                    TextInputFormItemApp(
                        label = "邮箱",
                        value = email,
                        onValueChange = { email = it },
                        placeholder = "请输入邮箱地址",
                        keyboardOptions =
                        KeyboardOptions(
                            keyboardType = KeyboardType.Email,
                        ),
                    ),
                ),
            ) { paddingValues ->
                // 自定义底部按钮
                ElevatedButton(
                    modifier = Modifier.fillMaxWidth().padding(paddingValues),
                    onClick = { /* 注册逻辑 */ },
                ) {
                    // The button's label text is the only content inside ElevatedButton.
                    Text("立即注册")
                }
            }

            // Spacing before the section that supplies its own content instead of an item list.
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = "内联构建方式",
                modifier = Modifier.padding(bottom = 16.dp),
                style = AppThemeUtils.typography.titleLarge,
            )
            // Here content is passed as a named argument instead of formItems, so arbitrary
            // composables can be placed inside the form. This section also sets a surface-coloured
            // content box and secondary-container title colours.
            AppTitledForm(
                title = "内联构建示例",
                subTitle = "自定义表单内容",
                config =
                FormConfig(
                    contentBoxColor = AppThemeUtils.colorScheme.surface,
                    titleSpacerHeight = 16.dp,
                    hasBottomDivider = true,
                ),
                titleConfig =
                FormTitleConfig(
                    titleColor = AppThemeUtils.colorScheme.secondaryContainer,
                    titleBoldColor = AppThemeUtils.colorScheme.onSecondaryContainer,
                ),
                content = {
                    Text(
                        text = "自定义表单内容",
                        modifier = Modifier.padding(16.dp).fillMaxWidth(),
                        color = AppThemeUtils.colorScheme.primary,
                        style = AppThemeUtils.typography.bodyLarge,
                    )
                },
            )

            // Heading for the section showing an item whose content can be expanded and collapsed.
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = "可扩展表单项",
                modifier = Modifier.padding(bottom = 16.dp),
                style = AppThemeUtils.typography.titleLarge,
            )
            // The flag starts at false (collapsed) and is the single source of truth for the
            // expandable item below, so the item shows whatever this value currently holds.
            var isAdvancedSettingsExpanded by remember { mutableStateOf(false) }

            // onToggleExpand flips the remembered flag, so the first tap turns false into true,
            // and that change recomposes the list with isExpanded set to true, showing the three
            // expandedContent lines. The two plain items after it are static. The config enables
            // dividers with 2 dp outer padding, and the title uses tertiary-container colours.
            AppTitledForm(
                title = "高级设置",
                formItems =
                listOf(
                    ExpandableFormItemApp(
                        label = "网络配置",
                        isExpanded = isAdvancedSettingsExpanded,
                        expandedContent = {
                            Text(text = "代理：未设置")
                            Text(text = "超时时间：30秒")
                            Text(text = "缓存策略：默认")
                        },
                        // 忽略传入的状态，直接取反
                        onToggleExpand = {
                            isAdvancedSettingsExpanded = !isAdvancedSettingsExpanded
                        },
                    ),
                    AppTextFormItem(label = "版本", value = "1.0.0"),
                    AppTextFormItem(label = "构建号", value = "202310001"),
                ),
                config =
                FormConfig(
                    titleSpacerHeight = 16.dp,
                    outerPaddingHorizontal = 2.dp,
                    showDivider = true,
                ),
                titleConfig =
                FormTitleConfig(
                    titleColor = AppThemeUtils.colorScheme.tertiaryContainer,
                    titleBoldColor = AppThemeUtils.colorScheme.onTertiaryContainer,
                ),
            )
            // 底部间距
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

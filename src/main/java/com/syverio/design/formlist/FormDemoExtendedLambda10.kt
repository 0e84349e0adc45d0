/*
 * Builds one scrollable demo screen that stacks six labelled sections, each a heading Text
 * followed by a form component and then a Spacer. The single composable invoke takes the outer
 * PaddingValues, adds a 16dp inset, and lays the sections top to bottom in a vertically scrolling
 * Column. Most sections pass fixed item lists and FormConfig values to AppForm,
 * AccordionFormGroups or GridForm. Only the input section holds state: three remembered strings
 * that its callbacks write and the next recomposition reads back. All headings share one
 * typography style from AppThemeUtils and 8dp vertical padding.
 */
package com.syverio.design.formlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.syverio.design.theme.AppThemeUtils

/**
 * 扩展表单示例页的滚动内容
 */
internal object FormDemoExtendedLambda10 {
    
    /**
     * Declared as operator invoke so callers can write FormDemoExtendedLambda10(paddingValues) as
     * if the object were a composable function. The object has no fields, so each call depends
     * only on paddingValues and the state remembered inside it.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Modifier order matters here. fillMaxSize and both paddings come before verticalScroll,
        // so the insets stay fixed around the viewport and the content scrolls inside them. Moving
        // verticalScroll earlier would let the padding scroll away with the content.
        // rememberScrollState keeps the position across recompositions but starts again at zero
        // when this call re-enters composition.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 标题
            Text(
                text = "可展开表单项",
                style = AppThemeUtils.typography.titleMedium,
                modifier = Modifier.padding(vertical = 8.dp)
            )

            // One list mixes an ExpandableFormItemApp, which starts collapsed because
            // initiallyExpanded is false, with a plain AppTextFormItem, so AppForm receives items
            // of different kinds together. expandedContent is passed as a composable lambda rather
            // than being built here.
            AppForm(
                formItems = listOf(
                    ExpandableFormItemApp(
                        title = "详细信息",
                        initiallyExpanded = false,
                        expandedContent = {
                            Text("这里是详细的描述内容，可以包含更多信息...")
                        }
                    ),
                    AppTextFormItem(
                        title = "其他选项",
                        value = "查看更多"
                    )
                ),
                config = FormConfig(
                    horizontalPadding = 16.dp,
                    useEntireWidth = true
                )
            )

            // Sections are separated by 24dp spacers on top of each heading's own 8dp vertical
            // padding, which leaves 24 + 8 = 32dp of gap above each heading's text.
            Spacer(modifier = Modifier.height(24.dp))

            // 标题
            Text(
                text = "分组表单（手风琴效果）",
                style = AppThemeUtils.typography.titleMedium,
                modifier = Modifier.padding(vertical = 8.dp)
            )
            
            // 创建多组表单项
            val accountGroup = listOf(
                AppTextFormItem("用户名", "user123"),
                AppTextFormItem("邮箱", "user@example.com")
            )

            // These group lists are plain values built during composition, so each recomposition
            // of this Column creates them again and nothing here remembers them.
            val securityGroup = listOf(
                AppTextSwitchFormItem(title = "两步验证", checked = true),
                AppTextSwitchFormItem(title = "密码保护", checked = false)
            )

            // Below, `to` pairs each title with its list, and initialExpandedIndex picks a group
            // by its list position. Index 0 opens 账户信息 with accountGroup, while an index of 2
            // would open 常规设置.
            val generalGroup = listOf(
                AppTextIconFormItem("通知设置", Icons.Filled.Settings, onClick = {}),
                AppTextIconFormItem("深色模式", Icons.Filled.DarkMode, onClick = {})
            )
            
            // 分组表单
            AccordionFormGroups(
                groups = listOf(
                    "账户信息" to accountGroup,
                    "安全设置" to securityGroup,
                    "常规设置" to generalGroup
                ),
                initialExpandedIndex = 0
            )
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 标题
            Text(
                text = "输入表单项",
                style = AppThemeUtils.typography.titleMedium,
                modifier = Modifier.padding(vertical = 8.dp)
            )
            
            // 使用状态管理的表单
            val name = remember { mutableStateOf("") }
            // Like name, age is held as a String, not a number. KeyboardType.Number below only
            // chooses the soft keyboard layout, so no parsing happens here. remember matches these
            // states by their call position and keeps them across recompositions, but not across a
            // configuration change, because remember is used rather than rememberSaveable.
            val age = remember { mutableStateOf("") }
            // Starts at 中文, the first entry of the options list passed below, so the dropdown's
            // initial value is one of its own choices.
            val selectedLanguage = remember { mutableStateOf("中文") }
            
            // Each item gets the current .value plus a callback that writes to the same state.
            // Because .value is read during composition, a write re-runs this content and rebuilds
            // the list with the new value.
            AppForm(
                formItems = listOf(
                    TextInputFormItemApp(
                        title = "姓名",
                        value = name.value,
                        onValueChange = { name.value = it },
                        placeholder = "请输入姓名"
                    ),
                    NumberInputFormItemApp(
                        title = "年龄",
                        value = age.value,
                        onValueChange = { age.value = it },
                        keyboardType = KeyboardType.Number
                    ),
                    DropdownFormItemApp(
                        title = "语言",
                        value = selectedLanguage.value,
                        options = listOf("中文", "English", "日本語", "한국어"),
                        onOptionSelected = { selectedLanguage.value = it }
                    ),
                    DatePickerFormItemApp(
                        title = "出生日期",
                        value = "2000-01-01",
                        onClick = {}
                    )
                ),
                config = FormConfig(
                    horizontalPadding = 16.dp,
                    mainAxisSpacing = 4.dp,
                    useEntireWidth = true
                )
            )
            
            // The grid below turns divider lines off with showDivider = false, while the other
            // forms leave that FormConfig field unset.
            Spacer(modifier = Modifier.height(24.dp))
            
            // 标题
            Text(
                text = "网格表单",
                style = AppThemeUtils.typography.titleMedium,
                modifier = Modifier.padding(vertical = 8.dp)
            )
            
            // 创建网格表单项 - 使用AppIconTextFormItem
            GridForm(
                formItems = listOf(
                    AppIconTextFormItem("相机", Icons.Filled.PhotoCamera, onClick = {}),
                    AppIconTextFormItem("相册", Icons.Filled.Photo, onClick = {}),
                    AppIconTextFormItem("文档", Icons.Filled.Description, onClick = {}),
                    AppIconTextFormItem("音乐", Icons.Filled.MusicNote, onClick = {}),
                    AppIconTextFormItem("视频", Icons.Filled.VideoLibrary, onClick = {}),
                    AppIconTextFormItem("云存储", Icons.Filled.Cloud, onClick = {})
                ),
                columns = 3,
                config = FormConfig(
                    horizontalPadding = 16.dp,
                    mainAxisSpacing = 4.dp,
                    showDivider = false,
                    useEntireWidth = true
                )
            )
            
            // The responsive form below uses the same 16dp padding and 4dp spacing as the input
            // form, adds responsive = true, and shows two rows of fixed text.
            Spacer(modifier = Modifier.height(24.dp))
            
            // 标题
            Text(
                text = "响应式布局（会根据屏幕大小自动调整）",
                style = AppThemeUtils.typography.titleMedium,
                modifier = Modifier.padding(vertical = 8.dp)
            )
            
            // 响应式表单
            AppForm(
                formItems = listOf(
                    AppTextFormItem("动态边距", "在不同屏幕宽度下变化"),
                    AppTextFormItem("自适应", "尺寸会自动调整")
                ),
                config = FormConfig(
                    horizontalPadding = 16.dp,
                    mainAxisSpacing = 4.dp,
                    useEntireWidth = true,
                    responsive = true
                )
            )
            
            // The last AppForm gets no formItems argument here. Its rowItem lambda only calls
            // content() on the item it receives, so it adds no wrapper of its own. lastItemBorder
            // = true and the 24dp padding are its only style changes.
            Spacer(modifier = Modifier.height(24.dp))
            
            // 标题
            Text(
                text = "自定义风格和样式",
                style = AppThemeUtils.typography.titleMedium,
                modifier = Modifier.padding(vertical = 8.dp)
            )
            
            // 自定义包装器风格
            AppForm(
                config = FormConfig(
                    horizontalPadding = 24.dp,
                    mainAxisSpacing = 8.dp,
                    useEntireWidth = true,
                    lastItemBorder = true
                ),
                rowItem = {
                    it.content()
                }
            )
            
            // The 32dp trailing spacer sits inside the scrolling Column, so it adds room after the
            // last form once the view is scrolled to the end.
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

/*
 * Builds a read-only Material 3 help screen, in Chinese, for a list component, and shows its
 * sample code as plain monospace text rather than running it. AppScrollColumnDocCN puts a top app
 * bar in a Scaffold and fills a LazyColumn whose items are each one whole section, so lazy
 * composition happens per section and not per line. Sections are built from the small composables
 * below: DocSection and SubSection give headings, FeatureItem and BulletPoint give list lines,
 * CodeBlock frames a sample, and ComparisonTable builds three equal columns from TableRow and
 * TableCell. No state is held; the screen is drawn only from literal strings passed down.
 */
package com.syverio.design.scrollable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * AppScrollColumn 组件中文详细文档
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppScrollColumnDocCN() {
    // The Scaffold hands its content the padding taken by the top bar, and that padding is applied
    // below, so the first section is not drawn under the title bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("AppScrollColumn 组件文档") }
            )
        }
    ) { paddingValues ->
        LazyColumn (
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each item block holds one complete DocSection, and spacedBy(16.dp) above puts 16 dp
            // between sections; that gap adds to the 8 dp vertical padding inside each DocSection.
            // The Scaffold padding is applied before the extra 16 dp, so the margin sits inside
            // the area left free by the bar.
            item {
                // 组件概述
                DocSection("组件概述") {
                    Text("AppScrollColumn 是一个高性能的滚动列表组件，专为处理大量项目设计。")
                    Spacer(modifier = Modifier.height(8.dp))
                    Text("基于LazyColumn并增强了以下功能：")
                    // FeatureItem takes a short title and a longer description; the title gets a
                    // filled-circle prefix and the description is indented 16 dp beneath it.
                    FeatureItem("回收项目", "只呈现与可视范围相近的项目，其他项目被回收以提高性能")
                    FeatureItem("吸顶标题", "支持类似iOS的吸顶标题功能")
                    FeatureItem("展开/折叠", "内置的项目展开/折叠功能")
                    FeatureItem("滚动监听", "监听上下滚动方向以及在顶部/底部停留")
                    FeatureItem("跳转支持", "提供跳转到列表中任意项目的功能")
                    FeatureItem("增量滚动", "使用新数据从头部/底部添加项目时保持滚动位置")
                }
            }

            item {
                // 基本用法
                DocSection("基本用法") {
                    Text("以下是创建AppScrollColumn的基本示例：")
                    
                    // trimIndent drops the blank first and last lines of the raw string and
                    // removes the smallest common indent of the other lines. The sample lines
                    // start at column zero, so nothing is stripped and the code keeps its own
                    // indentation when shown.
                    CodeBlock(
                        """
@Composable
fun ChatListExample() {
    val chatItems = remember { mutableStateListOf<ChatItem>().apply { 
        // 添加初始数据
    } }
    
    AppScrollColumn(
        chatItems = chatItems,
        key = { index, item -> item.id },
        modifier = Modifier.fillMaxSize()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = it.name)
            Spacer(modifier = Modifier.weight(1f))
            Text(text = it.date)
        }
    }
}
                        """.trimIndent()
                    )
                }
            }


            item {
                // 倒序滚动
                DocSection("倒序滚动") {
                    // The sample below passes reverseLayout and leadingItems; the bullet lines
                    // after it describe how the list looks with reverseLayout set.
                    Text("使用 reverseLayout=true 创建从底部向顶部滚动的列表，适合聊天消息列表：")
                    
                    // The sample has no dollar-sign templates, so the raw string can hold it
                    // unchanged. It is only displayed and is never compiled as part of this
                    // screen.
                    CodeBlock(
                        """
@Composable
fun ReverseChatExample() {
    AppScrollColumn(
        chatItems = messageList,
        key = { index, item -> item.id },
        reverseLayout = true,
        leadingItems = {
            item {
                // 显示加载更多按钮或指示器
                LoadMoreIndicator()
            }
        }
    ) {
        // 消息气泡内容
        MessageBubble(it)
    }
}
                        """.trimIndent()
                    )
                    
                    Spacer(modifier = Modifier.height(8.dp))
                    Text("设置 reverseLayout=true 后的效果：")
                    BulletPoint("列表从底部开始布局")
                    BulletPoint("滚动方向从下到上")
                    BulletPoint("leadingItems 显示在底部")
                    BulletPoint("trailingItems 显示在顶部")
                    BulletPoint("适合聊天界面展示最新消息在底部")
                }
            }

            item {
                // 高级特性
                DocSection("高级特性") {
                    // The sample below uses a nullable Boolean as a three-way flag. Null means no
                    // load is running, true means a top load and false means a bottom load. Each
                    // reached callback starts a load only while the flag is null. userScrollToItem
                    // then picks the alignment call from the flag and sets it back to null.
                    SubSection("双向加载") {
                        Text("适用于消息记录等需要上下都能无限加载的场景：")
                        
                        // A raw string treats everything literally except dollar-sign templates,
                        // and this sample contains none, so no escaping is needed.
                        CodeBlock(
                            """
@Composable
fun BidirectionalLoadingExample() {
    val chatItems = remember { mutableStateListOf<ChatItem>() }
    val scope = rememberCoroutineScope()
    
    // 避免同时触发顶部和底部加载的标志
    var isTopLoading by remember { mutableStateOf<Boolean?>(null) }
    
    AppScrollColumn(
        chatItems = chatItems,
        key = { index, item -> item.id },
        listener = object : ScrollListener {
            override fun onBottomReached() {
                // 接近底部时加载更多历史消息
                if (isTopLoading == null) {
                    isTopLoading = false
                    scope.launch {

                    }
                }
            }

            override fun onTopReached() {
                // 接近顶部时加载更多新消息
                if (isTopLoading == null) {
                    isTopLoading = true
                    scope.launch {

                    }
                }
            }
        },
        // 使用新数据保持滚动位置
        userScrollToItem = { lastVisibleItem, tempScrollState ->
            val currentItem = lastVisibleItem.getItem<ChatItem>()
            val firstItem = tempScrollState.items.firstOrNull()
            val lastItem = tempScrollState.items.lastOrNull()
            
            if (currentItem != null && isTopLoading != null) {
                scope.launch {
                    if (isTopLoading!! && firstItem == currentItem) {
                        // 顶部加载新消息后，保持当前滚动位置
                        tempScrollState.itemAtEndAlignLast()
                    }

                    if (!isTopLoading!! && lastItem == currentItem) {
                        // 底部加载历史消息后，保持当前滚动位置
                        tempScrollState.itemAtStartAlignFirst()
                    }
                }
                // 一次处理完成后，重置触发状态
                isTopLoading = null
            }
        }
    ) {
        // 消息内容
        MessageBubble(it)
    }
}
                            """.trimIndent()
                        )
                    }

                    SubSection("吸顶标题") {
                        Text("使用 remindItems 参数实现类似iOS的吸顶标题功能：")
                        
                        // Inside this raw string, ${'$'} is a template whose value is the
                        // character literal '$', so it prints a plain dollar sign. For example,
                        // "msg_${'$'}{item.id}" is shown on screen as msg_${item.id} and is not
                        // interpolated here. A bare $ would instead be read as a template for
                        // names that do not exist in this file.
                        CodeBlock(
                            """
@Composable
fun StickyHeaderExample() {
    val chatItems = remember { mutableStateListOf<ChatItem>() }
    
    AppScrollColumn(
        chatItems = chatItems,
        key = { index, item -> 
            when (item) {
                is ChatMessage -> "msg_${'$'}{item.id}"
                is DateHeader -> "date_${'$'}{item.id}"
                else -> "item_${'$'}index"
            }
        },
        remindItems = { index, item ->
            item is DateHeader
        }
    ) { item ->
        when (item) {
            is DateHeader -> {
                // 日期标题项
                Text(
                    text = item.date,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.LightGray)
                        .padding(8.dp)
                )
            }
            is ChatMessage -> {
                // 消息项
                MessageBubble(item)
            }
        }
    }
}
                            """.trimIndent()
                        )
                        // The 8 dp spacer separates the framed code sample from the sentence below
                        // it; CodeBlock already adds 8 dp of vertical padding, so the visible gap
                        // is 16 dp.
                        Spacer(modifier = Modifier.height(8.dp))
                        Text("当滚动时，对应日期的标题将固定在列表顶部，直到被下一个日期标题取代。")
                    }


                }
            }

            item {
                // API 参考
                DocSection("API 参考") {
                    SubSection("主要参数") {
                        // The table is drawn first, so the note under it reads as a caption for
                        // the table.
                        ComparisonTable()
                        Text("表中仅包含主要参数，其他引申参数请查看源码注释")
                    }

                    SubSection("重要功能说明") {
                        // Each BulletPoint here pairs a feature with the parameter or method that
                        // provides it.
                        BulletPoint("吸顶标题：使用remindItems参数，返回true的项目将在滚动时固定在顶部")
                        BulletPoint("展开/折叠：通过HolderLazyScope.expendControl()控制项目展开或折叠")
                        BulletPoint("滚动跳转：使用AppScrollColumnState的scrollTo()方法跳转到指定位置")
                        BulletPoint("逆序布局：使用reverseLayout参数实现从底部开始向上滚动的列表")
                        BulletPoint("双向加载：通过userScrollToItem回调处理新数据添加后的滚动位置")
                        BulletPoint("滚动监听：通过listener参数提供的ScrollListener监听滚动状态变化和到达顶部/底部事件")
                    }
                }
            }

            item {
                // 性能最佳实践
                DocSection("性能最佳实践") {
                    BulletPoint("使用稳定且唯一的key值确保项目复用")
                    // The bullet texts here are fixed strings; the names inside them are plain
                    // text and nothing in this screen checks them against the component's API.
                    BulletPoint("expendControl() -> update(expendIndex) 控制item展开或折叠，只调用一次")
                    BulletPoint("AppScrollColumnState.scrollTo() 跳转到指定index")
                    BulletPoint("避免在底部频繁添加数据，应使用分页或批量添加")
                    BulletPoint("大段数据添加时推荐使用addAll方法而非逐条添加")
                    BulletPoint("在滚动监听事件中避免执行耗时操作")
                    BulletPoint("使用remindItems时，确保每个提醒项目有唯一的上下文键")
                }
            }
        }
    }
}

// 辅助功能：文档部分标题
@Composable
internal fun DocSection(
    title: String,
    content: @Composable ColumnScope.() -> Unit
) {
    // DocSection stacks a large bold title, a half-transparent primary-colour divider and then the
    // caller's content in one full-width column. Because content is a ColumnScope lambda, every
    // element the caller emits is placed vertically below the divider.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 8.dp)
        )
        // alpha 0.5 halves the opacity of the primary colour, so the rule reads lighter than the
        // title above it; the 16 dp bottom padding separates it from the section body.
        Divider(
            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
            thickness = 1.dp,
            modifier = Modifier.padding(bottom = 16.dp)
        )
        // content runs last, so the title and divider always come before the body.
        content()
    }
}

// 辅助功能：子部分标题
@Composable
internal fun SubSection(
    title: String,
    content: @Composable ColumnScope.() -> Unit
) {
    // SubSection has the same layout as DocSection but uses a smaller titleMedium heading in the
    // secondary colour and draws no divider, so it reads as nested inside a section.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.secondary,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 8.dp)
        )
        content()
    }
}

// 辅助功能：特性项目
@Composable
private fun FeatureItem(
    title: String,
    description: String
) {
    // FeatureItem is private, unlike the internal helpers around it, so only this file can call
    // it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
    ) {
        // The title is prefixed with a filled circle through a string template. For a title of "X"
        // the text shown is "● X".
        Text(
            text = "● $title",
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold
        )
        // Start padding of 16 dp lines the description up under the title text instead of under
        // the bullet.
        Text(
            text = description,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(start = 16.dp, top = 4.dp)
        )
    }
}

// 辅助功能：代码块
@Composable
internal fun CodeBlock(code: String) {
    // The Surface gives the sample a rounded surfaceVariant background so it stands apart from the
    // body text. The Text inside keeps its default soft wrapping, so long code lines wrap and do
    // not scroll sideways.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.surfaceVariant
    ) {
        Text(
            text = code,
            style = MaterialTheme.typography.bodySmall,
            fontFamily = FontFamily.Monospace,
            modifier = Modifier.padding(16.dp)
        )
    }
}

// 辅助功能：要点列表
@Composable
internal fun BulletPoint(text: String) {
    // verticalAlignment Top keeps the bullet beside the first line when the text wraps over
    // several lines; the bullet's 3 dp top padding nudges it down to sit level with that line.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "•",
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(top = 3.dp, end = 8.dp)
        )
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

// 辅助功能：比较表格
@Composable
internal fun ComparisonTable() {
    // The border draws the rounded outline. clip then cuts what is drawn inside it, including the
    // header's background, to the same 8 dp corners, so the coloured header does not poke out past
    // the outline at the corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(8.dp))
            .clip(RoundedCornerShape(8.dp))
    ) {
        // 表头
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.secondaryContainer)
                .padding(8.dp)
        ) {
            // TableCell is a RowScope extension, so it can only be called inside a Row. All cells
            // weigh 1f, so each of the three columns takes one third of the width.
            TableCell("特性", 1f, true)
            TableCell("AppScrollColumn", 1f, true)
            TableCell("LazyColumn", 1f, true)
        }
        
        // 表格内容
        TableRow("适用范围", "中小规模列表 (<100项)", "大规模列表 (100+项)")
        // Each TableRow gives one row label and one value for each compared component, in the same
        // column order as the header.
        TableRow("渲染方式", "一次性渲染所有项目", "虚拟化渲染可见项目")
        TableRow("内存占用", "随项目数量增加", "相对稳定")
        TableRow("初始渲染速度", "中小列表更快", "大列表更快")
        TableRow("滚动性能", "平滑，无回收开销", "大列表可能有轻微抖动")
        TableRow("位置跟踪", "精确", "基于项目索引")
        TableRow("吸顶功能", "原生支持", "需要额外配置")
        TableRow("折叠项", "内置支持", "需要自定义实现")
    }
}

// 表格行
@Composable
private fun TableRow(col1: String, col2: String, col3: String) {
    // Rows have only 1 dp of vertical padding of their own; most of the spacing comes from the 8
    // dp padding inside each TableCell.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 1.dp)
    ) {
        TableCell(col1, 1f)
        TableCell(col2, 1f)
        TableCell(col3, 1f)
    }
}

// 表格单元格
@Composable
private fun RowScope.TableCell(text: String, weight: Float, bold: Boolean = false) {
    // bold picks the bold labelMedium style for header cells and bodySmall for body cells. Text is
    // centred, and weight is applied before padding, so the 8 dp padding is taken out of the
    // cell's share of the row.
    Text(
        text = text,
        style = if (bold) MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold) else MaterialTheme.typography.bodySmall,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .weight(weight)
            .padding(8.dp)
    )
}

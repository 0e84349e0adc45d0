/*
 * Shows a two-tab demo screen where the selected tab index picks which of two demos is composed
 * below a top bar. The first demo stacks a search bar, a promo banner and a row of round shortcuts
 * above `LinkedListsComponent`. All of these read one remembered list of ten categories, and the
 * shortcuts also read a matching list of colour pairs. The second demo builds five sections of
 * items once, with random text values, and passes them to `EnhancedCollapsibleComponent`. The only
 * state shared between the two is `currentTab`; each demo remembers its own data.
 */
package com.syverio.designsys.collapsible

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarOutline
import androidx.compose.material.icons.outlined.Celebration
import androidx.compose.material.icons.outlined.Chair
import androidx.compose.material.icons.outlined.Checkroom
import androidx.compose.material.icons.outlined.Fastfood
import androidx.compose.material.icons.outlined.Laptop
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.linkedlistsandcollapsible.ui.components.LinkedListsComponent

import kotlin.random.Random

/**
 * The opt-in is required because Material3 marks `TopAppBar` as experimental API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComplexExamplesScreen() {
    var currentTab by remember { mutableStateOf(0) } // 0: 增强联动列表, 1: 增强可折叠布局
    val tabs = listOf("增强联动列表", "增强可折叠布局")

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("复杂布局Demo") }
            )
        }
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {

            // Tab 导航
            TabRow(selectedTabIndex = currentTab) {
                // The index from `forEachIndexed` is the position in `tabs` and becomes
                // `currentTab`, so the order of the titles must match the numbers used in the
                // `when` below.
                tabs.forEachIndexed { index, title ->
                    Tab(
                        selected = currentTab == index,
                        onClick = { currentTab = index },
                        text = { Text(title) }
                    )
                }
            }

            // 根据选中的Tab显示不同的内容
            when (currentTab) {
                // Only the selected branch is in composition. Leaving a tab drops that demo's
                // remembered data, so its random colours and random subtitles are drawn again when
                // the tab is reopened.
                0 -> ComplexLinkedListsDemo()
                1 -> ComplexCollapsibleDemo()
            }
        }
    }
}

/**
 * 复杂版本联动列表Demo
 */
@Composable
fun ComplexLinkedListsDemo() {
    // 模拟复杂电商应用的分类数据
    val itemsState = remember {
        // `remember` with no key builds this list once for each time the demo enters composition.
        // Ids run 1 to 10 without repeats, and item counts alternate between 6 and 9. The later
        // entries pass name and items by position, which relies on the constructor order id, name,
        // items.
        listOf(
            Category(
                id = 1,
                name = "热门推荐",
                items = List(6) { "热门商品 ${it + 1}" }
            ),
            Category(
                id = 2,
                name = "数码产品",
                items = List(9) { "数码产品 ${it + 1}" }
            ),
            Category(
                id = 3,
                name = "家居用品",
                items = List(6) { "家居用品 ${it + 1}" }
            ),
            Category(
                id = 4,
                name = "服装鞋帽",
                items = List(9) { "服装鞋帽 ${it + 1}" }
            ),
            Category(id = 5, "食品饮料", List(6){ "食品饮料 ${it + 1}"}),
            Category(id = 6, "母婴用品", List(6){ "母婴用品 ${it + 1}"}),
            Category(id = 7, "美妆个护", List(9){ "美妆个护 ${it + 1}"}),
            Category(id = 8, "运动户外", List(6){ "运动户外 ${it + 1}"}),
            Category(id = 9, "图书文具", List(9){ "图书文具 ${it + 1}"}),
            Category(id = 10, "生鲜水果", List(6){ "生鲜水果 ${it + 1}"}),
        )
    }
    // This is the same remembered list instance under a second name, so the shortcut row and the
    // linked lists below read identical data.
    val list = itemsState
    // Holds one colour pair per category, aligned by position with `list`. The first colour fills
    // the circle and the second tints its icon. Its length is fixed at first composition and must
    // stay equal to `list.size`, because the shortcut row indexes both lists with the same index.
    val shortcutColors = remember { List(list.size) { generateRandomPastelColor() to generateRandomPastelColor() } }

    // Children stack top to bottom in declaration order: search bar, banner, shortcuts, then the
    // linked lists. The linked lists come last and use `fillMaxSize`, so they take whatever height
    // is left.
    Column(
        modifier = Modifier.fillMaxSize()
    ) {

        // 添加小的Box组件：搜索栏
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            shape = RoundedCornerShape(24.dp),
            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
            tonalElevation = 0.dp,
            shadowElevation = 2.dp
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.Outlined.Search,
                    contentDescription = "搜索",
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "搜索商品...",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }

        // 添加小的Box组件：促销横幅
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f)
            )
        ) {
            // On the Card, `height(100.dp)` is applied before the vertical 8dp padding, so the
            // padding comes out of the 100dp and this Box fills the remaining 84dp. Its
            // semi-transparent gradient is drawn over the card's own tinted container colour.
            Box(
                modifier = Modifier.fillMaxSize().background(
                    Brush.horizontalGradient(
                        colors = listOf(
                            MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.6f),
                            MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.6f)
                        )
                    )
                )
            ) {
                // The text block is pinned to the start edge of the Box and the icon to the end
                // edge. Both are vertically centred in the same 84dp area.
                Column(
                    modifier = Modifier.align(Alignment.CenterStart).padding(16.dp),
                ) {
                    Text(
                        text = "限时优惠券",
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onPrimaryContainer
                    )
                    Text(
                        text = "领券更优惠，全场满100-20",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onPrimaryContainer
                    )
                }

                // `padding` comes before `size`, so the drawn icon is 48dp while its footprint,
                // including 16dp on every side, is 80dp square.
                Icon(
                    Icons.Outlined.Celebration,
                    contentDescription = "促销",
                    modifier = Modifier.align(Alignment.CenterEnd).padding(16.dp).size(48.dp),
                    tint = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.7f)
                )
            }
        }

        // 添加小的Box组件：快捷入口
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // There is one circle per category, and `index` is shared with `shortcutColors` and
            // the icon list inside.
            items(list.size) { index ->
                Surface(
                    modifier = Modifier.size(65.dp),
                    shape = CircleShape,
                    color = shortcutColors[index].first,
                    shadowElevation = 2.dp
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        // This icon list is indexed directly by `index`, so it needs at least
                        // `list.size` entries. It has ten here, one per category. It is rebuilt
                        // each time the item composes.
                        Icon(
                            imageVector = listOf(
                                Icons.Outlined.Fastfood,
                                Icons.Outlined.Laptop,
                                Icons.Outlined.Chair,
                                Icons.Outlined.Checkroom,
                                Icons.Outlined.Fastfood,
                                Icons.Outlined.Fastfood,
                                Icons.Outlined.Fastfood,
                                Icons.Outlined.Fastfood,
                                Icons.Outlined.Fastfood,
                                Icons.Outlined.Fastfood,
                            )[index],
                            contentDescription = when (index) {
                                // Descriptions are picked by position only. Indices 0 to 3 each
                                // get their own text, and every index from 4 upward falls through
                                // to the shared `else` text.
                                0 -> "外卖"
                                1 -> "充值"
                                2 -> "电影票"
                                3 -> "优惠券"
                                else -> "积分"
                            },
                            tint = shortcutColors[index].second
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                }
            }
        }

        // Receives the same remembered category list as the shortcut row, so both show the ten
        // categories in the same order.
        LinkedListsComponent(
            categoryList = list,
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 8.dp)
        )
    }
}

/**
 * Builds the collapsible demo's section data once and shows it in `EnhancedCollapsibleComponent`,
 * which is given a 64dp collapsed height and a 200dp expanded maximum.
 */
@Composable
fun ComplexCollapsibleDemo() {
    // All `Random` calls below run inside `remember`, so each subtitle and rating is drawn once.
    // The values stay stable across recompositions while this demo stays in composition.
    val demoSections = remember {
        // Each `startIndex` equals the previous section's start plus its item count plus one: 1,
        // then 1+3+1=5, 5+5+1=11, 11+8+1=20 and 20+4+1=25. Adding, removing or resizing a section
        // means recomputing every later value to keep this spacing.
        listOf(
            CollapsibleSection(
                title = "今日特惠",
                items = List(3) {
                    // `Random.nextInt(5, 9)` excludes its upper bound, so the discount shown is 5
                    // to 8.
                    SectionItem(
                        title = "限时特惠${it + 1}",
                        subtitle = "折扣：${Random.nextInt(5, 9)}折",
                        leftContentBlock = {
                            BadgedBox(
                                badge = { Badge { Text("New") } }
                            ) {
                                // 商品图片占位
                                Card(
                                    modifier = Modifier.size(width = 100.dp, height = 50.dp),
                                    colors = CardDefaults.cardColors(
                                        containerColor = Color.Red.copy(alpha = 0.1f)
                                    )
                                ) {
                                    Text("${it + 1}")
                                }
                            }
                        },
                        rightContentBlock = { itemWidth ->
                        },
                    )
                },
                // 该分组在整体列表中的起始位置
                startIndex = 1,
            ),
            CollapsibleSection(
                title = "新品上架",
                items = List(5) {
                    // `Random.nextInt(1, 7)` yields 1 to 6, so the listing age ranges from 1 to 6
                    // days.
                    SectionItem(
                        title = "新品${it + 1}",
                        subtitle = "上架时间：${Random.nextInt(1, 7)}天前",
                        leftContentBlock = {
                            Surface(
                                shape = CircleShape,
                                color = MaterialTheme.colorScheme.primaryContainer,
                                modifier = Modifier.size(48.dp)
                            ) {
                                Icon(
                                    imageVector = Icons.Default.ShoppingBag,
                                    contentDescription = "商品",
                                    modifier = Modifier.padding(12.dp)
                                )
                            }
                        },
                        rightContentBlock = { itemWidth ->
                            Icon(
                                imageVector = Icons.Default.ChevronRight,
                                contentDescription = "查看详情"
                            )
                        },
                    )
                },
                startIndex = 5,
            ),
            CollapsibleSection(
                title = "人气推荐",
                items = List(8) {
                    // Sales figures come from `nextInt(1000, 9999)`, giving 1000 to 9998. The
                    // gradient box has a click handler that does nothing, so it reacts to taps
                    // without any effect.
                    SectionItem(
                        title = "热门商品${it + 1}",
                        subtitle = "销量：${Random.nextInt(1000, 9999)}",
                        leftContentBlock = {
                            // 商品缩略图占位
                            Box(
                                modifier = Modifier
                                    .size(48.dp)
                                    .background(
                                        Brush.linearGradient(
                                            colors = listOf(
                                                MaterialTheme.colorScheme.primary,
                                                MaterialTheme.colorScheme.secondary
                                            )
                                        )
                                    )
                                    .clickable {}
                            )
                        },
                        rightContentBlock = { itemWidth ->
                            Icon(
                                imageVector = Icons.Default.ChevronRight,
                                contentDescription = "查看详情"
                            )
                        },
                    )
                },
                startIndex = 11,
            ),
            CollapsibleSection(
                title = "即将售罄",
                items = List(4) {
                    // `nextInt(1, 10)` gives a remaining stock of 1 to 9.
                    SectionItem(
                        title = "限量商品${it + 1}",
                        subtitle = "剩余：${Random.nextInt(1, 10)}件",
                        leftContentBlock = {
                            // 商品图标
                            Surface(
                                shape = RoundedCornerShape(8.dp),
                                color = MaterialTheme.colorScheme.errorContainer,
                                modifier = Modifier.size(48.dp)
                            ) {
                                Icon(
                                    imageVector = Icons.Default.ShoppingCart,
                                    contentDescription = "商品",
                                    modifier = Modifier.padding(12.dp)
                                )
                            }
                        },
                        rightContentBlock = { itemWidth ->
                            Button(
                                onClick = {},
                                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp)
                            ) {
                                Text("马上买")
                            }
                        },
                    )
                },
                startIndex = 20,
            ),
            CollapsibleSection(
                title = "用户评价",
                items = List(6) {
                    // The rating is drawn once into a local value so that the subtitle text and
                    // the star row on the right read the same number. It ranges from 3 to 5, and
                    // for example a 4 gives four filled stars and one outlined star. Calling
                    // `Random` separately in each place could show two different ratings.
                    val rating = Random.nextInt(3, 6)
                    SectionItem(
                        title = "用户${Random.nextInt(1000, 9999)}",
                        subtitle = "评分：${rating}星 | ${Random.nextInt(1, 30)}天前",
                        leftContentBlock = {
                            // 用户头像占位
                            Surface(
                                shape = CircleShape,
                                color = MaterialTheme.colorScheme.surfaceVariant,
                                modifier = Modifier.size(32.dp)
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Person,
                                    contentDescription = "用户头像",
                                    modifier = Modifier.padding(8.dp)
                                )
                            }
                        },
                        rightContentBlock = { itemWidth ->
                            Row(
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                repeat(5) {
                                    // Inside repeat, `it` is the star position 0..4, not the item
                                    // index. The icon and the tint both use the item's rating shown
                                    // in the subtitle, so stars below it are filled and gold and
                                    // the rest are outlined and gray.
                                    Icon(
                                        imageVector = if (it < rating) Icons.Default.Star else Icons.Default.StarOutline,
                                        contentDescription = "星星",
                                        tint = if (it < rating) Color(0xFFFFC107) else Color.Gray,
                                        modifier = Modifier.size(16.dp)
                                    )
                                }
                            }
                        },
                    )
                },
                startIndex = 25,
            )
        )
    }

    // The sections list is the remembered instance, so recompositions of this demo pass the same
    // section objects with the same random values.
    EnhancedCollapsibleComponent(
        title = "商品详情页面",
        collapsedHeight = 64.dp,
        expandedMaxHeight = 200.dp,
        sections = demoSections,
        modifier = Modifier.fillMaxSize()
    )
}

/**
 * 生成随机的淡色颜色
 * @return 随机的淡色
 */
private fun generateRandomPastelColor(): Color {
    // 生成柔和的颜色：RGB值主要在0.5-0.8范围内
    val red = 0.5f + Random.nextFloat() * 0.3f
    // Each channel is 0.5 plus `nextFloat()` times 0.3. Because `nextFloat()` lies in [0, 1),
    // every channel falls in [0.5, 0.8); for example a draw of 0.5 gives 0.65. Each channel is
    // drawn independently, so a colour's hue is unconstrained and only its brightness band is
    // fixed.
    val green = 0.5f + Random.nextFloat() * 0.3f
    val blue = 0.5f + Random.nextFloat() * 0.3f
    val alpha = 1.0f // 完全不透明

    // This uses the float-channel `Color` constructor, which takes values from 0 to 1. With alpha
    // at 1 the shortcut circles are fully opaque and their shadow shows around them.
    return Color(
        red = red,
        green = green,
        blue = blue,
        alpha = alpha
    )
}

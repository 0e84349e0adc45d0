/*
 * Builds a sample home screen and a demo screen that overlays several draggable and expandable
 * floating buttons on an instruction page. In the demo screen, six remembered Boolean flags each
 * drive one AppExpandableFloatingButton. A control row toggles a flag, the flag is passed in as
 * `expanded`, and the button writes any change back through `onExpandedChange`, which also reports
 * it through `onShowToast`. Three plain AppFloatingButton instances keep no state here and only
 * report clicks. Start positions are pixel Offsets built from LocalConfiguration's screen size in
 * dp and converted with LocalDensity, mixed with some raw pixel literals.
 */
package com.syverio.design.floating

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syverio.common.ext.dpToPx

// 首页示例
@Composable
fun MainScreen(
    onShowToast: (String) -> Unit,
    onNavigateToFloatingButton: () -> Unit
) {

        // The column scrolls vertically and centers its children. `spacedBy(16.dp)` puts a 16dp
        // gap between the heading and the Spacer, and the Spacer adds another 8dp at the end.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The heading is the only visible content. Neither `onShowToast` nor
            // `onNavigateToFloatingButton` is called anywhere in this body.
            Text(
                text = "组件示例",
                style = MaterialTheme.typography.headlineMedium
            )

            Spacer(modifier = Modifier.height(8.dp))

        }
}

/**
 * The preview passes no-op lambdas, so toasts and back navigation do nothing when the demo screen
 * is rendered in the IDE preview.
 */
@Composable
@Preview(showBackground = true)
private fun Previewer(){
    // Rendering the demo screen here also evaluates the LocalConfiguration and LocalDensity based
    // offsets below, using the preview device's size.
    FloatingButtonDemoScreen(
        onShowToast = {},
        onNavigateBack = {}
    )
}

// 悬浮按钮示例页面
@Composable
fun FloatingButtonDemoScreen(
    onShowToast: (String) -> Unit,
    onNavigateBack: () -> Unit
) {
    // Each flag is the single source of truth for one expandable button. Both its control-row
    // Button and the floating button's `onExpandedChange` write to it. Because they use `remember`
    // and not `rememberSaveable`, the flags reset to false when the composition is recreated.
    var blueGreenExpanded by remember { mutableStateOf(false) }
    var redExpanded by remember { mutableStateOf(false) }
    var greenExpanded by remember { mutableStateOf(false) }
    var yellowExpanded by remember { mutableStateOf(false) }
    var lightBlueExpanded by remember { mutableStateOf(false) }
    var pinkExpanded by remember { mutableStateOf(false) }

    // Children of a Box are drawn in declaration order. The instruction Column comes first, so
    // every floating button declared after it is drawn on top of it. TopStart is the default
    // anchor for any child whose own modifiers don't move it.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The column fills the Box with 16dp padding. It has no scroll modifier, unlike the one in
        // MainScreen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title gets 16dp of vertical padding on top of the column's own 16dp padding.
            Text(
                text = "悬浮按钮演示",
                style = MaterialTheme.typography.headlineMedium,
                modifier = Modifier.padding(vertical = 16.dp)
            )

            // This text is a fixed string. Changing a button's mode, snapMode or colors below does
            // not update it, so the two must be kept in step by hand.
            Text(
                text = "可拖动悬浮按钮已添加到此页面。\n\n" +
                        "• 蓝色按钮：可拖动，边缘吸附\n" +
                        "• 红色按钮：展开到屏幕中心\n" +
                        "  - 点击后展开到屏幕中央\n" +
                        "  - 展开时显示文本内容\n" +
                        "  - 再次点击收起回到原位置\n\n" +
                        "• 绿色按钮：多操作展开按钮\n" +
                        "  - 点击后展开显示多个选项\n\n" +
                        "• 黄色按钮：水平展开按钮\n" +
                        "  - 在当前位置水平展开\n" +
                        "  - 自动判断左右展开方向\n" +
                        "  - 保持Y轴位置不变\n\n" +
                        "• 浅蓝色按钮：向左展开按钮\n" +
                        "  - 适合放置在屏幕右侧\n\n" +
                        "• 粉色按钮：水平居中展开\n" +
                        "  - 在原Y轴位置上水平居中\n\n" +
                        "• 紫色按钮：只吸附左边缘\n" +
                        "• 橙色按钮：只吸附右边缘\n\n" +
                        "• 蓝绿色按钮：外部控制展开\n" +
                        "  - 点击下方按钮控制展开/收起",
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Start
            )

            Spacer(modifier = Modifier.height(16.dp))

            // 多个悬浮按钮控制区域
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // Flipping `redExpanded` here does not call the red button's `onExpandedChange`,
                // so no toast is shown for this path. The new value reaches the floating button
                // only through its `expanded` parameter on the next recomposition.
                Button(
                    onClick = { redExpanded = !redExpanded },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF3B30))
                ) {
                    // The label reads the same flag the floating button receives, so it always
                    // names the action the next click will perform.
                    Text(text = if (redExpanded) "收起红色按钮" else "展开红色按钮")
                }

                // This works like the red control: it toggles `greenExpanded` directly, with no
                // toast.
                Button(
                    onClick = { greenExpanded = !greenExpanded },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4CD964))
                ) {
                    Text(text = if (greenExpanded) "收起绿色按钮" else "展开绿色按钮")
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            // The second control row has the same layout as the first: evenly spaced buttons,
            // top-aligned.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // This toggles the flag passed as `expanded` to the yellow horizontal-mode button.
                Button(
                    onClick = { yellowExpanded = !yellowExpanded },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFFCC00))
                ) {
                    Text(text = if (yellowExpanded) "收起黄色按钮" else "展开黄色按钮")
                }

                // This toggles the flag passed as `expanded` to the light-blue button on the
                // right.
                Button(
                    onClick = { lightBlueExpanded = !lightBlueExpanded },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF5AC8FA))
                ) {
                    Text(text = if (lightBlueExpanded) "收起浅蓝按钮" else "展开浅蓝按钮")
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            // The third row holds the remaining two controls, for the pink and blue-green buttons.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                Button(
                    onClick = { pinkExpanded = !pinkExpanded },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF4081))
                ) {
                    Text(text = if (pinkExpanded) "收起粉色按钮" else "展开粉色按钮")
                }

                // This is the control the instruction text labels as external control. It is wired
                // the same way as the other five toggles.
                Button(
                    onClick = { blueGreenExpanded = !blueGreenExpanded },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF009688))
                ) {
                    Text(text = if (blueGreenExpanded) "收起蓝绿按钮" else "展开蓝绿按钮")
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // `onNavigateBack` is passed straight through. The demo screen clears none of its own
            // state before navigating.
            Button(
                onClick = onNavigateBack,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.secondary
                )
            ) {
                Text(text = "返回")
            }
        }

        // 左侧蓝色按钮 - 边缘吸附模式（拖动后吸附到左右边缘）
        AppFloatingButton(
            modifier = Modifier.padding(16.dp),
            onClick = {
                onShowToast("左侧按钮被点击 - 边缘吸附模式")
            },
            mode = SnapMode.SIDE_EDGES,
            backgroundColor = Color(0xFF007AFF),
            contentColor = Color.White,
            offset = Offset(0f, 200f)
        ) {
            // The icon is given an explicit white tint, matching the `contentColor` passed to the
            // button.
            Icon(
                imageVector = Icons.Filled.Add,
                contentDescription = "添加",
                tint = Color.White
            )
        }

        // 红色按钮 - 展开到中心模式
        val pxExpand = LocalDensity.current
        // The red button's `onClick` is empty. Expansion is driven entirely through `expanded` and
        // `onExpandedChange`. The y offset of 400f is raw pixels, so its distance from the top in
        // dp changes with screen density.
        AppExpandableFloatingButton(
            modifier = Modifier.padding(end = 16.dp),
            collapsedContent = {
                // 收起时的内容 - 显示文本和图标
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowRight,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Color.White
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text("点我", color = Color.White, style = MaterialTheme.typography.labelSmall)
                }
            },
            expandedContent = {
                // 展开后的内容 - 显示更多信息
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(
                        imageVector = Icons.Filled.PlayArrow,
                        contentDescription = "播放",
                        tint = Color.White
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text("点击收起", color = Color.White, style = MaterialTheme.typography.labelSmall)
                }
            },
            onClick = {},
            mode = ExpandMode.CENTER,
            backgroundColor = Color(0xFFFF3B30),
            contentColor = Color.White,
            cornerRadius = 16.dp,
            offset = Offset(
                // 初始显示在右侧
                with(pxExpand) {
                    // The x offset places the collapsed 56dp button 16dp in from the right edge.
                    // For example, on a 360dp-wide screen at density 2: 720 - 112 - 32 = 576px.
                    LocalConfiguration.current.screenWidthDp.dp.toPx() -
                    56.dp.toPx() -
                    16.dp.toPx()
                },
                400f
            ),
            collapsedWidth = 56.dp,
            collapsedHeight = 32.dp,
            expandedWidth = 180.dp,
            expandedHeight = 32.dp,
            expanded = redExpanded,
            onExpandedChange = { newExpanded ->
                redExpanded = newExpanded
                if (newExpanded) {
                    // The state is written before the toast fires, so a recomposition triggered by
                    // the write already sees the new value. Only callers of `onExpandedChange`
                    // reach these toasts, never the control row.
                    onShowToast("红色按钮已展开到屏幕中心")
                } else {
                    onShowToast("红色按钮已收起")
                }
            }
        )

        // 绿色按钮 - 多选项展开模式
        val pxExpand1 = LocalDensity.current
        // These values are read again on every recomposition of this screen, so a configuration
        // change that alters the screen size moves the computed start position.
        val screenWidthPx1 = with(pxExpand1) { LocalConfiguration.current.screenWidthDp.dp.toPx() }
        val screenHeightPx1 = with(pxExpand1) { LocalConfiguration.current.screenHeightDp.dp.toPx() }
        val buttonWidthPx1 = with(pxExpand1) { 56.dp.toPx() }
        val buttonHeightPx1 = with(pxExpand1) { 56.dp.toPx() }

        // Example offset at density 2 on a 360x640dp screen: x = 720/2 - 112/2 = 304px, which
        // centers the collapsed 56dp button. y = 1280 - 112 - 100 = 1068px, where the 100f margin
        // is raw pixels.
        AppExpandableFloatingButton(
            modifier = Modifier.padding(bottom = 16.dp),
            collapsedContent = {
                // 收起时显示主图标
                Icon(
                    imageVector = Icons.Filled.Settings,
                    contentDescription = "设置",
                    tint = Color.White
                )
            },
            expandedContent = {
                // 展开后显示多个操作按钮
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each ActionButton calls `onShowToast` itself. Tapping it neither reads nor
                    // changes `greenExpanded`.
                    ActionButton(
                        onClick = { onShowToast("分享操作") },
                        icon = Icons.Filled.Share,
                        label = "分享"
                    )
                    ActionButton(
                        onClick = { onShowToast("编辑操作") },
                        icon = Icons.Filled.Edit,
                        label = "编辑"
                    )
                    // Only the delete action overrides the default white color, tinting both its
                    // icon and its label red.
                    ActionButton(
                        onClick = { onShowToast("删除操作") },
                        icon = Icons.Filled.Delete,
                        label = "删除",
                        color = Color(0xFFFF3B30)
                    )
                }
            },
            onClick = {},
            mode = ExpandMode.CENTER,
            backgroundColor = Color(0xFF4CD964),
            contentColor = Color.White,
            cornerRadius = 28.dp,
            offset = Offset(
                // 放在屏幕底部中央
                screenWidthPx1 / 2 - buttonWidthPx1 / 2,
                screenHeightPx1 - buttonHeightPx1 - 100f
            ),
            collapsedWidth = 56.dp,
            collapsedHeight = 56.dp,
            expandedWidth = 240.dp,
            expandedHeight = 56.dp,
            expanded = greenExpanded,
            onExpandedChange = { newExpanded ->
                greenExpanded = newExpanded
                if (newExpanded) {
                    onShowToast("多选项按钮已展开")
                } else {
                    onShowToast("多选项按钮已收起")
                }
            }
        )

        // 黄色按钮 - 水平展开模式
        val pxExpand2 = LocalDensity.current

        // The yellow button starts 16dp from the left at y = 300f px, the same y as the light-blue
        // button. The two mirror each other horizontally, each with a 48x36dp collapsed size and a
        // 200x36dp expanded size.
        AppExpandableFloatingButton(
            modifier = Modifier.padding(start = 16.dp),
            collapsedContent = {
                // 收起时显示主图标
                Icon(
                    imageVector = Icons.Filled.Done,
                    contentDescription = "完成",
                    tint = Color.Black
                )
            },
            expandedContent = {
                // 展开后显示锁定图标
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The expanded content is a Row holding a single icon, so its `spacedBy(8.dp)`
                    // spacing has no effect until a second child is added.
                    Icon(
                        imageVector = Icons.Filled.Lock,
                        contentDescription = "锁定",
                        tint = Color.Black
                    )
                }
            },
            onClick = {},
            snapMode = SnapMode.HORIZONTAL_LINE,
            mode = ExpandMode.HORIZONTAL, // 使用水平展开模式
            backgroundColor = Color(0xFFFFCC00),
            contentColor = Color.Black,
            cornerRadius = 16.dp,
            offset = Offset(
                with(pxExpand2) { 16.dp.toPx() },
                300f
            ),
            collapsedWidth = 48.dp,
            collapsedHeight = 36.dp,
            expandedWidth = 200.dp,
            expandedHeight = 36.dp,
            expanded = yellowExpanded,
            onExpandedChange = { newExpanded ->
                yellowExpanded = newExpanded
                if (newExpanded) {
                    onShowToast("黄色按钮已水平展开")
                } else {
                    onShowToast("黄色按钮已收起")
                }
            }
        )

        // 浅蓝色按钮 - 向左展开模式
        val pxExpand3 = LocalDensity.current

        // The expanded content is only a text label, and the collapsed content is only an arrow
        // icon.
        AppExpandableFloatingButton(
            modifier = Modifier.padding(end = 16.dp),
            collapsedContent = {
                Icon(
                    imageVector = Icons.Filled.ArrowForward,
                    contentDescription = "更多",
                    tint = Color.White
                )
            },
            expandedContent = {
                Text("收起", color = Color.White, style = MaterialTheme.typography.labelSmall)
            },
            onClick = {},
            snapMode = SnapMode.HORIZONTAL_LINE,
            mode = ExpandMode.HORIZONTAL,
            backgroundColor = Color(0xFF5AC8FA),
            contentColor = Color.White,
            cornerRadius = 16.dp,
            offset = Offset(
                // 放在屏幕右侧
                with(pxExpand3) {
                    // The x offset is the screen width minus the 48dp collapsed width minus a 16dp
                    // margin. At density 2 on a 360dp screen: 720 - 96 - 32 = 592px, mirroring the
                    // yellow button's 16dp left margin.
                    LocalConfiguration.current.screenWidthDp.dp.toPx() -
                    48.dp.toPx() -
                    16.dp.toPx()
                },
                300f
            ),
            collapsedWidth = 48.dp,
            collapsedHeight = 36.dp,
            expandedWidth = 200.dp,
            expandedHeight = 36.dp,
            expanded = lightBlueExpanded,
            onExpandedChange = { newExpanded ->
                lightBlueExpanded = newExpanded
                if (newExpanded) {
                    onShowToast("右侧按钮向左展开")
                } else {
                    onShowToast("右侧按钮已收起")
                }
            }
        )

        // 紫色按钮 - 左边缘吸附
        val pxExpand4 = LocalDensity.current
        // Both coordinates are raw pixels, and the button is reduced to 48dp. No state is kept for
        // it, and every click only shows a toast.
        AppFloatingButton(
            modifier = Modifier.padding(16.dp),
            onClick = {
                onShowToast("紫色按钮被点击 - 只吸附左边缘")
            },
            mode = SnapMode.LEFT_EDGE_ONLY,
            backgroundColor = Color(0xFF9C27B0),
            contentColor = Color.White,
            offset = Offset(150f, 500f),
            size = 48.dp
        ) {
            Icon(
                imageVector = Icons.Filled.Person,
                contentDescription = "自由位置",
                tint = Color.White
            )
        }

        // 橙色按钮 - 右边缘吸附
        val pxExpand5 = LocalDensity.current
        // The x offset is measured from the right edge to the button's left edge. At density 2 on
        // a 360dp screen: x = 720 - 150 = 570px, and the 96px-wide button ends at 666px, leaving a
        // 54px gap on the right.
        AppFloatingButton(
            modifier = Modifier.padding(16.dp),
            onClick = {
                onShowToast("橙色按钮被点击 - 只吸附右边缘")
            },
            mode = SnapMode.RIGHT_EDGE_ONLY,
            backgroundColor = Color(0xFFFF9800),
            contentColor = Color.White,
            offset = Offset(
                with(pxExpand5) { LocalConfiguration.current.screenWidthDp.dp.toPx() } - 150f,
                500f
            ),
            size = 48.dp
        ) {
            // The icon is given an explicit white tint, matching the `contentColor` passed to the
            // orange button.
            Icon(
                imageVector = Icons.Filled.Favorite,
                contentDescription = "右边",
                tint = Color.White
            )
        }

        // 粉色按钮 - 中心水平展开模式
        val pxExpand6 = LocalDensity.current
        // These screen sizes are computed separately from the green button's identical values,
        // because each block reads LocalConfiguration on its own.
        val screenWidthPx6 = with(pxExpand6) { LocalConfiguration.current.screenWidthDp.dp.toPx() }
        val screenHeightPx6 = with(pxExpand6) { LocalConfiguration.current.screenHeightDp.dp.toPx() }

        // The offset puts the collapsed 56dp button's right edge at the screen's right edge, 94dp
        // above the bottom. At density 2 on a 360x640dp screen: x = 720 - 112 = 608px, y = 1280 -
        // 188 = 1092px.
        AppExpandableFloatingButton(
            modifier = Modifier.padding(16.dp),
            collapsedContent = {
                // 收起时显示主图标
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowRight,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Color.White
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text("更多", color = Color.White, style = MaterialTheme.typography.labelMedium)
                }
            },
            expandedContent = {
                // 展开后显示两个图标
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The expanded content shows two icons spaced 8dp apart, inside the 220dp
                    // expanded width.
                    Icon(
                        imageVector = Icons.Filled.Star,
                        contentDescription = "收藏",
                        tint = Color.White
                    )
                    Icon(
                        imageVector = Icons.Filled.ThumbUp,
                        contentDescription = "点赞",
                        tint = Color.White
                    )
                }
            },
            onClick = {},
            snapMode = SnapMode.RIGHT_EDGE_ONLY,
            mode = ExpandMode.CENTER_HORIZONTAL,
            backgroundColor = Color(0xFFFF4081),
            contentColor = Color.White,
            cornerRadius = 16.dp,
            offset = Offset(
                screenWidthPx6 - with(pxExpand6) { 56.dp.toPx() },
                screenHeightPx6 - with(pxExpand6) { 94.dp.toPx() }
            ),
            collapsedWidth = 56.dp,
            collapsedHeight = 32.dp,
            expandedWidth = 220.dp,
            expandedHeight = 32.dp,
            expanded = pinkExpanded,
            onExpandedChange = { newExpanded ->
                pinkExpanded = newExpanded
                if (newExpanded) {
                    onShowToast("粉色按钮已水平居中展开")
                } else {
                    onShowToast("粉色按钮已收起")
                }
            }
        )

        // 蓝绿色按钮 - 普通点击（外部控制展开状态）
        val pxExpand7 = LocalDensity.current

        // The blue-green button uses ExpandMode.CENTER_HORIZONTAL, like the pink one, but passes
        // no `snapMode` argument, so it takes that parameter's default.
        AppExpandableFloatingButton(
            modifier = Modifier.padding(16.dp),
            collapsedContent = {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Icon(
                        imageVector = Icons.Filled.Share,
                        contentDescription = "分享",
                        tint = Color.White
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // This Text sets no color, unlike the explicit white used in the expanded
                    // content. It therefore takes whatever default text color applies at this
                    // point.
                    Text(text = "分享", style = MaterialTheme.typography.labelMedium)
                }
            },
            expandedContent = {
                Text(text = "已展开", color = Color.White, style = MaterialTheme.typography.labelMedium)
            },
            onClick = {},
            mode = ExpandMode.CENTER_HORIZONTAL,
            backgroundColor = Color(0xFF009688), // 蓝绿色
            contentColor = Color.White,
            cornerRadius = 16.dp,
            offset = Offset(
                with(pxExpand7) {
                    // 25dp is half of the 50dp `collapsedWidth`, so the collapsed button's center
                    // sits on the screen's vertical midline. At density 2 on a 360dp screen: 360 -
                    // 50 = 310px, so the button spans 310 to 410px. The y of 700f is raw pixels.
                    LocalConfiguration.current.screenWidthDp.dp.toPx() / 2 - 25.dp.toPx()
                },
                700f
            ),
            collapsedWidth = 50.dp,
            collapsedHeight = 32.dp,
            expandedWidth = 240.dp,
            expandedHeight = 32.dp,
            expanded = blueGreenExpanded,
            onExpandedChange = { newExpanded ->
                blueGreenExpanded = newExpanded
                if (newExpanded) {
                    // As with the other expandable buttons, toggling from the control row writes
                    // the flag without reaching this message.
                    onShowToast("蓝绿色按钮已通过点击展开")
                } else {
                    onShowToast("蓝绿色按钮已通过点击收起")
                }
            }
        )
    }

}

/**
 * 操作按钮组件（用于多选项展开示例）
 */
@Composable
private fun ActionButton(
    onClick: () -> Unit,
    icon: ImageVector,
    label: String,
    color: Color = Color.White
) {
    // `indication = null` removes the ripple. The remembered MutableInteractionSource keeps one
    // source per ActionButton call site across recompositions. Clicks are handled on the whole
    // column, so both the icon and the label respond.
    Column(
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The label doubles as the icon's content description, so accessibility reads the same
        // text that is shown.
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(24.dp),
            tint = color
        )
        // This 4dp gap and the 24dp icon are fixed. Together with the label they must fit within
        // the 56dp height of the green button's expanded Row.
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = label,
            color = color,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

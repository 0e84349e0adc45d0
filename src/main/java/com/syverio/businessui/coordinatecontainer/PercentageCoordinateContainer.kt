/*
 * Places composable items at percentage coordinates inside a square logical space of 100 by 100
 * units. That space is mapped to pixels by a per-percent scale chosen from the container size and
 * adapt mode, then multiplied by a user zoom factor and shifted by a pan offset.
 * PercentageCoordinateContainer holds the size, zoom and offset as state and centres the square
 * once the first non-zero size arrives. It feeds drag and pinch events from detectSmartGestures
 * back into that state, and each recomposition redraws the grid and repositions every item from
 * those three values. A football formation demo builds on it: player records go through
 * toPercentageItems and are drawn as clickable PlayerIcon circles, with a card for the selected
 * player.
 */
package com.syverio.businessui.coordinatecontainer

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.coroutineScope

/**
 * Renders each item centred on its percentage position. A position p maps to pixels as offset +
 * baseScale × p × scale, so the 0..100 square spans baseScale × 100 × scale pixels on each axis,
 * whatever the container's aspect ratio. Each pinch clamps the zoom to minScale..maxScale, but
 * initialScale itself is not clamped. With the default bounds of 1 and 1, every pinch sets the
 * scale to 1. Pan has no bounds.
 */
@Composable
fun <T> PercentageCoordinateContainer(
    items: List<PercentageItem<T>>,
    modifier: Modifier = Modifier,
    adaptMode: PercentageAdaptMode = PercentageAdaptMode.FIT,
    enableDrag: Boolean = false,
    enableZoom: Boolean = false,
    initialScale: Float = 1f,
    minScale: Float = 1f,
    maxScale: Float = 1f,
    backgroundColor: Color = Color.Transparent,
    showGrid: Boolean = false,
    gridColor: Color = Color.LightGray.copy(alpha = 0.5f),
    gridLineWidth: Dp = 1.dp,
    gridStep: Float = 10f, // 网格步长，默认为 10%
    itemContent: @Composable BoxScope.(PercentageItem<T>) -> Unit
) {
    // 存储容器尺寸
    var containerSize by remember { mutableStateOf(IntSize.Zero) }

    // 存储缩放比例
    var scale by remember { mutableFloatStateOf(initialScale) }

    // 存储偏移量
    val offset = remember { mutableStateOf(Offset.Zero) }

    // 标记是否仍需进行初始居中（为 true 时表示尚未居中）
    val isInitialized = remember { mutableStateOf(true) }

    // Density is read in composition so that Dp values (grid line width, Fixed item sizes) can be
    // converted to pixels, and pixels back to Dp, in the code below.
    val density = LocalDensity.current

    // Modifier order matters here. Background and clipToBounds apply to the container's bounds, so
    // grid lines and items panned outside it are cut off. The size callback and the gesture
    // handler sit on this same node.
    BoxWithConstraints(
        modifier = modifier
            .background(backgroundColor)
            .clipToBounds()
            .onSizeChanged { size ->
                containerSize = size

                // 仅在第一次获取到尺寸后进行初始居中
                if (isInitialized.value && size.width > 0 && size.height > 0) {
                    // 计算向图形中心对齐所需的偏移
                    val centerX = size.width / 2f
                    val centerY = size.height / 2f

                    // 计算当前缩放下的图形尺寸
                    val baseScale =
                        calculateBaseScale(adaptMode, size.width.toFloat(), size.height.toFloat())
                    // Worked example: a 400 × 600 px container in FIT mode gives baseScale =
                    // min(4, 6) = 4. At scale 1 the square is 4 × 100 × 1 = 400 px, so offsetX =
                    // 200 − 200 = 0 and offsetY = 300 − 200 = 100, centring the square vertically
                    // between y 100 and 500.
                    val contentSize = baseScale * 100f * scale

                    // 计算偏移量，使图形中心与容器中心对齐
                    val offsetX = centerX - contentSize / 2f
                    val offsetY = centerY - contentSize / 2f

                    // The offset is in pixels and is the on-screen position of the square's
                    // top-left corner, percentage (0, 0). All grid and item positions below are
                    // added to it.
                    offset.value = Offset(offsetX, offsetY)
                    // Cleared right after the first centring. Later size changes only update
                    // containerSize, and the offset keeps its old pixel value, so the square is
                    // not re-centred.
                    isInitialized.value = false
                }
            }
            .pointerInput(enableDrag, enableZoom) {
                // pointerInput restarts this block only when enableDrag or enableZoom changes.
                // minScale and maxScale, as read by onZoom, are the values captured when the block
                // last started, while scale and offset are state and are read fresh on each call.
                // Drag deltas are added to the offset as raw pixels, so pan speed does not depend
                // on zoom. Zooming does not adjust the offset, so the square grows and shrinks
                // around its top-left corner rather than around the fingers.
                detectSmartGestures(
                    enableDrag = enableDrag,
                    enableZoom = enableZoom,
                    onDrag = { _, dragAmount ->
                        offset.value =
                            offset.value + dragAmount
                    },
                    onZoom = { zoomChange ->
                        scale = (scale * zoomChange).coerceIn(minScale, maxScale)
                    }
                )
            }
    ) {
        // 根据适配模式计算基础缩放（每 1% 对应的像素数）
        val baseScale = calculateBaseScale(
            adaptMode,
            containerSize.width.toFloat(),
            containerSize.height.toFloat()
        )
        // Reading both state values here subscribes this content to them, so each drag or pinch
        // recomposes and re-places every item. The local copies are what the Canvas and offset
        // lambdas capture.
        val currentScale = scale
        val currentOffset = offset.value

        // 绘制网格
        if (showGrid) {
            val lineWidthPx = with(density) { gridLineWidth.toPx() }
            // The Canvas fills the container and is composed before the items, so the grid is
            // drawn underneath them.
            Canvas(modifier = Modifier.fillMaxSize()) {
                // cellSize is the number of pixels per percentage unit at the current zoom, and
                // contentSize is the full 100-unit side in pixels.
                val cellSize = baseScale * currentScale
                val contentSize = cellSize * 100f
                // Number of steps across 0..100. toInt truncates, so gridStep 10 gives 10 steps
                // and 11 lines per direction at 0, 10, …, 100, while gridStep 30 gives 3 steps
                // with lines at 0, 30, 60 and 90 and none at 100. A zero or negative step gives 0,
                // so only the lines at position 0 are drawn.
                val lineCount = if (gridStep > 0f) (100f / gridStep).toInt() else 0
                for (index in 0..lineCount) {
                    // Vertical and horizontal lines share one position because the logical space
                    // is square. Lines span only the square, from offset to offset + contentSize,
                    // not the whole canvas.
                    val position = index * gridStep * cellSize
                    // 竖线
                    drawLine(
                        color = gridColor,
                        start = Offset(currentOffset.x + position, currentOffset.y),
                        end = Offset(currentOffset.x + position, currentOffset.y + contentSize),
                        strokeWidth = lineWidthPx
                    )
                    // 横线
                    drawLine(
                        color = gridColor,
                        start = Offset(currentOffset.x, currentOffset.y + position),
                        end = Offset(currentOffset.x + contentSize, currentOffset.y + position),
                        strokeWidth = lineWidthPx
                    )
                }
            }
        }

        // 显示所有项目，项目中心对齐其百分比坐标
        items.forEach { item ->
            key(item.id) {
                // Fixed sizes follow only the zoom, not the container, so a 60 dp icon stays 60 dp
                // at scale 1 whatever the container's size. Percentage sizes follow both and are
                // always square.
                val (itemWidthPx, itemHeightPx) = when (val sizeMode = item.sizeMode) {
                    is PercentageItemSizeMode.Fixed -> {
                        // 固定尺寸，乘以缩放因子
                        with(density) {
                            // Example: at density 2 and scale 1.5, Fixed(60.dp, 60.dp) becomes 120
                            // × 1.5 = 180 px per side.
                            sizeMode.width.toPx() * currentScale to sizeMode.height.toPx() * currentScale
                        }
                    }

                    is PercentageItemSizeMode.Percentage -> {
                        // 按百分比尺寸
                        val sizePx = baseScale * sizeMode.size * currentScale
                        // Example: baseScale 4, size 10 and scale 1 give a 40 × 40 px item, a
                        // tenth of the square's side.
                        sizePx to sizePx
                    }
                }
                // Item centre in container pixels. Example with baseScale 4, scale 1 and offset
                // (0, 100): an item at (50, 90) lands at (200, 460).
                val centerX = currentOffset.x + baseScale * item.xPercent * currentScale
                val centerY = currentOffset.y + baseScale * item.yPercent * currentScale

                // zIndex orders the items among the container's children, so a higher value is
                // drawn above lower ones regardless of list order.
                Box(
                    modifier = Modifier
                        .zIndex(item.zIndex.toFloat())
                        .offset {
                            // Subtracting half the item size makes the percentage point the item's
                            // centre, rounded to whole pixels. For a 140 px item centred at (200,
                            // 460), the top-left corner becomes (130, 390).
                            IntOffset(
                                (centerX - itemWidthPx / 2f).roundToInt(),
                                (centerY - itemHeightPx / 2f).roundToInt()
                            )
                        }
                        .then(
                            with(density) {
                                // Modifier.size takes Dp, so the pixel size is converted back
                                // through the same density. The laid-out size therefore matches
                                // itemWidthPx and itemHeightPx, apart from rounding.
                                Modifier.size(itemWidthPx.toDp(), itemHeightPx.toDp())
                            }
                        )
                ) {
                    // itemContent runs inside a BoxScope whose box already has the computed size,
                    // so content can simply fill it, as PlayerIcon does with fillMaxSize.
                    itemContent(item)
                }
            }
        }
    }
}

// 同时支持单指拖动和双指缩放的手势检测
suspend fun PointerInputScope.detectSmartGestures(
    enableDrag: Boolean = true,
    enableZoom: Boolean = true,
    dragThreshold: Float = 10f,
    onDrag: (change: PointerInputChange, dragAmount: Offset) -> Unit,
    onZoom: (zoomChange: Float) -> Unit
) {
    // The drag counters are declared outside the event loop so they carry over from one pointer
    // event to the next. They are reset only when all fingers lift or when a multi-finger event is
    // handled.
    coroutineScope {
        // 累计的拖动距离，超过阈值后才开始拖动
        var dragDistance = 0f
        // Becomes true once the accumulated single-finger movement passes dragThreshold. Until
        // then, moves are measured but neither reported nor consumed, so a tap or small jitter is
        // left for other handlers, such as the clickable items.
        var isDragging = false
        awaitPointerEventScope {
            // Loops for the lifetime of the pointerInput block and stops only when that coroutine
            // is cancelled, for example when its keys change or the node leaves composition.
            while (true) {
                val event = awaitPointerEvent()
                // Only fingers currently down are counted, so a pointer that lifts in this event
                // is excluded from the finger count.
                val pressedChanges = event.changes.filter { it.pressed }
                // Branch order matters. The multi-finger case is checked first, so with zoom
                // enabled two fingers never pan, even if drag is also enabled. With zoom disabled,
                // two or more fingers match no branch: nothing is reported and the drag state is
                // kept.
                if (enableZoom && pressedChanges.size >= 2) {
                    // 多指时处理缩放，并重置拖动状态
                    dragDistance = 0f
                    // calculateZoom compares how far apart the pointers are in this event against
                    // the previous positions. A result of 1.2 means the fingers moved 20% further
                    // apart, and the container multiplies its scale by that ratio.
                    val zoomChange = event.calculateZoom()
                    // A ratio of exactly 1 means the spread did not change, so no callback or
                    // state write happens.
                    if (zoomChange != 1f) {
                        onZoom(zoomChange)
                    }
                    isDragging = false
                    // Every change in the event is consumed, including pointers not counted as
                    // pressed, so other handlers see this pinch as already handled.
                    event.changes.forEach { it.consume() }
                } else if (pressedChanges.isEmpty()) {
                    // 手指全部抬起后重置
                    isDragging = false
                    // Lifting all fingers is the only point where a pending below-threshold
                    // distance is cleared, so each new touch starts measuring from zero.
                    dragDistance = 0f
                } else if (enableDrag && pressedChanges.size == 1) {
                    val change = pressedChanges[0]
                    // positionChange is this pointer's movement since the previous event, in
                    // pixels. It is passed unchanged to onDrag.
                    val dragAmount = change.positionChange()
                    // After a pinch ends with one finger still down, isDragging has already been
                    // reset. That finger must again travel past the threshold before panning
                    // resumes.
                    if (!isDragging) {
                        // Example with dragThreshold 10: moves of 4, 4 and 4 px give totals of 4,
                        // 8 and 12. The first two moves are dropped. The third crosses the
                        // threshold, and its own 4 px delta is reported at once, as is every later
                        // move in full.
                        dragDistance += dragAmount.getDistance()
                        if (dragDistance > dragThreshold) {
                            isDragging = true
                        }
                    }
                    if (isDragging) {
                        onDrag(change, dragAmount)
                        change.consume()
                    }
                }
            }
        }
    }
}

// 根据适配模式计算基础缩放
private fun calculateBaseScale(
    adaptMode: PercentageAdaptMode,
    containerWidth: Float,
    containerHeight: Float
): Float {
    // Returns pixels per percentage unit. For a 400 × 600 px container, FIT gives 4, so the 400 px
    // square fits entirely; FILL gives 6, so the 600 px square overflows the width and is clipped;
    // WIDTH gives 4 and HEIGHT gives 6. A zero size gives 0, which collapses every position onto
    // the offset and shrinks Percentage items to nothing. The first composition, before the size
    // callback runs, uses that zero size.
    return when (adaptMode) {
        PercentageAdaptMode.FIT -> min(containerWidth / 100f, containerHeight / 100f)
        PercentageAdaptMode.FILL -> max(containerWidth / 100f, containerHeight / 100f)
        PercentageAdaptMode.WIDTH -> containerWidth / 100f
        PercentageAdaptMode.HEIGHT -> containerHeight / 100f
    }
}


// 示例：足球阵型对阵
enum class PlayerPosition {
    /**
     * Drives the demo's icon size, draw order, marker colour and position label.
     */
    GOALKEEPER,   // 门将
    DEFENDER,     // 后卫
    MIDFIELDER,   // 中场
    FORWARD       // 前锋
}

/**
 * Selects the red or blue colour and label in the demo, and the filter that hides the away side.
 */
enum class Team {
    HOME,         // 主队
    AWAY          // 客队
}

/**
 * Demo record. xPercent and yPercent are copied unchanged into item positions, so they must lie in
 * the container's 0..100 space to land on the pitch square. id becomes both the item key and the
 * value compared for selection.
 */
data class Player(
    val id: String,
    val name: String,
    val number: Int,
    val position: PlayerPosition,
    val team: Team,
    val xPercent: Float,  // 球场X坐标百分比
    val yPercent: Float   // 球场Y坐标百分比
)

// 将列表数据转换为百分比项目
fun <T> List<T>.toPercentageItems(
    idSelector: (T) -> String,
    xPercentSelector: (T) -> Float,
    yPercentSelector: (T) -> Float,
    sizeModeSelector: (T) -> PercentageItemSizeMode = {
        PercentageItemSizeMode.Fixed()
    },
    zIndexSelector: (T) -> Int = { 0 }
): List<PercentageItem<T>> {
    // Maps each element, in list order, to one PercentageItem and keeps the element itself as
    // data, so itemContent gets it back typed. Each selector is called once per element, and ids
    // are used as given with no duplicate check. Unless overridden, every item gets
    // PercentageItemSizeMode.Fixed() with that type's own defaults, and zIndex 0.
    return map { item ->
        PercentageItem(
            id = idSelector(item),
            xPercent = xPercentSelector(item),
            yPercent = yPercentSelector(item),
            data = item,
            sizeMode = sizeModeSelector(item),
            zIndex = zIndexSelector(item)
        )
    }
}

/**
 * 足球对阵阵型Demo界面
 */
@Preview
@Composable
fun FootballFormationDemo() {
    // Toggles and selection are remembered local state, so they survive recomposition. Changing
    // any of them recomposes this whole demo.
    val showGrid = remember { mutableStateOf(true) }
    val showBothTeams = remember { mutableStateOf(true) }
    val enableDrag = remember { mutableStateOf(true) }
    val enableZoom = remember { mutableStateOf(true) }
    val selectedPlayer = remember { mutableStateOf<Player?>(null) }

    // 球员数据
    val players = remember {
        // Remembered with no keys, so the list is built only once. The two teams mirror each other
        // vertically, with the home keeper at y 90 and the away keeper at y 10, so home sits at
        // the bottom of the square and away at the top.
        listOf(
            // 主队 - 阵型 4-3-3
            Player("h_gk", "德赫亚", 1, PlayerPosition.GOALKEEPER, Team.HOME, 50f, 90f),
            Player("h_def1", "万-比萨卡", 29, PlayerPosition.DEFENDER, Team.HOME, 20f, 75f),
            Player("h_def2", "林德洛夫", 2, PlayerPosition.DEFENDER, Team.HOME, 35f, 75f),
            Player("h_def3", "马奎尔", 5, PlayerPosition.DEFENDER, Team.HOME, 65f, 75f),
            Player("h_def4", "肖", 23, PlayerPosition.DEFENDER, Team.HOME, 80f, 75f),
            Player("h_mid1", "弗雷德", 17, PlayerPosition.MIDFIELDER, Team.HOME, 35f, 55f),
            Player("h_mid2", "麦克托米奈", 39, PlayerPosition.MIDFIELDER, Team.HOME, 50f, 60f),
            Player("h_mid3", "B费", 18, PlayerPosition.MIDFIELDER, Team.HOME, 65f, 55f),
            Player("h_fwd1", "格林伍德", 11, PlayerPosition.FORWARD, Team.HOME, 30f, 35f),
            Player("h_fwd2", "C罗", 7, PlayerPosition.FORWARD, Team.HOME, 50f, 30f),
            Player("h_fwd3", "拉什福德", 10, PlayerPosition.FORWARD, Team.HOME, 70f, 35f),

            // 客队 - 阵型 4-3-3
            Player("a_gk", "阿利松", 1, PlayerPosition.GOALKEEPER, Team.AWAY, 50f, 10f),
            Player("a_def1", "阿诺德", 66, PlayerPosition.DEFENDER, Team.AWAY, 20f, 25f),
            Player("a_def2", "范迪克", 4, PlayerPosition.DEFENDER, Team.AWAY, 35f, 25f),
            Player("a_def3", "马蒂普", 32, PlayerPosition.DEFENDER, Team.AWAY, 65f, 25f),
            Player("a_def4", "罗伯逊", 26, PlayerPosition.DEFENDER, Team.AWAY, 80f, 25f),
            Player("a_mid1", "法比尼奥", 3, PlayerPosition.MIDFIELDER, Team.AWAY, 35f, 45f),
            Player("a_mid2", "亨德森", 14, PlayerPosition.MIDFIELDER, Team.AWAY, 65f, 45f),
            Player("a_mid3", "蒂亚戈", 6, PlayerPosition.MIDFIELDER, Team.AWAY, 50f, 40f),
            Player("a_fwd1", "萨拉赫", 11, PlayerPosition.FORWARD, Team.AWAY, 30f, 65f),
            Player("a_fwd2", "菲尔米诺", 9, PlayerPosition.FORWARD, Team.AWAY, 50f, 70f),
            Player("a_fwd3", "马内", 10, PlayerPosition.FORWARD, Team.AWAY, 70f, 65f),
        )
    }

    // 筛选要显示的球员
    val visiblePlayers = remember(showBothTeams.value) {
        // Recomputed only when showBothTeams changes. Hiding the away team does not clear
        // selectedPlayer, so an away player's details card can stay on screen.
        if (showBothTeams.value) {
            players
        } else {
            players.filter { it.team == Team.HOME }
        }
    }

    // 转换为百分比项目
    val items = visiblePlayers.toPercentageItems(
        idSelector = { it.id },
        xPercentSelector = { it.xPercent },
        yPercentSelector = { it.yPercent },
        sizeModeSelector = {
            // 门将尺寸稍大
            when (it.position) {
                // Sizes are in dp and scale only with the zoom, so icons keep their size when the
                // container grows. Keepers get 70 dp and everyone else 60 dp.
                PlayerPosition.GOALKEEPER -> PercentageItemSizeMode.Fixed(70.dp, 70.dp)
                else -> PercentageItemSizeMode.Fixed(60.dp, 60.dp)
            }
        },
        zIndexSelector = {
            when (it.position) {
                // Higher values are drawn on top: keeper 10 over defenders 8, midfielders 6 and
                // forwards 4.
                PlayerPosition.GOALKEEPER -> 10
                PlayerPosition.DEFENDER -> 8
                PlayerPosition.MIDFIELDER -> 6
                PlayerPosition.FORWARD -> 4
            }
        }
    )
    // The items list is rebuilt on every recomposition, since only the filtered player list is
    // remembered; the container matches items across rebuilds by id. The pitch Box below takes
    // weight 1f, so it gets the height left over after both cards are measured.
    Column(modifier = Modifier.fillMaxSize()) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
            ) {


                Text("足球对阵球员分布", fontWeight = FontWeight.Bold, fontSize = 18.sp)
                Spacer(modifier = Modifier.height(16.dp))


                // 显示控制选项
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("显示网格")
                        Spacer(Modifier.size(8.dp))
                        Switch(
                            checked = showGrid.value,
                            onCheckedChange = { showGrid.value = it }
                        )
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("显示双方球队")
                        Spacer(Modifier.size(8.dp))
                        Switch(
                            checked = showBothTeams.value,
                            onCheckedChange = { showBothTeams.value = it }
                        )
                    }
                }

                Spacer(modifier = Modifier.height(8.dp))

                // 容器控制选项
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("允许拖动")
                        Spacer(Modifier.size(8.dp))
                        // Flipping this or the zoom switch changes the container's pointerInput
                        // keys, which restarts its gesture loop with fresh drag state.
                        Switch(
                            checked = enableDrag.value,
                            onCheckedChange = { enableDrag.value = it }
                        )
                    }

                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("允许缩放")
                        Spacer(Modifier.size(8.dp))
                        Switch(
                            checked = enableZoom.value,
                            onCheckedChange = { enableZoom.value = it }
                        )
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // 显示球队图例
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The legend colours match the team colours used by PlayerIcon and by the
                        // details card.
                        Box(
                            modifier = Modifier
                                .size(16.dp)
                                .background(Color.Red, CircleShape)
                        )
                        Spacer(Modifier.size(4.dp))
                        Text("主队")
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            modifier = Modifier
                                .size(16.dp)
                                .background(Color.Blue, CircleShape)
                        )
                        Spacer(Modifier.size(4.dp))
                        Text("客队")
                    }
                }
            }
        }

        // 足球场模拟 - 使用百分比坐标容器
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(16.dp)
                .border(1.dp, Color.Gray, RoundedCornerShape(8.dp))
        ) {
            // FIT keeps the whole 100 × 100 square visible at scale 1, centred once on first
            // layout, and zoom is allowed from half to three times that size. The markings drawn
            // after it in this Box align to the outer box, not to the square, so they stay in
            // place while the players are panned or zoomed.
            PercentageCoordinateContainer(
                items = items,
                modifier = Modifier.fillMaxSize(),
                adaptMode = PercentageAdaptMode.FIT,
                enableDrag = enableDrag.value,
                enableZoom = enableZoom.value,
                minScale = 0.5f,
                maxScale = 3f,
                backgroundColor = Color(0xFF4CAF50).copy(alpha = 0.5f),
                showGrid = showGrid.value,
                gridColor = Color.White.copy(alpha = 0.3f),
                gridStep = 10f
            ) { item ->
                // 球员图标
                PlayerIcon(
                    player = item.data,
                    selected = selectedPlayer.value?.id == item.data.id,
                    onClick = { selectedPlayer.value = item.data }
                )
            }

            // 球场中线
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .align(Alignment.Center)
                    .background(Color.White.copy(alpha = 0.7f))
            )

            // 中圈
            Box(
                modifier = Modifier
                    .size(60.dp)
                    .align(Alignment.Center)
                    .border(1.dp, Color.White.copy(alpha = 0.7f), CircleShape)
            )

            // 禁区 - 上
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .width(60.dp)
                    .height(20.dp)
                    .border(1.dp, Color.White.copy(alpha = 0.7f))
            )

            // 禁区 - 下
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .width(60.dp)
                    .height(20.dp)
                    .border(1.dp, Color.White.copy(alpha = 0.7f))
            )
        }

        // 球员信息卡片（底部常驻）
        if (selectedPlayer.value == null) {
            // Shown while nothing is selected. Tapping any icon sets selectedPlayer and swaps this
            // card for the details card, and the close button there sets it back to null.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant
                )
            ) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        "点击球员查看详细信息", fontSize = 16.sp
                    )
                }
            }
        } else {
            // This branch is reached only when selectedPlayer.value is non-null. The value is read
            // once into player, so the whole card shows one consistent player.
            val player = selectedPlayer.value!!
            // A faint team tint for the card background; the number badge below uses the
            // full-strength colour.
            val teamColor = when (player.team) {
                Team.HOME -> Color.Red.copy(alpha = 0.15f)
                Team.AWAY -> Color.Blue.copy(alpha = 0.15f)
            }

            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                colors = CardDefaults.cardColors(
                    containerColor = teamColor
                )
            ) {
                Row(
                    modifier = Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // 左侧球员号码
                    Box(
                        modifier = Modifier
                            .size(50.dp)
                            .background(
                                if (player.team == Team.HOME) Color.Red else Color.Blue,
                                CircleShape
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            player.number.toString(),
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            fontSize = 20.sp
                        )
                    }

                    Spacer(modifier = Modifier.size(16.dp))

                    // 中间球员信息
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(player.name, fontWeight = FontWeight.Bold, fontSize = 18.sp)
                        Text(
                            when (player.position) {
                                PlayerPosition.GOALKEEPER -> "门将"
                                PlayerPosition.DEFENDER -> "后卫"
                                PlayerPosition.MIDFIELDER -> "中场"
                                PlayerPosition.FORWARD -> "前锋"
                            },
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
                        )
                        Text(
                            when (player.team) {
                                Team.HOME -> "主队"
                                Team.AWAY -> "客队"
                            },
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
                        )
                    }

                    // The weighted spacer takes the leftover row width, which pushes the close
                    // button to the right edge.
                    Spacer(modifier = Modifier.weight(1f))

                    // 右侧按钮
                    OutlinedButton(
                        onClick = { selectedPlayer.value = null }
                    ) {
                        Text("关闭")
                    }
                }
            }
        }
    }
}

/**
 * Draws one player as a circle filling the box the container sized for it. Team sets the fill
 * colour and position sets the small marker dot. The selected player gets a 3 dp white ring and 8
 * dp instead of 4 dp elevation. Clip comes before border and clickable, so the ring and the press
 * ripple follow the circle. A tap calls onClick, which the demo uses to set the selection.
 */
@Composable
fun PlayerIcon(player: Player, selected: Boolean = false, onClick: () -> Unit) {
    // 根据球队确定颜色
    val teamColor = when (player.team) {
        Team.HOME -> Color.Red
        Team.AWAY -> Color.Blue
    }

    // 根据位置设置标识颜色
    val positionColor = when (player.position) {
        PlayerPosition.GOALKEEPER -> Color.Yellow
        PlayerPosition.DEFENDER -> Color.White
        PlayerPosition.MIDFIELDER -> Color.Cyan
        PlayerPosition.FORWARD -> Color.Magenta
    }

    // 使用Card + Box + clickable 实现点击功能
    Card(
        modifier = Modifier
            .fillMaxSize()
            .clip(CircleShape)
            .border(
                width = if (selected) 3.dp else 0.dp,
                color = Color.White,
                shape = CircleShape
            )
            .clickable(onClick = onClick),
        shape = CircleShape,  // 确保卡片是圆形的
        colors = CardDefaults.cardColors(containerColor = teamColor),
        elevation = CardDefaults.cardElevation(defaultElevation = if (selected) 8.dp else 4.dp)
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // 球员背号和名字
            Column(
                modifier = Modifier.padding(4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 使用Person图标代替头像
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .padding(2.dp)
                ) {
                    // contentDescription is null, so accessibility services skip the icon, while
                    // the number and name texts stay readable.
                    Icon(
                        imageVector = Icons.Default.Person,
                        contentDescription = null,
                        tint = Color.White
                    )
                }

                // 球员号码
                Text(
                    player.number.toString(),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )

                // 球员名字
                Text(
                    player.name,
                    color = Color.White,
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )

                // 位置标识
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(positionColor, CircleShape)
                        .align(Alignment.CenterHorizontally)
                )
            }
        }
    }
}


/**
 * Wraps the demo in MaterialTheme so the colorScheme values read by the details card come from a
 * theme in the preview.
 */
@Preview(showBackground = true)
@Composable
fun FootballFormationDemoPreview() {
    MaterialTheme {
        FootballFormationDemo()
    }
}

/*
 * Compose floating buttons that the user drags around the screen and that settle, when released,
 * at a spot chosen by calculateSnapPosition for the given SnapMode. AppFloatingButton keeps a
 * fixed size, while AppExpandableFloatingButton also animates its width, height, position and
 * right corners whenever the caller-owned expanded flag changes, and remembers where to return on
 * collapse. Both hold the position in pixels in an Animatable<Offset> applied through offset, and
 * record their measured size in onGloballyPositioned so drags and snaps are clamped against the
 * screen size from LocalConfiguration. Drag steps jump the Animatable with snapTo, and releases
 * animate it with animateTo.
 */
package com.syverio.design.floating

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * 普通可拖动浮动按钮
 * @param modifier 修饰符
 * @param onClick 点击回调
 * @param snapMode 吸附模式
 * @param shape 按钮形状
 * @param containerColor 背景颜色
 * @param contentColor 内容颜色
 * @param elevation 阴影高度
 * @param initialOffset 初始位置
 * @param draggable 是否可拖动
 * @param size 按钮大小
 * @param content 按钮内容
 */
@Composable
fun AppFloatingButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    snapMode: SnapMode = SnapMode.SIDE_EDGES,
    shape: Shape = CircleShape,
    containerColor: Color = MaterialTheme.colorScheme.primaryContainer,
    contentColor: Color = MaterialTheme.colorScheme.onPrimaryContainer,
    elevation: Dp = 6.dp,
    initialOffset: Offset = Offset.Zero,
    draggable: Boolean = true,
    size: Dp = 56.dp,
    content: @Composable BoxScope.() -> Unit
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // Screen size converted from the configuration's dp values to pixels; together with the
    // measured button size it forms the clamping range for every drag step and every snap.
    val screenWidthPx = with(density) { configuration.screenWidthDp.dp.toPx() }
    val screenHeightPx = with(density) { configuration.screenHeightDp.dp.toPx() }
    // Drag callbacks are not suspending, so each position change is launched in this
    // composition-bound scope.
    val coroutineScope = rememberCoroutineScope()
    val interactionSource = remember { MutableInteractionSource() }

    // Remembered once, so a later change to initialOffset does not move an existing button.
    val buttonPosition = remember { Animatable(initialOffset, Offset.VectorConverter) }
    // Width in x and height in y, in pixels; while it is still zero before the first layout,
    // clamping runs against the full screen size.
    var buttonSize by remember { mutableStateOf(Offset.Zero) }
    var isDragging by remember { mutableStateOf(false) }
    // Position at drag start, handed to calculateSnapPosition as the return point for
    // SnapMode.ORIGINAL_POSITION.
    var lastDragPosition by remember { mutableStateOf(buttonPosition.value) }

    // Fades the container to 80% opacity while a drag is in progress.
    val alpha by animateFloatAsState(targetValue = if (isDragging) 0.8f else 1f, label = "ButtonAlpha")
    
    val dragModifier = if (draggable) {
        // Keyed on the screen size and snapMode, so the gesture block restarts when they change
        // and always uses their current values.
        Modifier.pointerInput(screenWidthPx, screenHeightPx, snapMode) {
            detectDragGestures(
                onDragStart = { 
                    isDragging = true
                    lastDragPosition = buttonPosition.value
                },
                onDragEnd = {
                    isDragging = false
                    val snapPosition = calculateSnapPosition(
                        screenWidthPx,
                        screenHeightPx,
                        snapMode,
                        buttonSize,
                        lastDragPosition,
                        buttonPosition.value
                    )
                    coroutineScope.launch {
                        // Uses the default spring; a new drag's snapTo on the same Animatable
                        // cancels this animation if it is still running.
                        buttonPosition.animateTo(snapPosition)
                    }
                },
                onDrag = { change, dragAmount ->
                    change.consume()
                    coroutineScope.launch {
                        // Each delta is applied in its own coroutine and added to the Animatable's
                        // value at that moment, then clamped so x stays in 0 to screen width minus
                        // button width and y likewise.
                        val newPosition = buttonPosition.value + dragAmount
                        buttonPosition.snapTo(
                            Offset(
                                newPosition.x.coerceIn(0f, screenWidthPx - buttonSize.x),
                                newPosition.y.coerceIn(0f, screenHeightPx - buttonSize.y)
                            )
                        )
                    }
                }
            )
        }
    } else Modifier

    // The lambda form of offset reads the position during placement, so drag frames move the
    // button without recomposing it.
    Box(
        modifier = modifier
            .offset { IntOffset(buttonPosition.value.x.roundToInt(), buttonPosition.value.y.roundToInt()) }
            .onGloballyPositioned { coordinates ->
                buttonSize = Offset(
                    coordinates.size.width.toFloat(),
                    coordinates.size.height.toFloat()
                )
                // Whenever lastDragPosition is exactly the origin, a layout pass overwrites it
                // with the current position.
                if (lastDragPosition == Offset.Zero) {
                    lastDragPosition = buttonPosition.value
                }
            }
            .then(dragModifier),
        contentAlignment = Alignment.TopStart
    ) {
        // Clicks go to the Surface, while drags are handled by the outer Box; shadow and clip come
        // from the modifier chain, so the Surface's own elevations are zero.
        Surface(
            onClick = onClick,
            modifier = Modifier
                .size(size)
                .shadow(
                    elevation = elevation,
                    shape = shape,
                    spotColor = Color.Black.copy(alpha = 0.2f)
                )
                .clip(shape)
                .semantics(mergeDescendants = false) {
                    // Marks the surface as a button for accessibility services without merging the
                    // content's semantics.
                    this.role = Role.Button
                },
            shape = shape,
            color = containerColor.copy(alpha = alpha),
            contentColor = contentColor,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
            border = null,
            interactionSource = interactionSource
        ) {
            // Centers the caller's content inside the fixed-size surface.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
                content = content
            )
        }
    }
}

/**
 * 可扩展的浮动按钮
 * @param modifier 修饰符
 * @param mainButton 主按钮内容
 * @param expandedContent 扩展内容
 * @param onClick 点击回调
 * @param snapMode 吸附模式
 * @param expandMode 扩展模式
 * @param containerColor 背景颜色
 * @param contentColor 内容颜色
 * @param cornerRadius 圆角
 * @param elevation 阴影
 * @param initialOffset 初始位置
 * @param collapsedWidth 折叠时宽度
 * @param collapsedHeight 折叠时高度
 * @param expandedWidth 扩展时宽度
 * @param expandedHeight 扩展时高度
 * @param expanded 是否扩展
 * @param onExpandedChange 扩展状态改变回调
 */
@Composable
fun AppExpandableFloatingButton(
    modifier: Modifier = Modifier,
    mainButton: @Composable BoxScope.() -> Unit,
    expandedContent: @Composable BoxScope.() -> Unit = {},
    onClick: () -> Unit = {},
    snapMode: SnapMode = SnapMode.SIDE_EDGES,
    expandMode: ExpandMode = ExpandMode.CENTER,
    containerColor: Color = MaterialTheme.colorScheme.primaryContainer,
    contentColor: Color = MaterialTheme.colorScheme.onPrimaryContainer,
    cornerRadius: Dp = 16.dp,
    elevation: Dp = 6.dp,
    initialOffset: Offset = Offset.Zero,
    collapsedWidth: Dp = 56.dp,
    collapsedHeight: Dp = 32.dp,
    expandedWidth: Dp = 180.dp,
    expandedHeight: Dp = 32.dp,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val screenWidthPx = with(density) { configuration.screenWidthDp.dp.toPx() }
    val screenHeightPx = with(density) { configuration.screenHeightDp.dp.toPx() }
    // Pixel sizes for both states; the expanded ones also give the centered target used by
    // ExpandMode.CENTER.
    val expandedWidthPx = with(density) { expandedWidth.toPx() }
    val expandedHeightPx = with(density) { expandedHeight.toPx() }
    val collapsedWidthPx = with(density) { collapsedWidth.toPx() }
    val collapsedHeightPx = with(density) { collapsedHeight.toPx() }
    // Top-left corner that centers the expanded button on the screen, e.g. screen width 1080px and
    // expanded width 540px give centerX = 270.
    val centerX = (screenWidthPx - expandedWidthPx) / 2f
    val centerY = (screenHeightPx - expandedHeightPx) / 2f
    val coroutineScope = rememberCoroutineScope()
    val interactionSource = remember { MutableInteractionSource() }

    // Position, width and height are separate Animatables so expand and collapse can move and
    // resize at once; all are remembered, so later changes to the collapsed size parameters do not
    // reset them.
    val buttonPosition = remember { Animatable(initialOffset, Offset.VectorConverter) }
    val buttonWidthAnimatable = remember { Animatable(collapsedWidthPx) }
    val buttonHeightAnimatable = remember { Animatable(collapsedHeightPx) }
    // Position the button returns to on collapse; it is updated by expanding, dragging and
    // snapping.
    var lastCollapsedPosition by remember { mutableStateOf(initialOffset) }
    // Position when the current drag began, passed as the ORIGINAL_POSITION target.
    var dragStartPosition by remember { mutableStateOf(initialOffset) }
    // Becomes true after the first layout pass so the initialOffset check below runs only once.
    var initialLayoutDone by remember { mutableStateOf(false) }
    var buttonSize by remember { mutableStateOf(Offset.Zero) }
    var isDragging by remember { mutableStateOf(false) }

    val alpha by animateFloatAsState(targetValue = if (isDragging) 0.8f else 1f, label = "ButtonAlpha")

    // Only the right-hand corners animate; the left ones stay at cornerRadius
    val rightCornerRadius by animateFloatAsState(
        targetValue = if (expanded) cornerRadius.value else 0f,
        animationSpec = tween(300),
        label = "RightCornerAnimation"
    )

    // The main content fades out quickly when expanding and back in when collapsing.
    val mainContentAlpha by animateFloatAsState(
        targetValue = if (expanded) 0f else 1f,
        animationSpec = tween(150),
        label = "MainAlpha"
    )

    // On expand the expanded content starts fading in 100ms later, overlapping the end of the main
    // fade-out; on collapse it fades out with no delay.
    val expandedContentAlpha by animateFloatAsState(
        targetValue = if (expanded) 1f else 0f,
        animationSpec = tween(
            durationMillis = 150,
            delayMillis = if (expanded) 100 else 0
        ),
        label = "ExpandedAlpha"
    )

    // Restarts on every change of expanded and also runs on first composition, when the collapsed
    // branch just animates toward the collapsed size and lastCollapsedPosition.
    LaunchedEffect(expanded) {
        if (expanded) {
            // Saved before moving so the collapse branch can bring the button back here.
            lastCollapsedPosition = buttonPosition.value
            
            // CENTER centers on both axes, HORIZONTAL keeps y and shifts x so the wider bar fits,
            // CENTER_HORIZONTAL centers x and keeps y.
            val targetPosition = when (expandMode) {
                ExpandMode.CENTER -> Offset(centerX, centerY)
                ExpandMode.HORIZONTAL -> calculateHorizontalExpandPosition(
                    lastCollapsedPosition,
                    density,
                    screenWidthPx,
                    expandedWidth,
                    collapsedWidth
                )
                ExpandMode.CENTER_HORIZONTAL -> Offset(
                    (screenWidthPx - expandedWidthPx) / 2f,
                    lastCollapsedPosition.y
                )
            }
            
            // A damping ratio of 1 settles without overshoot; the same specs drive position and
            // size so they move together.
            val springSpec = spring<Offset>(
                dampingRatio = 1f,
                stiffness = 100f
            )
            
            val springSpecFloat = spring<Float>(
                dampingRatio = 1f,
                stiffness = 100f
            )
            
            // Launched separately so the three animations run in parallel; because they use the
            // remembered scope, restarting the effect does not cancel them, but a new animateTo on
            // the same Animatable replaces any running one.
            coroutineScope.launch {
                buttonPosition.animateTo(targetPosition, springSpec)
            }
            
            coroutineScope.launch {
                // Target size converted from dp to pixels to match the width and height
                // Animatables.
                buttonWidthAnimatable.animateTo(with(density) { expandedWidth.toPx() }, springSpecFloat)
            }
            
            coroutineScope.launch {
                buttonHeightAnimatable.animateTo(with(density) { expandedHeight.toPx() }, springSpecFloat)
            }
        } else {
            val springSpec = spring<Offset>(
                dampingRatio = 1f,
                stiffness = 100f
            )
            
            val springSpecFloat = spring<Float>(
                dampingRatio = 1f,
                stiffness = 100f
            )
            
            // Collapse shrinks back to the collapsed size and returns to lastCollapsedPosition,
            // which may be a drag result or the initialOffset set after first layout.
            coroutineScope.launch {
                buttonWidthAnimatable.animateTo(with(density) { collapsedWidth.toPx() }, springSpecFloat)
            }
            
            coroutineScope.launch {
                buttonHeightAnimatable.animateTo(with(density) { collapsedHeight.toPx() }, springSpecFloat)
            }
            
            coroutineScope.launch {
                buttonPosition.animateTo(lastCollapsedPosition, springSpec)
            }
        }
    }

    // Left corners are always cornerRadius; the right ones go from 0 when collapsed to
    // cornerRadius when expanded, the animated float being a dp value that is turned back into Dp
    // here.
    val buttonShape = RoundedCornerShape(
        topStart = cornerRadius,
        topEnd = rightCornerRadius.dp,
        bottomEnd = rightCornerRadius.dp,
        bottomStart = cornerRadius
    )

    // Size comes from the pixel Animatables converted to dp, so reading them here recomposes the
    // button on every animation frame.
    Box(
        modifier = modifier
            .offset { IntOffset(buttonPosition.value.x.roundToInt(), buttonPosition.value.y.roundToInt()) }
            .width(with(density) { buttonWidthAnimatable.value.toDp() })
            .height(with(density) { buttonHeightAnimatable.value.toDp() })
            .onGloballyPositioned { coordinates ->
                buttonSize = Offset(
                    coordinates.size.width.toFloat(),
                    coordinates.size.height.toFloat()
                )
                
                // Checked on the first layout pass only. If the position is then exactly the
                // origin while initialOffset is not, it jumps to initialOffset and makes that the
                // collapsed position.
                if (!initialLayoutDone && buttonPosition.value == Offset.Zero && initialOffset != Offset.Zero) {
                    // If the first layout finds the button exactly at the origin while
                    // initialOffset is elsewhere, it jumps there with snapTo and that spot becomes
                    // the collapsed position.
                    coroutineScope.launch {
                        buttonPosition.snapTo(initialOffset)
                        lastCollapsedPosition = initialOffset
                    }
                }
                // Set unconditionally, so later returns to the origin do not trigger the jump
                // again.
                initialLayoutDone = true
            }
            .then(
                if (expanded) Modifier
                else Modifier.pointerInput(screenWidthPx, screenHeightPx, snapMode) {
                    // Attached only while collapsed; expanding removes the modifier, so an
                    // expanded button cannot be dragged.
                    detectDragGestures(
                        onDragStart = {
                            isDragging = true
                            dragStartPosition = buttonPosition.value
                        },
                        onDragEnd = {
                            isDragging = false
                            val targetPosition = calculateSnapPosition(
                                screenWidthPx,
                                screenHeightPx,
                                snapMode,
                                buttonSize,
                                dragStartPosition,
                                buttonPosition.value
                            )
                            
                            coroutineScope.launch {
                                // lastCollapsedPosition is set only once the snap animation
                                // completes, so a later collapse returns to the snapped spot.
                                buttonPosition.animateTo(targetPosition)
                                lastCollapsedPosition = targetPosition
                            }
                        },
                        onDrag = { change, dragAmount ->
                            change.consume()
                            
                            coroutineScope.launch {
                                // Same clamping as in AppFloatingButton, using the button size
                                // measured for its current width and height.
                                val newPosition = buttonPosition.value + dragAmount
                                val clampedPosition = Offset(
                                    newPosition.x.coerceIn(0f, screenWidthPx - buttonSize.x),
                                    newPosition.y.coerceIn(0f, screenHeightPx - buttonSize.y)
                                )
                                buttonPosition.snapTo(clampedPosition)
                                // Every drag step overwrites lastCollapsedPosition. The snap uses
                                // dragStartPosition instead, so SnapMode.ORIGINAL_POSITION
                                // returns the button to where the drag began.
                                lastCollapsedPosition = clampedPosition
                            }
                        }
                    )
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // A click first asks the caller to flip expanded and then calls onClick; the button only
        // changes state once the caller feeds the new value back.
        Surface(
            onClick = { 
                onExpandedChange(!expanded)
                onClick.invoke()
            },
            modifier = Modifier
                .fillMaxSize()
                .shadow(
                    elevation = elevation,
                    shape = buttonShape
                )
                .clip(buttonShape)
                .semantics(mergeDescendants = false) {
                    // Accessibility role for the whole bar, leaving the children's semantics
                    // unmerged.
                    this.role = Role.Button
                },
            shape = buttonShape,
            color = containerColor.copy(alpha = alpha),
            contentColor = contentColor,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
            border = null,
            interactionSource = interactionSource
        ) {
            // The main layer is always composed and only its alpha changes. The expanded layer is
            // composed only while expanded or fading out, since alpha does not block input.
            Box(modifier = Modifier.fillMaxSize()) {
                // The collapsed content stays composed in every state and is only faded by its
                // alpha.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .alpha(mainContentAlpha),
                    contentAlignment = Alignment.Center,
                    content = mainButton
                )
                // The expanded layer stays composed while its alpha is still above zero, so it can
                // fade out after expanded turns false.
                if (expanded || expandedContentAlpha > 0f) Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .alpha(expandedContentAlpha),
                    contentAlignment = Alignment.Center,
                    content = expandedContent
                )
            }
        }
    }
}

/**
 * 计算吸附位置
 */
private fun calculateSnapPosition(
    screenWidthPx: Float,
    screenHeightPx: Float,
    snapMode: SnapMode,
    buttonSize: Offset,
    lastCollapsedPosition: Offset,
    currentPosition: Offset
): Offset {
    // Largest top-left coordinates that keep the whole button on screen; the release point is
    // first clamped into 0 to maxX and 0 to maxY before the mode decides the target.
    val maxX = screenWidthPx - buttonSize.x
    val maxY = screenHeightPx - buttonSize.y
    
    val clampedX = currentPosition.x.coerceIn(0f, maxX)
    val clampedY = currentPosition.y.coerceIn(0f, maxY)
    
    return when (snapMode) {
        // Goes to the nearer side edge; for screen width 1080px and button width 168px, maxX is
        // 912, so a release at x = 400 has 400 on the left and 512 on the right and ends at x = 0,
        // and a tie goes to the right edge.
        SnapMode.SIDE_EDGES -> {
            val leftDistance = clampedX
            val rightDistance = maxX - clampedX
            val targetX = if (leftDistance < rightDistance) 0f else maxX
            Offset(targetX, clampedY)
        }
        // Stays where it was released, only pulled back inside the screen.
        SnapMode.HORIZONTAL_LINE -> {
            Offset(clampedX, clampedY)
        }
        // Returns to the drag's start point, clamped again in case the size or screen changed
        // since then.
        SnapMode.ORIGINAL_POSITION -> {
            val clampedOriginalX = lastCollapsedPosition.x.coerceIn(0f, maxX)
            val clampedOriginalY = lastCollapsedPosition.y.coerceIn(0f, maxY)
            Offset(clampedOriginalX, clampedOriginalY)
        }
        // Always x = 0, keeping the clamped y.
        SnapMode.LEFT_EDGE_ONLY -> {
            Offset(0f, clampedY)
        }
        // Always the right edge, keeping the clamped y.
        SnapMode.RIGHT_EDGE_ONLY -> {
            Offset(maxX, clampedY)
        }
    }
}

/**
 * 计算水平扩展位置
 */
private fun calculateHorizontalExpandPosition(
    lastCollapsedPosition: Offset,
    density: Density,
    screenWidthPx: Float,
    expandedWidth: Dp,
    collapsedWidth: Dp
): Offset {
    // Returns the top-left x for the expanded bar, keeping the collapsed y.
    val expandedWidthPx = with(density) { expandedWidth.toPx() }
    val collapsedWidthPx = with(density) { collapsedWidth.toPx() }
    
    val buttonX = lastCollapsedPosition.x
    val buttonY = lastCollapsedPosition.y
    
    // Example: screen 1080px, collapsed 168px, expanded 540px, x = 700. Then rightSpace = 212 and
    // expandLength = 372, which is too little room on the right. Since 700 >= 372, x becomes 328
    // and the right edge stays at 868.
    val rightSpace = screenWidthPx - (buttonX + collapsedWidthPx)
    // Extra width the bar gains when expanding.
    val expandLength = expandedWidthPx - collapsedWidthPx
    
    return when {
        // Enough room to the right, so the bar grows rightward from its collapsed x.
        rightSpace >= expandLength -> {
            Offset(buttonX, buttonY)
        }
        
        // The check is against expandLength. With room on the left, the
        // button grows leftward and keeps its right edge.
        buttonX >= expandLength -> {
            Offset(buttonX - expandLength, buttonY)
        }
        
        // Neither side fits on its own, so the bar lines up with the side that has more room: for
        // screen 1080px, collapsed 168px, expanded 1000px and x = 300, expandLength is 832 and
        // rightSpace is 612, which is at least 300, giving x = 80 and a right edge on the screen
        // edge.
        rightSpace >= buttonX -> Offset(screenWidthPx - expandedWidthPx, buttonY)
        
        else -> Offset(0f, buttonY)
    }
}

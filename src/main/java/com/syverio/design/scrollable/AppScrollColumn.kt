package com.syverio.design.scrollable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

/**
 * A container that allows scrolling through a collection of views.
 *
 * @param modifier The modifier to be applied to the scroll column
 * @param state The state of the scroll column
 * @param contentPadding The padding of the scroll column
 * @param verticalArrangement The vertical arrangement of the items
 * @param horizontalAlignment The horizontal alignment of the items
 * @param reverseScrolling Whether the scrolling is reversed
 * @param enabled Whether scrolling is enabled
 * @param stickyHeaders Whether sticky headers are enabled
 * @param onScrollPositionChanged Callback for scroll position changes
 * @param onThresholdReached Callback for threshold events
 * @param content The content of the scroll column
 */
@Composable
fun AppScrollColumn(
    modifier: Modifier = Modifier,
    state: AppScrollColumnState = rememberAppScrollColumnState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    reverseScrolling: Boolean = false,
    enabled: Boolean = true,
    stickyHeaders: Boolean = true,
    onScrollPositionChanged: ((scrollPosition: Float, maxScrollPosition: Float) -> Unit)? = null,
    onThresholdReached: ((index: Int, threshold: Float) -> Unit)? = null,
    content: AppScrollColumnScope.() -> Unit,
) {
    // Remember the scope instance to avoid recreating it each recomposition
    val scope = remember(state) { AppScrollColumnScopeImpl(state) }
    
    // Track sticky header positions
    val stickyHeaderInfos = remember(state) { mutableStateMapOf<Int, StickyHeaderInfo>() }
    
    // Track the composed items
    val composedItems = remember(state) { mutableStateListOf<ScrollColumnItem>() }
    
    // Track if initial content is ready
    val isContentReady = remember(state) { mutableStateOf(false) }
    
    // Remember the content padding
    val safeContentPadding = remember(contentPadding) { contentPadding }
    
    // Set up the content
    DisposableEffect(state, content) {
        // Read the current collapsible item states
        state.collapsibleItemStates.toMap()

        // Reset the items to avoid duplicates
        scope.getItems().clear()
        
        // Clear all item positions which will be recomputed
        state.clearItemPositions()
        
        // Compute the content
        scope.content()
        
        // Store the computed items
        composedItems.clear()
        // Copying into a snapshot list lets the Column recompose when the items change. The scope
        // list is cleared and refilled on the next run.
        composedItems.addAll(scope.getItems())
        
        // Mark content as ready
        isContentReady.value = true
        
        onDispose { }
    }
    
    // Observe scroll state for callbacks
    val scrollState = state.scrollState
    val currentOnScrollPositionChanged = rememberUpdatedState(onScrollPositionChanged)
    val currentOnThresholdReached = rememberUpdatedState(onThresholdReached)
    LaunchedEffect(scrollState) {
        // Pairing value with maxValue makes the flow emit when either changes. Equal consecutive
        // pairs are not re-emitted.
        snapshotFlow { state.scrollState.value to state.scrollState.maxValue }
            .collect { (position, maxPosition) ->
                val onScrollPositionChanged = currentOnScrollPositionChanged.value
                if (onScrollPositionChanged != null) {
                    onScrollPositionChanged(position.toFloat(), maxPosition.toFloat())
                }
                
                // Check for threshold events
                state.checkThresholds()
                
                // Update visible item index
                state.updateVisibleItemIndex()
                
                // Notify about active threshold
                val activeIndex = state.activeThresholdIndex
                val onThresholdReached = currentOnThresholdReached.value
                // This fires on every emission while the active index lies inside the thresholds
                // list, not only when it changes. A negative index means no call.
                if (activeIndex >= 0 && activeIndex < state.thresholds.size && onThresholdReached != null) {
                    onThresholdReached(activeIndex, state.thresholds[activeIndex])
                }
            }
    }
    
    // Set up the main container
    Box(
        modifier = modifier
            .clipToBounds()
            .onGloballyPositioned { coordinates ->
                // Store the container position
                state.containerPositionInRoot = coordinates.positionInRoot().y
            },
        contentAlignment = Alignment.TopCenter
    ) {
        // The scrollable column
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(contentPadding)
                .verticalScroll(
                    state = state.scrollState,
                    enabled = enabled,
                    reverseScrolling = reverseScrolling,
                ),
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment
        ) {
            // Render the items once the content is ready
            if (isContentReady.value) {
                composedItems.forEach { item ->
                    if (item is ScrollColumnItem.StickyHeaderItem) {
                        // Headers are also drawn inline so they take space and report their
                        // positions. The overlay below draws a second copy on top of them.
                        StickyHeaderItemContent(item, state, stickyHeaders, stickyHeaderInfos)
                    } else {
                        // Positions are keyed by item.index, so two items with the same index
                        // overwrite each other's entry.
                        Box(modifier = Modifier.itemPositionTracker(state, item.index)) {
                            item.content()
                        }
                    }
                }
            }
        }
        
        // Render the sticky header overlay
        if (stickyHeaders && stickyHeaderInfos.isNotEmpty() && isContentReady.value) {
            // Reading the scroll value here recomposes the overlay on every scroll change, so its
            // offset follows each pixel.
            val currentScrollValue = state.scrollState.value
            
            // Only consider headers that are scrolled past and have a height
            val visibleHeaders = stickyHeaderInfos.entries.filter { (_, info) ->
                info.position <= currentScrollValue && info.height > 0
            }
            
            // A header qualifies only once its recorded position is at or above the scroll value
            // and it has a measured height. The highest index among these wins.
            if (visibleHeaders.isNotEmpty()) {
                // Find the visible header with the highest index
                val topVisibleHeader = visibleHeaders.sortedBy { (index, _) -> index }.last()
                
                // Find the next header below this one (if any)
                val nextHeaderEntry = stickyHeaderInfos.entries
                    .filter { (index, _) -> index > topVisibleHeader.key }
                    .minByOrNull { (index, _) -> index }
                    
                // Push the header up as the next one approaches
                val offset = if (nextHeaderEntry != null) {
                    // The overlay is pushed up by how far its bottom edge, at scroll plus its
                    // height, passes the next header's top, never below zero. Example: scroll 500,
                    // height 48, next header at 530 gives an offset of 18 px.
                    val headerHeight = topVisibleHeader.value.height
                    val distance = currentScrollValue + headerHeight
                    val nextHeader = nextHeaderEntry.value
                    val nextHeaderTop = nextHeader.position
                    
                    (distance - nextHeaderTop).coerceAtLeast(0f)
                } else {
                    // With no later header, the overlay stays pinned at the top.
                    0f
                }
                
                // Render the sticky header
                val headerHeight = topVisibleHeader.value.height
                
                // The overlay is a sibling drawn after the Column, with zIndex 1 and a white
                // background, so it covers the inline content beneath it. A negative y offset
                // moves it up.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(with(LocalDensity.current) { headerHeight.toDp() })
                        .offset(y = with(LocalDensity.current) { (-offset).toDp() })
                        .zIndex(1f)
                        .background(Color.White)
                        .padding(
                            start = safeContentPadding.calculateStartPadding(LayoutDirection.Ltr),
                            end = safeContentPadding.calculateEndPadding(LayoutDirection.Ltr)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Find the header item to display
                    val headerItem = composedItems.find { 
                        // Matching by index ties the overlay to the item whose position was
                        // recorded. If nothing matches, the box stays empty but keeps its height
                        // and background.
                        it is ScrollColumnItem.StickyHeaderItem && it.index == topVisibleHeader.key 
                    }
                    
                    // The cast is needed because find returns the base item type.
                    headerItem?.let { 
                        (it as ScrollColumnItem.StickyHeaderItem).content() 
                    }
                }
            }
        }
    }
}

// Composable for sticky header content
@Composable
private fun StickyHeaderItemContent(
    item: ScrollColumnItem.StickyHeaderItem,
    state: AppScrollColumnState,
    enableStickyHeader: Boolean,
    stickyHeaders: MutableMap<Int, StickyHeaderInfo>
) {
    // This has no key, so each inline header keeps its own stored container position.
    var parentPosition = remember { mutableStateOf(0f) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { coordinates ->
                if (enableStickyHeader) {
                    // Position relative to the container
                    val containerPosition = coordinates.positionInRoot().y
                    val scrollPosition = parentPosition.value
                    // This is the header's root Y minus the container's root Y last stored in
                    // parentPosition, plus the current scroll value, in pixels. While
                    // parentPosition is still 0 it uses the header's root Y.
                    val position = containerPosition - scrollPosition + state.scrollState.value
                    
                    // The height is in pixels, the same unit as scroll values and positions.
                    val height = coordinates.size.height.toFloat()
                    
                    // Update header info
                    stickyHeaders[item.index] = StickyHeaderInfo(
                        position = position,
                        height = height
                    )
                    
                    // Also track item position
                    state.itemPositions[item.index] = position.toInt()
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        item.content()
    }
    
    // Update the container position whenever the scroll value changes
    LaunchedEffect(Unit) {
        // This launches once per header composition. snapshotFlow emits the current value first,
        // so parentPosition is refreshed right away and then on every scroll change, never on
        // container moves alone.
        snapshotFlow { state.scrollState.value }.collect { _ ->
            parentPosition.value = state.containerPositionInRoot
        }
    }
}

// Records the item's position within its parent
private fun Modifier.itemPositionTracker(
    state: AppScrollColumnState,
    index: Int
): Modifier = this.then(
    Modifier.onGloballyPositioned { coordinates ->
        val position = coordinates.positionInParent().y.toInt()
        // Negative offsets are skipped, so the map keeps the last non-negative value for that
        // index.
        if (position >= 0) {
            state.itemPositions[index] = position
        }
    }
)

private fun Modifier.scrollPositionMeasurement(
    state: AppScrollColumnState
): Modifier = this.then(
    Modifier.onSizeChanged { _ -> }
)

/*
 * Lays out a header that scrolls away above a body, driven by a shared AppScrollableState.
 * Measured container, header and body heights are pushed into that state, and its scrollOffset
 * decides where the header and body are placed. An optional sticky header is overlaid on top, and
 * its measured height pads the scrolling part down. When the composable leaves, it records whether
 * the header counts as expanded. Two wrappers reuse the layout: one forwards its arguments as they
 * are, and one makes the body a vertically scrolling column.
 */
package com.syverio.design.applist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Places the header and the body in one custom Layout, then draws the sticky header last so it
 * sits above them inside the Box.
 */
@Composable
fun AppScrollableLayout(
    modifier: Modifier = Modifier,
    state: AppScrollableState,
    stickyHeader: @Composable ((AppScrollableState) -> Unit)? = null,
    scrollableHeader: @Composable (AppScrollableState) -> Unit,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    // Holds the sticky header's height in pixels. It stays 0 until the sticky header is
    // positioned, and always stays 0 when there is none, so the Layout then gets no top padding.
    val headerHeightState = remember { mutableFloatStateOf(0f) }

    // Persist expanded state when component is disposed
    DisposableEffect(state) {
        onDispose {
            // Mark as expanded if user scrolled less than halfway
            val shouldBeExpanded = state.scrollOffset < state.headerHeight / 2
            state.updateExpandedState(shouldBeExpanded)
        }
    }

    Box(
        modifier =
            modifier
                .clipToBounds()
                .onGloballyPositioned { coordinates ->
                    // Capture container height
                    val height = coordinates.size.height.toFloat()
                    // Skips zero heights and unchanged values, so the state is only updated when
                    // the container really changes size.
                    if (state.containerHeight != height && height > 0) {
                        state.updateContainerHeight(height)
                    }
                },
    ) {
        Layout(
            content = {
                // Scrollable header part
                Box(modifier = Modifier.fillMaxWidth()) {
                    scrollableHeader(state)
                }
                // Main content
                Box(modifier = Modifier.fillMaxWidth()) {
                    content()
                }
            },
            modifier =
                Modifier.padding(
                    top = with(density) { headerHeightState.floatValue.toDp() }
                ),
            measurePolicy = { measurables, constraints ->
                val headerPlaceable = measurables[0].measure(constraints.copy(minHeight = 0))
                val headerHeight = headerPlaceable.height
                if (state.headerHeight != headerHeight.toFloat() && headerHeight > 0) {
                    // Only a positive height that differs from the stored one is written, which
                    // keeps repeated measure passes from sending the same value again.
                    state.updateHeaderHeight(headerHeight.toFloat())
                }

                val contentPlaceable = measurables[1].measure(constraints.copy(minHeight = 0))
                val contentHeight = contentPlaceable.height
                if (state.contentHeight != contentHeight.toFloat() && contentHeight > 0) {
                    // The body is measured with minHeight 0, like the header, so its natural
                    // height is what reaches the state.
                    state.updateContentHeight(contentHeight.toFloat())
                }

                val layoutHeight = constraints.maxHeight.coerceAtLeast(contentHeight)

                val headerOffset = (-state.scrollOffset).roundToInt().coerceIn(-headerHeight, 0)
                val contentOffset = (headerHeight + headerOffset).coerceAtLeast(0)

                layout(constraints.maxWidth, layoutHeight) {
                    // The header moves up by scrollOffset, clamped to [-headerHeight, 0]. With a
                    // header of 200 and an offset of 50, headerOffset is -50 and the body sits at
                    // 150. An offset of 300 clamps to -200, which places the body at 0, and a
                    // negative offset clamps to 0.
                    headerPlaceable.place(0, headerOffset)
                    // The body follows the header's bottom edge and is never placed above the top
                    // of the layout.
                    contentPlaceable.place(0, contentOffset)
                }
            },
        )

        // With no sticky header, nothing is drawn over the Layout and headerHeightState keeps its
        // initial 0.
        if (stickyHeader != null) {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .onGloballyPositioned { coordinates ->
                            headerHeightState.floatValue = coordinates.size.height.toFloat()
                        },
            ) {
                stickyHeader(state)
            }
        }
    }
}

/**
 * Passes every argument straight to AppScrollableLayout and adds no behaviour of its own.
 */
@Composable
fun AppScrollableLazyLayout(
    modifier: Modifier = Modifier,
    state: AppScrollableState,
    stickyHeader: @Composable ((AppScrollableState) -> Unit)? = null,
    scrollableHeader: @Composable (AppScrollableState) -> Unit,
    content: @Composable () -> Unit,
) {
    AppScrollableLayout(
        modifier = modifier,
        state = state,
        stickyHeader = stickyHeader,
        scrollableHeader = scrollableHeader,
        content = content,
    )
}

@Composable
fun AppScrollableColumnLayout(
    modifier: Modifier = Modifier,
    state: AppScrollableState,
    stickyHeader: @Composable ((AppScrollableState) -> Unit)? = null,
    header: @Composable (AppScrollableState) -> Unit,
    content: @Composable () -> Unit,
) {
    // The column's scroll position lives here, apart from state.scrollOffset, which only drives
    // where the header is placed.
    val scrollState = rememberScrollState()

    AppScrollableLayout(
        modifier = modifier,
        state = state,
        stickyHeader = stickyHeader,
        scrollableHeader = header,
        content = {
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState),
            ) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    content()
                    // Adds 72dp of blank space after the content, so the last items can scroll
                    // clear of the bottom edge.
                    Spacer(Modifier.height(72.dp))
                }
            }
        },
    )
}

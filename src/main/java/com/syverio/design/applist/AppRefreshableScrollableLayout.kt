/*
 * Adds pull-to-refresh at the top and pull-up-to-load-more at the bottom of a scrollable layout,
 * using a nested scroll connection that reacts to drags before and after the inner layout scrolls.
 * Drags build up in two remembered pixel values, the refresh offset and the visible footer height,
 * and these set the RefreshState and LoadMoreState values. Releasing a drag either starts an
 * action or collapses the pulled area. The caller's isRefreshing and isLoadingMore flags then
 * drive the finishing phases through effects that show a completed state, wait the configured
 * delays and reset. Two default indicators draw a given state from config, and caller lambdas can
 * replace them.
 */
package com.syverio.design.applist

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * enableLoadMore defaults to true only when an onLoadMore callback is passed, so a caller that
 * sets it to true without a callback still gets the pull gesture and states but no load request.
 */
@Composable
fun AppRefreshableScrollableLayout(
    modifier: Modifier = Modifier,
    state: AppScrollableState,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    isLoadingMore: Boolean = false,
    onLoadMore: (() -> Unit)? = null,
    hasMoreData: Boolean = true,
    enableRefresh: Boolean = true,
    enableLoadMore: Boolean = onLoadMore != null,
    config: AppRefreshableLayoutConfig = AppRefreshableLayoutConfig(),
    refreshIndicator: (@Composable (RefreshState, Float) -> Unit)? = null,
    loadMoreIndicator: (@Composable (LoadMoreState) -> Unit)? = null,
    overlay: (@Composable (AppScrollableState) -> Unit)? = null,
    header: @Composable (AppScrollableState) -> Unit,
    content: @Composable () -> Unit
) {
    // With both features off, the plain layout is drawn directly, with no nested scroll
    // connection, offsets or indicators.
    if (!enableRefresh && !enableLoadMore) {
        AppScrollableLazyLayout(
            modifier = modifier,
            state = state,
            overlay = overlay,
            header = header,
            content = content
        )
        return
    }

    // Used only by onPreFling to run the collapse of a pull that did not reach its trigger.
    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current

    
    val refreshIndicatorConfig = config.appRefreshIndicatorConfig
    // Converted to pixels because nested scroll offsets are in pixels. pullRefreshDistance decides
    // RELEASE_TO_REFRESH, and maxPullDistance caps how far the content can be pulled.
    val pullRefreshDistance = with(density) { refreshIndicatorConfig.triggerDistance.toPx() }
    val maxPullDistance = with(density) { refreshIndicatorConfig.maxPullDistance.toPx() }
    
    // Pixel distance the content is pushed down. The same value is the drag accumulator, the
    // layout offset and the indicator's position and progress.
    val refreshOffset = remember { mutableFloatStateOf(0f) }
    val refreshState = remember { mutableStateOf(RefreshState.IDLE) }

    
    val loadMoreConfig = config.loadMoreIndicatorConfig
    // maxHeight caps how far the footer can be pulled, and triggerHeight is the height past which
    // a release starts a load. The drawn footer uses config.height, which is separate from both.
    val loadMoreHeightPx = with(density) { loadMoreConfig.maxHeight.toPx() }
    val loadMoreVisibleMinHeightPx = with(density) { loadMoreConfig.triggerHeight.toPx() }

    // Upward pull at the bottom, in pixels, from 0 to loadMoreHeightPx. isContentVisible controls
    // the footer's AnimatedVisibility.
    val loadMoreVisibleHeight = remember { mutableFloatStateOf(0f) }
    val isContentVisible = remember { mutableStateOf(false) }
    val loadMoreState = remember { mutableStateOf(LoadMoreState.IDLE) }

    
    // Restarts each time isRefreshing flips, which cancels any pending delay. When it turns true,
    // the offset is pinned at the trigger distance so the indicator stays in view while
    // refreshing. When it turns false, only a REFRESHING state leads into the completion sequence;
    // any other state is left alone.
    LaunchedEffect(isRefreshing) {
        if (isRefreshing) {
            refreshState.value = RefreshState.REFRESHING
            refreshOffset.floatValue = pullRefreshDistance
        } else {
            if (refreshState.value == RefreshState.REFRESHING) {
                refreshState.value = RefreshState.REFRESHING_COMPLETE
                // The complete text shows for completeDisplayDuration. The offset then drops to 0
                // at once, which also sets the indicator's alpha to 0. The state stays
                // REFRESHING_COMPLETE for resetAnimationDuration, and during that time
                // onPostScroll ignores new pulls.
                delay(config.completeDisplayDuration)
                refreshOffset.floatValue = 0f
                delay(config.resetAnimationDuration)
                refreshState.value = RefreshState.IDLE
            }
        }
    }

    
    // Same pattern for loading more. The complete state is held, then either NO_MORE_DATA keeps
    // the footer shown or the footer is hidden and the state returns to IDLE.
    // loadMoreVisibleHeight is not changed here.
    LaunchedEffect(isLoadingMore) {
        if (isLoadingMore) {
            loadMoreState.value = LoadMoreState.LOADING
            isContentVisible.value = true
        } else {
            if (loadMoreState.value == LoadMoreState.LOADING) {
                loadMoreState.value = LoadMoreState.LOADING_COMPLETE

                delay(config.completeDisplayDuration)

                // hasMoreData is read as it was in the composition that restarted this effect,
                // that is, when isLoadingMore turned false.
                if (!hasMoreData) {
                    
                    loadMoreState.value = LoadMoreState.NO_MORE_DATA
                } else {
                    
                    isContentVisible.value = false
                    loadMoreState.value = LoadMoreState.IDLE
                }
            }
        }
    }

    
    // The callback registered below outlives recompositions because its effect is keyed only on
    // state. Reading these wrappers gives it the current flags without registering it again.
    val latestEnableLoadMore by rememberUpdatedState(enableLoadMore)
    val latestHasMoreData by rememberUpdatedState(hasMoreData)
    LaunchedEffect(state) {
        state.setContentScrollToEnd {
            // A load starts only from IDLE, so repeated calls while loading, completing or in
            // NO_MORE_DATA do nothing.
            if (latestEnableLoadMore && latestHasMoreData && loadMoreState.value == LoadMoreState.IDLE) {
                isContentVisible.value = true
                loadMoreState.value = LoadMoreState.LOADING
                onLoadMore?.invoke()
            }
        }
    }

    // Resistance grows as the offset approaches maxDrag, down to 40% of the damping factor.
    fun calculateDampedDrag(drag: Float, currentOffset: Float, maxDrag: Float, dampingFactor: Float): Float {
        // Example with an offset of 150, maxDrag 300 and dampingFactor 0.5: progress is 0.5,
        // damping is 0.5 × 0.7 = 0.35, and a 10 px drag moves the offset 3.5 px.
        val progress = (currentOffset / maxDrag).coerceIn(0f, 1f)
        val damping = dampingFactor * (1f - progress * 0.6f)
        return drag * damping
    }

    
    // The object is rebuilt only when one of these keys changes. Other values it reads directly,
    // such as hasMoreData, onRefresh, config and the pixel distances, stay as they were in the
    // composition that created it until then.
    val nestedScrollConnection = remember(
        state,
        isRefreshing,
        isLoadingMore,
        enableRefresh,
        enableLoadMore
    ) {
        object : NestedScrollConnection {
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Before the list scrolls, an upward drag first retracts pulled-down content.
                // Example: offset 120 and available.y −50 give a new offset of 70, and all −50 is
                // consumed. With −150 the offset stops at 0, −120 is consumed and −30 reaches the
                // list.
                if (enableRefresh && available.y < 0 && refreshOffset.floatValue > 0) {
                    val newOffset = max(0f, refreshOffset.floatValue + available.y)
                    val consumed = newOffset - refreshOffset.floatValue
                    refreshOffset.floatValue = newOffset
                    
                    // During a refresh or its completion the offset can still be pushed back up,
                    // but the state is not overwritten.
                    if (refreshState.value != RefreshState.REFRESHING && 
                        refreshState.value != RefreshState.REFRESHING_COMPLETE) {
                        refreshState.value = when {
                            refreshOffset.floatValue > pullRefreshDistance -> RefreshState.RELEASE_TO_REFRESH
                            refreshOffset.floatValue > 0 -> RefreshState.PULL_IN_PROGRESS
                            else -> RefreshState.IDLE
                        }
                    }
                    return Offset(0f, consumed)
                }
                
                // At the bottom, a downward drag first shrinks a partly pulled footer. While the
                // height is already 0, newHeight and consumed are both 0 and nothing is taken.
                if (enableLoadMore && available.y > 0 && state.isAtBottom(config.bottomDetectionTolerance) &&
                    loadMoreState.value != LoadMoreState.LOADING &&
                    loadMoreState.value != LoadMoreState.NO_MORE_DATA) {

                    val newHeight = max(0f, min(loadMoreHeightPx, loadMoreVisibleHeight.floatValue - available.y))
                    val consumed = loadMoreVisibleHeight.floatValue - newHeight
                    loadMoreVisibleHeight.floatValue = newHeight

                    
                    // If the height reaches exactly 0, neither branch runs and the previous state
                    // is kept.
                    if (loadMoreVisibleHeight.floatValue > loadMoreVisibleMinHeightPx) {
                        loadMoreState.value = LoadMoreState.RELEASE_TO_LOAD
                    } else if (loadMoreVisibleHeight.floatValue > 0f) {
                        loadMoreState.value = LoadMoreState.PULL_IN_PROGRESS
                    }

                    return Offset(0f, -consumed)
                }
                return Offset.Zero
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                
                // After the list has scrolled, any leftover downward drag at the top becomes a
                // damped pull, capped at maxPullDistance. Example: offset 0, factor 0.5 and
                // available.y 40 give an offset of 20. Only the real change in offset is reported
                // as consumed, so at the cap the rest passes on.
                if (enableRefresh && available.y > 0 && state.scrollOffset <= 0) {
                    if (refreshState.value != RefreshState.REFRESHING && 
                        refreshState.value != RefreshState.REFRESHING_COMPLETE) {
                        val damped = calculateDampedDrag(available.y, refreshOffset.floatValue, maxPullDistance, config.refreshDampingFactor)
                        val newOffset = min(maxPullDistance, refreshOffset.floatValue + damped)
                        val actualConsumed = newOffset - refreshOffset.floatValue
                        refreshOffset.floatValue = newOffset
                        
                        
                        refreshState.value = when {
                            refreshOffset.floatValue > pullRefreshDistance -> RefreshState.RELEASE_TO_REFRESH
                            else -> RefreshState.PULL_IN_PROGRESS
                        }
                        return Offset(0f, actualConsumed)
                    }
                }
                
                
                // Leftover upward drag at the bottom grows the footer. Example: height 0, factor
                // 0.5 and available.y −20 give a damped value of 10, so the height becomes 10 px,
                // the state becomes PULL_IN_PROGRESS and the footer is shown.
                if (enableLoadMore && available.y < 0 && state.isAtBottom(config.bottomDetectionTolerance) && hasMoreData &&
                    loadMoreState.value != LoadMoreState.LOADING &&
                    loadMoreState.value != LoadMoreState.NO_MORE_DATA) {

                    val damped = calculateDampedDrag(-available.y, loadMoreVisibleHeight.floatValue, loadMoreHeightPx, config.loadMoreDampingFactor)
                    loadMoreVisibleHeight.floatValue = min(loadMoreHeightPx, loadMoreVisibleHeight.floatValue + damped)

                    
                    
                    loadMoreState.value = when {
                        loadMoreVisibleHeight.floatValue > loadMoreVisibleMinHeightPx -> LoadMoreState.RELEASE_TO_LOAD
                        else -> LoadMoreState.PULL_IN_PROGRESS
                    }

                    isContentVisible.value = loadMoreVisibleHeight.floatValue > 0f
                    return Offset(0f, -damped)
                }
                return Offset.Zero
            }

            /**
             * Runs when the finger lifts. It returns Velocity.Zero, so the full fling velocity is
             * left for the list. Release either commits the pull or collapses it.
             */
            override suspend fun onPreFling(available: Velocity): Velocity {
                if (enableRefresh) {
                    
                    when {
                        // Past the trigger, the state becomes REFRESHING and onRefresh is called.
                        // The offset stays where it was released until isRefreshing turns true and
                        // the effect above pins it to the trigger distance.
                        refreshOffset.floatValue > pullRefreshDistance &&
                                refreshState.value != RefreshState.REFRESHING &&
                                refreshState.value != RefreshState.REFRESHING_COMPLETE -> {
                            
                            refreshState.value = RefreshState.REFRESHING

                            onRefresh()
    
                        }
                        
                        // A pull below the trigger collapses to 0 and returns to IDLE. This branch
                        // also matches REFRESHING_COMPLETE.
                        refreshOffset.floatValue > 0 &&
                                refreshState.value != RefreshState.REFRESHING -> {
                            coroutineScope.launch {
                                refreshState.value = RefreshState.IDLE
                                refreshOffset.floatValue = 0f
                            }
                        }
                    }
                }
                
                if (enableLoadMore) {
                    
                    when {
                        // Both conditions are required. isContentVisible is already true from
                        // onPostScroll, so the footer stays on screen while loading.
                        loadMoreVisibleHeight.floatValue > loadMoreVisibleMinHeightPx &&
                                loadMoreState.value == LoadMoreState.RELEASE_TO_LOAD -> {
                            loadMoreState.value = LoadMoreState.LOADING
                            onLoadMore?.invoke()
                        }
                        // Any other partial footer pull collapses and the footer is hidden.
                        // LOADING and NO_MORE_DATA keep their footer.
                        loadMoreVisibleHeight.floatValue > 0f &&
                                loadMoreState.value != LoadMoreState.LOADING &&
                                loadMoreState.value != LoadMoreState.NO_MORE_DATA -> {
                            coroutineScope.launch {
                                loadMoreState.value = LoadMoreState.IDLE
                                loadMoreVisibleHeight.floatValue = 0f
                                isContentVisible.value = false
                            }
                        }
                    }
                }
                return Velocity.Zero
            }
        }
    }
    
    // The connection sits on the outer Box, so it receives nested scroll events dispatched from
    // inside the layout.
    Box(
        modifier = modifier.nestedScroll(nestedScrollConnection)
    ) {
        
        // The offset is read inside the offset lambda, so pulling changes only placement and does
        // not recompose the layout.
        AppScrollableLazyLayout(
            modifier = Modifier
                .fillMaxWidth()
                .offset { IntOffset(x = 0, y = refreshOffset.floatValue.roundToInt()) },
            state = state,
            overlay = overlay,
            header = header
        ) {
            content()
            if (enableLoadMore) {
                // NO_MORE_DATA keeps the footer visible even when isContentVisible is false.
                AnimatedVisibility(visible = isContentVisible.value || loadMoreState.value == LoadMoreState.NO_MORE_DATA) {
                    if (loadMoreIndicator != null) {
                        loadMoreIndicator(loadMoreState.value)
                    } else {
                        AppDefaultLoadMoreIndicator(
                            state = loadMoreState.value,
                            config = config.loadMoreIndicatorConfig
                        )
                    }
                }
            }
        }

        
        if (enableRefresh) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(refreshIndicatorConfig.height)
                    .offset {
                        // The indicator starts one indicator height above the top and moves down
                        // with the content. Example: a 120 px indicator and a 50 px offset give y
                        // = −70. It is fully in view once the offset reaches its height.
                        IntOffset(
                            x = 0,
                            y =
                                -refreshIndicatorConfig.height.toPx().toInt() +
                                    refreshOffset.floatValue.roundToInt(),
                        )
                    }
                    .alpha(if (refreshOffset.floatValue > 0) 1f else 0f),
                contentAlignment = Alignment.Center,
            ) {
                if (refreshIndicator != null) {
                    // Progress is 1 at the trigger distance and can go above 1, up to
                    // maxPullDistance divided by pullRefreshDistance, for example 2 when the
                    // maximum is twice the trigger.
                    refreshIndicator(
                        refreshState.value,
                        refreshOffset.floatValue / pullRefreshDistance,
                    )
                } else {
                    AppDefaultRefreshIndicator(
                        state = refreshState.value,
                        progress = refreshOffset.floatValue / pullRefreshDistance,
                        config = refreshIndicatorConfig,
                    )
                }
            }
        }
    }
} 

/**
 * Shows a spinner or a state icon, then the state text, in one centered row.
 */
@Composable
fun AppDefaultRefreshIndicator(
    state: RefreshState,
    progress: Float,
    config: AppRefreshIndicatorConfig = AppRefreshIndicatorConfig(),
) {
    
    val infiniteTransition = rememberInfiniteTransition(label = "refreshRotation")
    // The endless 0–360° spin exists only while refreshing or completing. In other states a fixed
    // 0 state stands in for it.
    val rotation = when (state) {
        RefreshState.REFRESHING,
        RefreshState.REFRESHING_COMPLETE -> {
            infiniteTransition.animateFloat(
                initialValue = 0f,
                targetValue = 360f,
                animationSpec = infiniteRepeatable(
                    animation = tween(
                        durationMillis = config.rotationDuration,
                        easing = LinearEasing,
                    ),
                    repeatMode = RepeatMode.Restart,
                ),
                label = "refreshRotation",
            )
        }
        else -> {
            remember { mutableStateOf(0f) }
        }
    }

    
    // In RELEASE_TO_REFRESH the icon turns 180°. In REFRESHING_COMPLETE the icon follows the
    // spinning value. Changes are animated rather than jumped.
    val iconRotation by animateFloatAsState(
        targetValue =
            when (state) {
                RefreshState.REFRESHING,
                RefreshState.REFRESHING_COMPLETE -> rotation.value
                RefreshState.RELEASE_TO_REFRESH -> 180f
                else -> 0f
            },
        label = "iconRotation",
    )

    
    // While pulling, the scale is interpolated from progress and clamped for progress above 1.
    // Example: minScale 0.6, maxScale 1.0 and progress 0.5 give 0.8.
    val targetScale =
        when (state) {
            RefreshState.REFRESHING,
            RefreshState.REFRESHING_COMPLETE -> config.maxScale
            else -> (config.minScale + (config.maxScale - config.minScale) * progress)
                .coerceIn(config.minScale, config.maxScale)
        }

    val refreshScale by animateFloatAsState(
        targetValue = targetScale,
        label = "refreshScale",
    )

    
    // Color.Unspecified in config means the theme's primary color is used instead.
    val textColor =
        if (config.textColor != Color.Unspecified) config.textColor
        else MaterialTheme.colorScheme.primary
    val iconColor =
        if (config.iconColor != Color.Unspecified) config.iconColor
        else MaterialTheme.colorScheme.primary
    val progressColor =
        if (config.progressColor != Color.Unspecified) config.progressColor
        else MaterialTheme.colorScheme.primary

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // Only REFRESHING shows the spinner. Every other state, including REFRESHING_COMPLETE,
        // shows its configured icon.
        if (state == RefreshState.REFRESHING) {
            
            CircularProgressIndicator(
                modifier = Modifier.size(config.progressIndicatorSize),
                color = progressColor,
                strokeWidth = config.progressStrokeWidth,
                strokeCap = StrokeCap.Round,
            )
        } else {
            
            Icon(
                imageVector =
                    when (state) {
                        RefreshState.REFRESHING -> config.refreshingIcon
                        RefreshState.REFRESHING_COMPLETE -> config.refreshCompleteIcon
                        RefreshState.RELEASE_TO_REFRESH -> config.releaseToRefreshIcon
                        RefreshState.IDLE -> config.idleIcon
                        RefreshState.PULL_IN_PROGRESS -> config.pullInProgressIcon
                    },
                contentDescription = "Refresh",
                modifier = Modifier
                    .size(config.iconSize)
                    .rotate(iconRotation)
                    .scale(refreshScale),
                tint = iconColor,
            )
        }

        
        // The spacer and text appear in every state, next to either the spinner or the icon.
        Spacer(modifier = Modifier.width(config.spacing))
        Text(
            text =
                when (state) {
                    RefreshState.REFRESHING -> config.refreshingText
                    RefreshState.REFRESHING_COMPLETE -> config.refreshCompleteText
                    RefreshState.RELEASE_TO_REFRESH -> config.releaseToRefreshText
                    RefreshState.IDLE -> config.idleText
                    RefreshState.PULL_IN_PROGRESS -> config.pullInProgressText
                },
            color = textColor,
            fontSize = config.textSize,
            fontWeight = config.textWeight
        )
    }
}

/**
 * Draws the footer at a fixed config.height. AnimatedContent animates between states when the
 * state changes.
 */
@Composable
fun AppDefaultLoadMoreIndicator(
    state: LoadMoreState,
    config: LoadMoreIndicatorConfig = LoadMoreIndicatorConfig()
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(config.height),
        contentAlignment = Alignment.Center
    ) {
        AnimatedContent(
            targetState = state,
            label = "loadMoreStateAnimation"
        ) { currentState ->
            when (currentState) {
                LoadMoreState.NO_MORE_DATA -> {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // The icon is optional, and the spacer is added only with it so the text
                        // is not offset when no icon is set.
                        config.noMoreDataIcon?.let { icon ->
                            Icon(
                                imageVector = icon,
                                contentDescription = "No more data",
                                modifier = Modifier.size(config.iconSize),
                                tint = config.textColor
                            )
                            Spacer(modifier = Modifier.width(config.spacing))
                        }
                        Text(
                            text = config.noMoreDataText,
                            modifier = Modifier.padding(vertical = config.textVerPadding),
                            color = config.textColor,
                            fontSize = config.textSize,
                            fontWeight = config.textWeight,
                            textAlign = TextAlign.Center
                        )
                    }
                }
                LoadMoreState.LOADING_COMPLETE -> {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // Only the complete state falls back to the theme color. The no-more-data
                        // and other states use textColor and iconColor as given.
                        val completeTextColor = if (config.completeTextColor != Color.Unspecified) config.completeTextColor else MaterialTheme.colorScheme.primary
                        config.loadCompleteIcon?.let { icon ->
                            Icon(
                                imageVector = icon,
                                contentDescription = "Load complete",
                                modifier = Modifier.size(config.iconSize),
                                tint = completeTextColor
                            )
                            Spacer(modifier = Modifier.width(config.spacing))
                        }
                        Text(
                            text = config.loadCompleteText,
                            modifier = Modifier.padding(vertical = config.textVerPadding),
                            color = completeTextColor,
                            fontSize = config.textSize,
                            fontWeight = config.textWeight
                        )
                    }
                }
                else -> {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // LOADING puts a spinner before the text, IDLE shows the text alone, and
                        // the pull states show their icon when one is configured.
                        when (currentState) {
                            LoadMoreState.LOADING -> {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(config.progressIndicatorSize),
                                    color = config.progressColor,
                                    strokeWidth = config.progressStrokeWidth
                                )
                                Spacer(modifier = Modifier.width(config.spacing))
                            }
                            LoadMoreState.IDLE -> {}
                            else -> {
                                val icon: ImageVector? = when (currentState) {
                                    LoadMoreState.PULL_IN_PROGRESS ->
                                        config.pullInProgressIcon
                                    LoadMoreState.RELEASE_TO_LOAD ->
                                        config.releaseToLoadIcon
                                    else ->
                                        null
                                }
                                if (icon != null) {
                                    Icon(
                                        imageVector = icon,
                                        contentDescription = "Load more",
                                        modifier = Modifier.size(config.iconSize),
                                        tint = config.iconColor
                                    )
                                    Spacer(modifier = Modifier.width(config.spacing))
                                }
                            }
                        }
                        
                        // The label follows the same state as the icon or spinner beside it.
                        Text(
                            text = when (currentState) {
                                LoadMoreState.PULL_IN_PROGRESS -> config.pullInProgressText
                                LoadMoreState.RELEASE_TO_LOAD -> config.releaseToLoadText
                                LoadMoreState.IDLE -> config.idleText
                                LoadMoreState.LOADING -> config.loadingText
                                else -> ""
                            },
                            color = config.textColor,
                            fontSize = config.textSize,
                            fontWeight = config.textWeight
                        )
                    }
                }
            }
        }
    }
}

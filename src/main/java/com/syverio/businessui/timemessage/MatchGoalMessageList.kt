package com.syverio.businessui.timemessage

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.EaseInCubic
import androidx.compose.animation.core.EaseInOutCubic
import androidx.compose.animation.core.EaseInOutQuad
import androidx.compose.animation.core.EaseInOutQuart
import androidx.compose.animation.core.EaseInOutQuint
import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.EaseInQuart
import androidx.compose.animation.core.EaseInQuint
import androidx.compose.animation.core.EaseOutBack
import androidx.compose.animation.core.EaseOutQuart
import androidx.compose.animation.core.EaseOutQuint
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * A composable component that displays a list of messages with automatic timeout functionality.
 * Messages will be displayed with animations and removed after their timeout period expires.
 * Provides different animation styles based on message type (Standard, Goal, Highlight).
 * Supports scroll-to-latest functionality when new messages are added.
 *
 * @param modifier Modifier for the entire list
 * @param messages List of messages to display.
 * @param itemSpacing Spacing between message items in dp
 * @param enterAnimation Whether to use enter animation when messages appear
 * @param exitAnimation Whether to use exit animation when messages disappear
 * @param animationDelayPerItem Delay between animation of multiple items when they appear simultaneously
 * @param listState LazyListState for access to scroll functions (rememberLazyListState() will be used if not provided)
 * @param contentPadding Content padding to apply to the list
 * @param emptyContent Optional content displayed when message list is empty
 * @param itemContent Composable content for rendering each message item, receives TimedMessage as a parameter
 * @param onMessageExpired Callback function invoked when a message expires, allowing removal from the source list
 */
@Composable
fun TimedMessageList(
    modifier: Modifier = Modifier,
    messages: List<TimedMessage>,
    contentPadding: PaddingValues = PaddingValues(16.dp),
    itemSpacing: Int = 8,
    enterAnimation: Boolean = true,
    exitAnimation: Boolean = true,
    animationDelayPerItem: Long = 50L,
    listState: LazyListState = androidx.compose.foundation.lazy.rememberLazyListState(),
    emptyContent: @Composable BoxScope.() -> Unit = {},
    itemContent: @Composable (message: TimedMessage) -> Unit,
    onMessageExpired: (message: TimedMessage) -> Unit
) {
    // Handle empty state
    AnimatedContent(
        targetState = messages.isEmpty(),
        modifier = modifier,
        transitionSpec = {
            // Custom transition between empty state and content
            fadeIn(
                animationSpec = tween(
                    400,
                    easing = EaseInOutQuart
                )
            ) togetherWith fadeOut(
                animationSpec = tween(
                    400,
                    easing = EaseInOutQuart
                )
            )
        },
        label = "empty-state-transition"
    ) { isEmpty ->
        if (isEmpty) {
            // Only the switch between empty and non-empty crossfades, 400 ms each way; changes
            // between two non-empty lists stay inside this same branch.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                emptyContent()
            }
        } else {
            // Main content with LazyColumn
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // With reverseLayout, index 0 sits at the bottom and later items stack upward, and
                // the BottomCenter box keeps a short list pinned to the bottom edge.
                LazyColumn(
                    state = listState,
                    contentPadding = contentPadding,
                    modifier = Modifier.fillMaxWidth(),
                    reverseLayout = true, // Set reverse layout to true to start from bottom
                    verticalArrangement = Arrangement.spacedBy(itemSpacing.dp)
                ) {
                    // Keys must be unique, since LazyColumn rejects duplicate keys. Keying by id
                    // keeps each item's state attached to its message when others are inserted or
                    // removed.
                    items(
                        items = messages,
                        key = { message -> message.id } // Unique key for each message for animation purposes
                    ) { message ->
                        TimedMessageItem(
                            messages = messages,
                            message = message,
                            animationDelayPerItem = animationDelayPerItem,
                            exitAnimation = exitAnimation,
                            onMessageExpired = onMessageExpired,
                            enterAnimation = enterAnimation,
                            itemContent = itemContent
                        )
                    }
                }

                // Auto-scroll to latest message when new items are added
                LaunchedEffect(messages.size) {
                    // Runs again whenever the count changes, on removals as well as additions.
                    // Replacing a message at the same size does not trigger it, and a size change
                    // mid-scroll cancels and restarts it.
                    scrollToLatest(messages, listState)
                }
            }
        }
    }
}

/**
 * Default animation for standard messages
 */
@Composable
private fun DefaultMessageAnimation(
    message: TimedMessage,
    visibleState: MutableTransitionState<Boolean>,
    enterAnimation: Boolean,
    exitAnimation: Boolean,
    content: @Composable () -> Unit
) {
    // The flags only count together. If either one is true, both the enter and the exit
    // transitions below run; if both are false, visibleState is ignored and the item appears and
    // vanishes at once.
    if (!enterAnimation && !exitAnimation) {
        // Display without animation if both animations are disabled
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Same full-width, TopStart box as the animated branch, so the layout matches either
            // way.
            content()
        }
    } else {
        // The enter transition plays when visibleState's target turns true, and the exit plays
        // when it turns false. The content leaves composition only after the exit finishes.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = fadeIn(
                animationSpec = tween(durationMillis = 400, easing = EaseInOutQuint)
            ) + expandVertically(
                animationSpec = spring(
                    dampingRatio = Spring.DampingRatioMediumBouncy,
                    stiffness = Spring.StiffnessMediumLow
                ),
                expandFrom = Alignment.Top
            ),
            exit = fadeOut(
                animationSpec = tween(
                    durationMillis = EXIT_ANIMATION_DURATION.toInt(),
                    easing = EaseInOutCubic
                )
            ) + shrinkVertically(
                animationSpec = tween(
                    durationMillis = EXIT_ANIMATION_DURATION.toInt(),
                    easing = EaseInOutCubic
                ),
                shrinkTowards = Alignment.Top
            )
        ) {
            // This slide runs on top of the parent's fade and expand. For a 100 px item, enter
            // starts 20 px lower (height / 5) and exit moves 33 px up (-height / 3, integer
            // division). The fade, shrink and slide all last EXIT_ANIMATION_DURATION, so they end
            // together.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateEnterExit(
                        enter = slideInVertically(
                            initialOffsetY = { fullHeight -> fullHeight / 5 },
                            animationSpec = spring(
                                dampingRatio = Spring.DampingRatioLowBouncy,
                                stiffness = Spring.StiffnessMedium
                            )
                        ),
                        exit = slideOutVertically(
                            targetOffsetY = { fullHeight -> -fullHeight / 3 },
                            animationSpec = tween(
                                durationMillis = EXIT_ANIMATION_DURATION.toInt(),
                                easing = EaseInOutCubic
                            )
                        )
                    )
                    .animateContentSize(
                        animationSpec = spring(
                            dampingRatio = Spring.DampingRatioMediumBouncy,
                            stiffness = Spring.StiffnessLow
                        )
                    )
                ,
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        }
    }
}

/**
 * Special animation for goal messages
 */
@Composable
private fun GoalMessageAnimation(
    message: TimedMessage,
    visibleState: MutableTransitionState<Boolean>,
    enterAnimation: Boolean,
    exitAnimation: Boolean,
    content: @Composable () -> Unit
) {
    // Bouncing effect
    val infiniteTransition = androidx.compose.animation.core.rememberInfiniteTransition(label = "bounce")
    // The offset is in pixels, not dp. It is read inside the offset lambda, so the bounce triggers
    // only relayout, not recomposition.
    val offsetY by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = -6f,
        animationSpec = androidx.compose.animation.core.infiniteRepeatable(
            animation = tween(400, easing = EaseInOutQuad),
            repeatMode = androidx.compose.animation.core.RepeatMode.Reverse
        ),
        label = "bounce offset"
    )

    // Bounce, pulse and flash use separate periods (400, 800 and 700 ms each way), so they drift
    // out of phase. All three keep running for as long as the item is composed, including during
    // exit.
    val pulseTransition = androidx.compose.animation.core.rememberInfiniteTransition(label = "pulse")
    // pulseScale is passed to scale() during composition, so each frame of the pulse recomposes
    // this function.
    val pulseScale by pulseTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.03f,
        animationSpec = androidx.compose.animation.core.infiniteRepeatable(
            animation = tween(800, easing = EaseInOutQuad),
            repeatMode = androidx.compose.animation.core.RepeatMode.Reverse
        ),
        label = "pulse scale"
    )

    val flashTransition = androidx.compose.animation.core.rememberInfiniteTransition(label = "flash")
    // The alpha swings between 0.2 and 0.8, so the border is never fully hidden or fully opaque.
    val highlight by flashTransition.animateFloat(
        initialValue = 0.2f, // Initial alpha (lower to start)
        targetValue = 0.8f, // Target alpha (higher to flash)
        animationSpec = androidx.compose.animation.core.infiniteRepeatable(
            animation = tween(700, easing = EaseInOutSine), // Adjust duration and easing to control flash speed
            repeatMode = androidx.compose.animation.core.RepeatMode.Reverse
        ),
        label = "border alpha"
    )

    // Without animations the item keeps the bounce and pulse but draws no flashing border.
    if (!enterAnimation && !exitAnimation) {
        // Display without animation if both animations are disabled
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .offset { IntOffset(0, offsetY.roundToInt()) }
                .scale(pulseScale),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    } else {
        // The exit durations here are fixed at 300 ms rather than EXIT_ANIMATION_DURATION, so
        // changing the constant does not affect them. EaseOutBack makes the scale-in overshoot
        // past 1 before it settles.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = fadeIn(
                animationSpec = tween(400, easing = EaseOutQuart)
            ) + scaleIn(
                animationSpec = tween(500, easing = EaseOutBack),
                initialScale = 0.9f
            ),
            exit = fadeOut(
                animationSpec = tween(300, easing = EaseInQuart)
            ) + scaleOut(
                animationSpec = tween(300, easing = EaseInCubic),
                targetScale = 0.95f
            )
        ) {
            // Offset and scale come before the border, so the border moves and pulses with the
            // content. The 2 dp padding equals the stroke width, which keeps the content off the
            // border.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset { IntOffset(0, offsetY.roundToInt()) }
                    .scale(pulseScale)
                    .border(BorderStroke(2.dp, Color.Green.copy(alpha = highlight)), RoundedCornerShape(8.dp))
                    .padding(2.dp),
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        }
    }
}

/**
 * Special animation for messages that come from highlights
 */
@Composable
private fun HighlightMessageAnimation(
    message: TimedMessage,
    visibleState: MutableTransitionState<Boolean>,
    enterAnimation: Boolean,
    exitAnimation: Boolean,
    content: @Composable () -> Unit
) {
    val infiniteTransition = androidx.compose.animation.core.rememberInfiniteTransition(label = "pulse")
    // A 6% pulse at 700 ms each way gives a 1.4 s full cycle.
    val pulseScale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.06f,
        animationSpec = androidx.compose.animation.core.infiniteRepeatable(
            animation = tween(700, easing = EaseInOutCubic),
            repeatMode = androidx.compose.animation.core.RepeatMode.Reverse
        ),
        label = "pulse scale"
    )

    if (!enterAnimation && !exitAnimation) {
        // Display without animation if both animations are disabled
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer {
                    // graphicsLayer reads the scale in the draw phase, so pulsing only redraws and
                    // never changes the measured size. Scaling is around the centre: a 100 px item
                    // grows 3 px past each edge and can overlap the spacing.
                    scaleX = pulseScale
                    scaleY = pulseScale
                },
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    } else {
        AnimatedVisibility(
            visibleState = visibleState,
            enter = fadeIn(
                animationSpec = tween(400, easing = EaseOutQuint)
            ) + scaleIn(
                animationSpec = spring(
                    dampingRatio = Spring.DampingRatioMediumBouncy,
                    stiffness = Spring.StiffnessMedium
                ),
                initialScale = 0.9f
            ),
            exit = fadeOut(
                animationSpec = tween(300, easing = EaseInOutSine)
            ) + scaleOut(
                animationSpec = tween(300, easing = EaseInCubic),
                targetScale = 0.95f
            )
        ) {
            // graphicsLayer sits before animateContentSize, so the scale applies to the whole
            // size-animated box.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .graphicsLayer {
                        scaleX = pulseScale
                        scaleY = pulseScale
                    }
                    .animateContentSize(
                        animationSpec = spring(
                            dampingRatio = Spring.DampingRatioMediumBouncy,
                            stiffness = Spring.StiffnessLow
                        )
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        }
    }
}

/**
 * Special animation for slide down messages
 */
@Composable
private fun SlideMessageAnimation(
    message: TimedMessage,
    visibleState: MutableTransitionState<Boolean>,
    enterAnimation: Boolean,
    exitAnimation: Boolean,
    content: @Composable () -> Unit
) {
    // This variant has no infinite transitions, so it never animates after entering.
    if (!enterAnimation && !exitAnimation) {
        // Display without animation if both animations are disabled
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    } else {
        // Enter starts half the height lower, e.g. 40 px for an 80 px item. The slide takes 500 ms
        // but the fade only 300 ms, so the item is fully opaque before it stops moving. Exit moves
        // up by half the height in 300 ms.
        AnimatedVisibility(
            visibleState = visibleState,
            enter = fadeIn(
                animationSpec = tween(300, easing = EaseOutQuint)
            ) + slideInVertically(
                initialOffsetY = { fullHeight -> fullHeight / 2 },
                animationSpec = tween(500, easing = EaseOutQuart)
            ),
            exit = fadeOut(
                animationSpec = tween(300, easing = EaseInQuint)
            ) + slideOutVertically(
                targetOffsetY = { fullHeight -> -fullHeight / 2 },
                animationSpec = tween(300, easing = EaseInQuart)
            )
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize(
                        animationSpec = spring(
                            dampingRatio = Spring.DampingRatioMediumBouncy,
                            stiffness = Spring.StiffnessLow
                        )
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        }
    }
}

/**
 * Only DefaultMessageAnimation uses this value, converted to Int for tween. The other variants set
 * their own 300 ms.
 */
private const val EXIT_ANIMATION_DURATION = 300L

/**
 * Creates and returns a manager instance that can be used with the TimedMessageList.
 * This composable function remembers a manager instance across recompositions.
 */
@Composable
fun rememberTimedMessageListManager(): TimedMessageListManager {
    // With no keys, the same manager lives as long as this call site stays in composition. Leaving
    // composition discards it along with its messages, and it is not restored after a
    // configuration change.
    return remember { TimedMessageListManager() }
}

/**
 * A composable component that displays messages managed by a TimedMessageListManager.
 * Automatically handles lifecycle, message expiration, and auto-scrolling.
 *
 * @param modifier Modifier for the entire list
 * @param contentPadding Content padding to apply to the list
 * @param itemSpacing Spacing between message items in dp
 * @param enterAnimation Whether to use enter animation when messages appear
 * @param exitAnimation Whether to use exit animation when messages disappear
 * @param animationDelayPerItem Delay between animation of multiple items when they appear simultaneously
 * @param emptyContent Optional content displayed when message list is empty
 * @param itemContent Composable content for rendering each message item
 * @return The manager instance for adding/removing messages
 */
@Composable
fun timedMessageListWithManager(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(16.dp),
    itemSpacing: Int = 8,
    enterAnimation: Boolean = true,
    exitAnimation: Boolean = true,
    animationDelayPerItem: Long = 50L,
    emptyContent: @Composable BoxScope.() -> Unit = {},
    itemContent: @Composable (message: TimedMessage) -> Unit
): TimedMessageListManager {
    // Create and remember the manager
    val manager = rememberTimedMessageListManager()
    
    // Create the list state
    val listState = androidx.compose.foundation.lazy.rememberLazyListState()
    
    // Capture the current messages
    val messages = manager.messages
    
    // Build the list with the manager's data and callback
    TimedMessageList(
        modifier = modifier,
        messages = messages,
        contentPadding = contentPadding,
        itemSpacing = itemSpacing,
        enterAnimation = enterAnimation,
        exitAnimation = exitAnimation,
        animationDelayPerItem = animationDelayPerItem,
        listState = listState,
        emptyContent = emptyContent,
        itemContent = itemContent,
        onMessageExpired = remember(manager) { { manager.removeMessage(it) } }
    )
    
    // The same remembered instance is returned on every recomposition, so callers can keep adding
    // messages to it.
    return manager
}

/*
 * Shows a vertically paged list of videos, opening on the one whose id matches startVideoId, and
 * sends user actions to VideoDetailVm as intents. VideoDetailScreen collects the view model's
 * UiState, shows toasts for its effects and logs a page-show event once. When listData is present
 * it builds a VerticalPager whose pages are drawn by VideoLoadData. A pointer handler around the
 * pager records each touch's horizontal start and end, and on qualifying pages passes the offset
 * and a computed velocity to handleSwipeGesture. handleSwipeGesture and every page share the
 * isSwipeToComment flag, and page changes are reported to the optional HomeFeedViewModel.
 */
package com.syverio.hot.ui

import android.annotation.SuppressLint
import android.widget.Toast
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.compose.PlayerSurface
import coil3.compose.AsyncImage
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.logE
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.ColorThemeWhiteButtonBG
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.hot.R
import com.syverio.hot.animation.LoadingAnimation
import com.syverio.hot.components.VideoButton
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PostType
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.post.PostResp
import com.syverio.model.post.getKoc
import com.syverio.model.post.isVideoCollection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 视频详情页面 - 支持竖屏视频观看
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@SuppressLint("ReturnFromAwaitPointerEventScope")
@Composable
fun VideoDetailScreen(
    vm: VideoDetailVm = hiltViewModel<VideoDetailVm>(),
    startVideoId: String,
    onBackClick: () -> Unit,
    onToReadClick: () -> Unit,
    recommendViewModel: HomeFeedViewModel?,
) {

    // uiState is a delegated State read, so lambdas below that mention uiState, such as pageCount
    // and the gesture loop, see the latest value when they run rather than the value from this
    // composition.
    val uiState by vm.uiState.collectAsState()
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val coroutineScope = rememberCoroutineScope()
    val commentState = remember { mutableStateOf(false) }
    // Screen width and height come from the configuration in dp and are converted to pixels with
    // the current density. They are the reference sizes handed to the swipe helpers.
    val widthPx = with(LocalDensity.current) { configuration.screenWidthDp.dp.toPx() }
    val heightPx = with(LocalDensity.current) { configuration.screenHeightDp.dp.toPx() }
    // touchStartX and touchEndX are written by the gesture loop and read afterwards by the
    // velocity and swipe helpers. Keeping them in remembered state lets the launched coroutine
    // read the same values the loop wrote.
    val touchStartX = remember { mutableStateOf(0f) }
    val touchEndX = remember { mutableStateOf(0f) }
    // One flag is shared between handleSwipeGesture and every page's VideoLoadData, so a swipe
    // result written by the gesture code is visible to whichever page is on screen.
    val isSwipeToComment = remember { mutableStateOf(false) }

    // Each effect emitted by the view model becomes a short toast. ShowHandler shows the effect's
    // own toString text, and Error shows its msg.
    HandleUiEffect(effect = vm.effect) {
        when (it) {
            is VideoDetailContract.UiEffect.ShowHandler -> {
                Toast.makeText(context, "执行成功 ${it.toString()}", Toast.LENGTH_SHORT).show()
            }

            is VideoDetailContract.UiEffect.Error -> {
                Toast.makeText(context, it.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Keyed on Unit, so the page-show event is sent once while this screen stays in composition.
    // locationOperMgcId is read at that moment, and an empty string is sent if it is null.
    LaunchedEffect(Unit) {
        trackWithLifecycle(
            name = TrackValue.siteDetail_show.value,
            eventType = CountType.Page,
            params = mapOf(
                TrackKey.siteId to AppBuildConfig.siteId,
                TrackKey.operMgcId to (uiState.locationOperMgcId ?: ""),
                TrackKey.contentType to PostType.Video.value.toString()
            )
        )
    }

    // Nothing is drawn until listData is non-null. The sheet and pager states are created inside
    // this block, so they first exist once data arrives.
    uiState.listData?.let {
        // A single bottom-sheet state is shared by all pages. skipPartiallyExpanded makes it open
        // straight to full height.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val pagerState = rememberPagerState(
            initialPage = startVideoId.let {
                // The pager opens on the position of startVideoId in the list. indexOfFirst yields
                // -1 when no item has that id.
                uiState.listData.indexOfFirst { video -> video.id == startVideoId }
            },
            pageCount = { uiState.listData.size })

        // Re-runs every time the settled page changes, reporting the new position to the feed view
        // model. With no feed view model the calls are skipped.
        LaunchedEffect(pagerState.currentPage) {
            if (uiState.listData.isNotEmpty()) {
                // The Triple carries the current page, the size of the list captured by let, and
                // context.primaryName. For example, page 2 of 5 items gives (2, 5, primaryName).
                recommendViewModel?.updateLocationIndex(Triple(first = pagerState.currentPage, second = it.size, third = context.primaryName))
                // The current item's bookId is reported, or an empty string when it is null.
                recommendViewModel?.updateLocationOperMgcId(uiState.listData.get(pagerState.currentPage)?.bookId ?: "")
            }

        }

        // The pointerInput block is keyed on currentPage, so the gesture coroutine restarts on
        // each page change and its checks use the new page number.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(pagerState.currentPage) {
                    // awaitEachGesture restarts this block for every new gesture. The while loop
                    // is therefore left with break after one touch has been handled.
                    awaitEachGesture {
                        while (true) {
                            // With requireUnconsumed = false the down is still seen even when the
                            // pager has already consumed it, so vertical paging and this
                            // horizontal tracking observe the same touch.
                            val down = awaitFirstDown(requireUnconsumed = false)
                            // End is reset to the start position, so a tap with no movement gives
                            // an offset of 0.
                            touchStartX.value = down.position.x
                            touchEndX.value = touchStartX.value // 初始化为downValue
                            // Every drag position is also fed to the tracker together with its
                            // uptime.
                            val velocityTracker = VelocityTracker().apply { addPosition(down.uptimeMillis, down.position) }

                            // drag follows this pointer until it lifts or the drag stops, updating
                            // touchEndX with each move.
                            val upOrCancel = drag(down.id) { change ->
                                touchEndX.value = change.position.x
                                velocityTracker.addPosition(change.uptimeMillis, change.position)
                            }
                            //首尾先不处理
                            if ((uiState.listData.size <= pagerState.currentPage ||
                                    uiState.listData.size <= pagerState.currentPage -1 ||
                                    pagerState.currentPage == 0 ) 
                                ) {
                                // The outer condition holds on page 0 or on a page index at or
                                // past the list size. Here the swipe is handled only when page 0
                                // is also the last page. Example: a one-item list on page 0 is
                                // handled, while a five-item list on page 0 is not.
                                if( pagerState.currentPage == uiState.listData.size -1  ) {
                                    // On this path the velocity and swipe handling run directly
                                    // inside the gesture coroutine instead of in a launched one.
                                    val (xVel, yVel) = calculateAndLogSwipeVelocity(
                                        touchStartX, touchEndX, coroutineScope, widthPx
                                    )

                                    handleSwipeGesture(
                                        deltaX = touchEndX.value - touchStartX.value,
                                        deltaY = xVel,
                                        widthPx = widthPx,
                                        heightPx = heightPx,
                                        isSwipeToComment,
                                        handleIntent = vm::handleIntent,
                                        coroutineScope = coroutineScope,
                                    )
                                }

                                // Every touch that meets the outer condition ends here, whether or
                                // not it was handled.
                                break
                            }

                            // By this point currentPage is at least 1 and below the list size,
                            // because other values exited through the branch above. Indexing
                            // listData here therefore stays in range.
                            if (upOrCancel != null && pagerState.currentPage.let { uiState.listData[it] } != null) {

                                    // The swipe work is launched in the composition's scope, so it
                                    // can finish even after pointerInput restarts on a page
                                    // change.
                                    coroutineScope.launch {
                                        val (xVel, yVel) = calculateAndLogSwipeVelocity(
                                            touchStartX, touchEndX, coroutineScope, widthPx
                                        )

                                        handleSwipeGesture(
                                            deltaX = touchEndX.value - touchStartX.value,  // 直接计算偏移
                                            deltaY = xVel,  // xVel 传给 y 轴，用于判断评论或上下滑
                                            widthPx = widthPx,
                                            heightPx = heightPx,
                                            isSwipeToComment,
                                            handleIntent = vm::handleIntent,
                                            coroutineScope = coroutineScope,
                                        )
                                    }
                                

                                // Leaving the loop ends this gesture, and awaitEachGesture then
                                // waits for the next one.
                                break
                            }
                        }
                    }
                }
        ) {
            // 使用PagerState控制视频详情切换
            VerticalPager(
                state = pagerState,
                key = { it } // 使用页面位置作为key
            ) { pageIndex ->
                VideoLoadData(
                    modifier = Modifier,
                    uiState = uiState,
                    startVideoId = startVideoId,
                    onBackClick = onBackClick,
                    onToReadClick = onToReadClick,
                    vm = vm,
                    handleIntent = vm::handleIntent,
                    sheetState = sheetState,
                    pageIndex = pageIndex,
                    isSwipeToComment = isSwipeToComment,
                    coroutineScope = coroutineScope
                )
            }
        }
    }
}

/**
 * Draws one pager page. It resolves the item and next-item poster for pageIndex, decides whether
 * this page is the active player page, and turns each item callback into a VideoDetailContract
 * intent.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun VideoLoadData(
    modifier: Modifier,
    uiState: VideoDetailContract.UiState,
    startVideoId: String,
    onBackClick: () -> Unit,
    onToReadClick: () -> Unit,
    vm: VideoDetailVm,
    handleIntent: (VideoDetailContract.UiIntent) -> Unit,
    sheetState: SheetState,
    pageIndex: Int,
    isSwipeToComment: MutableState<Boolean>,
    coroutineScope: CoroutineScope
) {
    // A pager page exists only when listData has items, so the divisor is nonzero. Because
    // pageIndex stays below the size, pos equals pageIndex. For example, 5 items and page 3 give
    // pos 3.
    val pos = pageIndex % uiState.listData.size
    val item = uiState.listData.get(pos)
    // startIndex is used only as the fallback for nextVideo and is -1 when startVideoId is not in
    // the list.
    val startIndex =
        uiState.listData.indexOfFirst { it.id == startVideoId }
    // On the last page this wraps to the first item. Otherwise it picks the item after pageIndex,
    // and falls back to the start item when there is none. Example: 5 items gives page n item
    // n + 1's poster and page 4 item 0's.
    val nextVideo =
        if (pageIndex == uiState.listData.size - 1) uiState.listData.getOrNull(
            0
        ) else uiState.listData.getOrNull(pageIndex + 1).let {
            if (it == null) uiState.listData[startIndex] else it
        }

    // BoxWithConstraints supplies maxWidth and maxHeight, which are passed as the item's size.
    BoxWithConstraints {
        // showVideo and isActive share one expression. Since pageIndex is always below the list
        // size, the size comparisons are false, and the result depends only on currentIndex ==
        // pageIndex. For example, page 2 with currentIndex 2 is active, and page 3 is not. nextImg
        // becomes an empty string when no next item exists, and the three navigation callbacks are
        // passed as lambdas that do nothing. When playback ends, PreloadNextPageWithIndex is sent
        // with the current item and pageIndex.
        VideoDetailItem(
            modifier = modifier,
            item = item,
            nextImg = nextVideo?.poster ?: "",
            showVideo = (pageIndex >= uiState.listData.size && pageIndex >= uiState.listData.size* 2) || uiState.currentIndex == pageIndex,
            exoPlayer = uiState.exoPlayer,
            height = maxHeight,
            width = maxWidth,
            innerPadding = uiState.innerPadding,
            isActive = pageIndex >= uiState.listData.size && pageIndex >= uiState.listData.size*2 || uiState.currentIndex == pageIndex,
            vm = vm,
            handleIntent = handleIntent,
            sheetState = sheetState,
            uiState = uiState,
            onBackClick = onBackClick,
            onToReadClick = onToReadClick,
            onItemLike = {
                handleIntent(
                    VideoDetailContract.UiIntent.ItemLike(
                        isLike = it
                    )
                )
            },
            onItemFavorite = { itemId, contentType ->
                handleIntent(
                    VideoDetailContract.UiIntent.ItemFavorite(
                        itemId,
                        contentType
                    )
                )
            },
            onClickMoreButton = {
                handleIntent(
                    VideoDetailContract.UiIntent.OnClickMoreButton(
                        item
                    )
                )
            },
            onNavigateToCollectionDetail = {},
            onNavigateToKocProfile = {},
            onNavigateToUserProfile = {},
            onPlayEnd = {
                handleIntent(
                    VideoDetailContract.UiIntent.PreloadNextPageWithIndex(
                        item,
                        pageIndex
                    )
                )
            }
        )
    }
}

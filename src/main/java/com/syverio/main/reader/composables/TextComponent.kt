/*
 * Renders book chapter text in one of two modes chosen by ContentText: a vertically scrolling list
 * of whole chapters, or a horizontal pager of screen-sized pages. In scroll mode, the first and
 * last visible list indexes are watched to report the current chapter and to ask for the previous
 * or next chapter near either end. In page mode, slipText and getSlipString split the chapter with
 * a TextMeasurer into strings that each fit the drawable area, on a background coroutine. The
 * resulting page list and a freshly built PagerState are shared state that the tap handlers
 * lastPage and nextPage read to turn pages or switch chapters.
 */
package com.syverio.main.reader.composables

import android.graphics.Bitmap
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.isUnspecified
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.core.net.toFile
import coil3.compose.rememberAsyncImagePainter
import com.syverio.common.util.Logger
import com.syverio.main.reader.settings.SettingState
import com.syverio.model.book.BookChaptersResp
import com.syverio.model.commontypes.JumpChapterType
import com.syverio.model.commontypes.PageLoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Chooses scroll or page mode and builds the padding for both. When keepScreenOn is set, the given
 * padding is widened by the display cutout insets on the left and right; otherwise it is passed
 * through unchanged.
 */
@Composable
fun ContentText(
    content: List<BookChaptersResp>,
    endLoadState: PageLoadState,
    noMoreEnd: Boolean,
    onClickLastChapter: () -> Unit,
    onClickNextChapter: () -> Unit,
    preLoadChapter: (mode: JumpChapterType) -> Unit,
    onCurrentChapterChange: (isUpper: Boolean, data: BookChaptersResp) -> Unit,
    fontSize: TextUnit,
    fontLineHeight: TextUnit,
    readingProgress: Float,
    isPageFlipMode: Boolean,
    isUsingClickFlip: Boolean,
    isRealSlip: Boolean,
    flipAnime: String,
    fastChapterChange: Boolean,
    onChapterReadingProgressChange: (rate: Float) -> Unit,
    changeIsImmersive: () -> Unit,
    paddingValues: PaddingValues,
    keepScreenOn: Boolean,
    settingState: SettingState,
    lazyListState: LazyListState,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    val top = paddingValues.calculateTopPadding()
    val bottom = paddingValues.calculateBottomPadding()
    // Left and right are both resolved as Ltr, so start is always the physical left edge. The
    // cutout inset comes in pixels and is turned into dp through the current density.
    val left =
        paddingValues.calculateStartPadding(LayoutDirection.Ltr) + density.run {
            WindowInsets.displayCutout.getLeft(
                this,
                LayoutDirection.Ltr,
            ).toDp()
        } // 适应刘海屏
    val right =
        paddingValues.calculateEndPadding(LayoutDirection.Ltr) + density.run {
            WindowInsets.displayCutout.getRight(
                this,
                LayoutDirection.Ltr,
            ).toDp()
        }
    val cutoutPaddingValues =
        PaddingValues(
            start = left,
            top = top,
            end = right,
            bottom = bottom,
        )
    // Scroll mode gets the whole chapter list, while page mode below gets only one chapter string.
    if (!isPageFlipMode) {
        // The clickable has no indication and its own remembered interaction source, so a tap on
        // the list toggles immersive mode without a ripple.
        ScrollContentTextComponent(
            lazyListState =
                lazyListState,
            modifier =
                modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = changeIsImmersive),
            paddingValues =
                if (keepScreenOn) cutoutPaddingValues else paddingValues,
            content =
                content,
            fontSize =
                fontSize,
            fontLineHeight =
                fontLineHeight,
            readingProgress =
                readingProgress,
            onChapterReadingProgressChange =
                onChapterReadingProgressChange,
            onPreviousChapter =
                onClickLastChapter,
            onNextChapter =
                onClickNextChapter,
            endLoadState =
                endLoadState,
            noMoreEnd = noMoreEnd,
            preLoadChapter = preLoadChapter,
            onCurrentChapterChange = onCurrentChapterChange,
            settingState = settingState,
        )
    } else {
        // Only the first chapter's text is paginated; an empty list gives an empty string, which
        // produces no pages.
        SimpleFlipPageTextComponent(
            modifier = Modifier.fillMaxSize(),
            content = content.firstOrNull()?.longChapterContentString ?: "",
            onClickLastChapter = onClickLastChapter,
            onClickNextChapter = onClickNextChapter,
            fontSize = fontSize,
            fontLineHeight = fontLineHeight,
            readingProgress = readingProgress,
            isUsingClickFlip = isUsingClickFlip,
            isRealSlip = isRealSlip,
            flipAnimation = flipAnime,
            fastChapterChange = fastChapterChange,
            onChapterReadingProgressChange = onChapterReadingProgressChange,
            changeIsImmersive = changeIsImmersive,
            paddingValues = if (keepScreenOn) cutoutPaddingValues else paddingValues,
            settingState = settingState,
        )
    }
}

/**
 * Shows loaded chapters as LazyColumn items, one item per chapter, above an optional fixed
 * background. It reports visible-chapter changes upward and appends status items for loading,
 * failure and end of book.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ScrollContentTextComponent(
    lazyListState: LazyListState,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues,
    content: List<BookChaptersResp>,
    fontSize: TextUnit,
    fontLineHeight: TextUnit,
    readingProgress: Float,
    onChapterReadingProgressChange: (Float) -> Unit,
    onPreviousChapter: () -> Unit,
    onNextChapter: () -> Unit,
    endLoadState: PageLoadState,
    noMoreEnd: Boolean,
    preLoadChapter: (mode: JumpChapterType) -> Unit,
    onCurrentChapterChange: (isUpper: Boolean, data: BookChaptersResp) -> Unit,
    settingState: SettingState,
) {
    val density = LocalDensity.current
    val context = LocalContext.current
    // Screen height in physical pixels; it sets the background image height and is the period of
    // the background offset wrap below.
    val screenHeight = context.resources.displayMetrics.heightPixels

    // 监听首部可见index,发起加载上一章节
    val firstOfVisibleIndex: State<Int> = remember { derivedStateOf { lazyListState.firstVisibleItemIndex } }
    // Reruns each time the first visible index changes. It reports that chapter with isUpper true,
    // and at index 0 it asks for the previous chapter so it can be prepended before the user
    // reaches the top.
    LaunchedEffect(firstOfVisibleIndex.value) {
        Logger.e("长篇阅读器首个可见变化-${firstOfVisibleIndex.value} 总大小${content.size}")
        content.getOrNull(firstOfVisibleIndex.value)?.let {
            onCurrentChapterChange(true, it)
        }
        if (firstOfVisibleIndex.value == 0) {
            preLoadChapter(JumpChapterType.UPPER)
        }
    }
    // 监听末尾可见index,发起加载下一章节
    val lastOfVisibleIndex: State<Int> =
        remember {
            derivedStateOf {
                // Falls back to 0 when no item is laid out, which is the same value as a real
                // first item.
                lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            }
        }
    // Reports the bottom-most visible chapter with isUpper false. Status items sit after the
    // chapters, so their indexes are at or beyond content.size, getOrNull yields null for them,
    // and no chapter is reported.
    LaunchedEffect(lastOfVisibleIndex.value) {
        Logger.e("长篇阅读器末尾可见变化-${lastOfVisibleIndex.value} 总大小${content.size}")
        content.getOrNull(lastOfVisibleIndex.value)?.let {
            onCurrentChapterChange(false, it)
        }
        // With 3 chapters, seeing index 2 asks for the next chapter. A visible status item has a
        // larger index and does not trigger this.
        if (lastOfVisibleIndex.value == content.size - 1) {
            preLoadChapter(JumpChapterType.NEXT)
        }
    }
    // The background is drawn before the list, so it lies behind the text in the parent's stacking
    // order.
    if (settingState.enableBackgroundImage) {
        val backgroundUri = settingState.backgroundImageUri.toString()
        if (backgroundUri.isEmpty()) {
            // An empty URI falls back to a 100x100 white bitmap, which Crop stretches to fill the
            // screen-sized box.
            Image(
                bitmap =
                    Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
                        .apply {
                            eraseColor(Color.White.toArgb())
                        }.asImageBitmap(),
                contentDescription = null,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(with(density) { screenHeight.toDp() })
                        // 加在y轴上进行偏移,看起来是才是背景图固定
                        .offset(
                            y =
                                with(density) {
                                    val offset: Int =
                                        lazyListState.layoutInfo.visibleItemsInfo.getOrNull(0)?.offset
                                            ?: 0
                                    // Kotlin's % keeps the sign of the dividend, and the item
                                    // offset is zero or negative while scrolled. For a screen
                                    // height of 2000 and an offset of -2500, -2500 % 2000 = -500,
                                    // giving 1500. The shift therefore moves in step with the list
                                    // and wraps every screen height.
                                    val value: Int = (offset % screenHeight) + screenHeight
                                    value.toDp()
                                },
                        ),
                contentScale = ContentScale.Crop,
            )
        } else {
            // Loads the chosen background through Coil with the same height and scroll-linked
            // offset as the fallback bitmap.
            Image(
                painter = rememberAsyncImagePainter(model = settingState.backgroundImageUri),
                contentDescription = null,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(with(density) { screenHeight.toDp() })
                        // 加在y轴上进行偏移,看起来是才是背景图固定
                        .offset(
                            y =
                                with(density) {
                                    val offset: Int =
                                        lazyListState.layoutInfo.visibleItemsInfo.getOrNull(0)?.offset
                                            ?: 0
                                    val value: Int = (offset % screenHeight) + screenHeight
                                    value.toDp()
                                },
                        ),
                contentScale = ContentScale.Crop,
            )
        }
    }
    // Providing null removes the overscroll effect, so the list stops flat at either end.
    CompositionLocalProvider(
        LocalOverscrollConfiguration provides null,
    ) {
        // Only vertical padding goes on the list itself; horizontal padding is applied inside each
        // item.
        LazyColumn(
            modifier =
                modifier
                    .padding(
                        top = paddingValues.calculateTopPadding(),
                        bottom = paddingValues.calculateBottomPadding(),
                    ),
            state = lazyListState,
        ) {
            // Keys use the chapter id, or the position when id is null. A stable key lets the list
            // keep the item the user is reading in place when a chapter is inserted above it.
            itemsIndexed(
                content,
                key = { index: Int, item: BookChaptersResp -> item.id ?: index },
            ) { _, item ->
                BasicContentComponent(
                    modifier =
                        Modifier.padding(
                            start = paddingValues.calculateStartPadding(LayoutDirection.Ltr),
                            end = paddingValues.calculateEndPadding(LayoutDirection.Ltr),
                        ),
                    text = item.longChapterContentString,
                    fontSize = fontSize,
                    lineHeight = fontLineHeight,
                    color =
                        if (settingState.textColor.isUnspecified) {
                            // An unspecified setting color falls back to the theme's onBackground
                            // color.
                            MaterialTheme.colorScheme.onBackground
                        } else {
                            settingState.textColor
                        },
                )
            }
            // An empty item still takes a list index, so while loading, the last visible index can
            // move past the last chapter.
            if (endLoadState == PageLoadState.Loading) {
                item(key = "LOADING") {
                }
            }
            if (endLoadState == PageLoadState.Failed) {
                // The retry row receives preLoadChapter so it can ask for the chapter again.
                item(key = "FAILED") {
                    ScrollContentRetryItem(preLoadChapter)
                }
            }
            if (noMoreEnd) {
                // An empty marker item shown once no further chapter exists.
                item(key = "END") {
                }
            }
        }
    }
}

/**
 * Paginates one chapter string to the screen and shows it in a HorizontalPager. It repaginates
 * when text, font size, line height or drawable size change, and keeps the reader near the same
 * text afterwards. Taps on the left or right side turn pages or switch chapters, depending on the
 * flags.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SimpleFlipPageTextComponent(
    modifier: Modifier,
    content: String,
    onClickLastChapter: () -> Unit,
    onClickNextChapter: () -> Unit,
    fontSize: TextUnit,
    fontLineHeight: TextUnit,
    readingProgress: Float,
    isUsingClickFlip: Boolean,
    isRealSlip: Boolean,
    flipAnimation: String,
    fastChapterChange: Boolean,
    onChapterReadingProgressChange: (Float) -> Unit,
    changeIsImmersive: () -> Unit,
    paddingValues: PaddingValues,
    settingState: SettingState,
) {
    val textMeasurer = rememberTextMeasurer()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Holds the combined hash of the text, style and size used for the last pagination; 0 until
    // the first run.
    val currentSlipTextConfig: MutableIntState = remember { mutableIntStateOf(0) }

    // The running pagination coroutine, kept so a newer configuration can cancel it.
    val slipTextJob: MutableState<Job?> = remember { mutableStateOf(null) }
    // The coroutine that replaces the pager state after pagination; a newer pagination cancels it.
    val resumedReadingProgressJob: MutableState<Job?> = remember { mutableStateOf(null) }
    // Drawable area in pixels, written during composition below and read by the pagination effect.
    val textConstraints: MutableState<Constraints?> = remember { mutableStateOf(null) }
    // Base text style, written during composition below; pagination waits until it is set.
    val paragraphStyle: MutableState<TextStyle?> = remember { mutableStateOf(null) }
    // Current pages, each a consecutive slice of the chapter text or an image piece.
    val slippedTextList: MutableState<List<String>> = remember { mutableStateOf(emptyList()) }

    // The whole PagerState is swapped after each pagination, since page count and start page come
    // from the new page list. It starts with zero pages.
    val pagerState: MutableState<PagerState> = remember { mutableStateOf(PagerState { 0 }) }
    // Character index in the chapter where the current page began before repagination.
    val readingPageFistCharOffset: MutableIntState = remember { mutableIntStateOf(0) }
    // False until the first pagination has set the page; it selects how the target page is found.
    val resumedReadingProgress: MutableState<Boolean> = remember { mutableStateOf(false) }

    // Keys cover every input that changes page breaks. Since textConstraints and paragraphStyle
    // are set later in the same composition, the first run can see null and skip, then run again
    // once the keys change.
    LaunchedEffect(
        content,
        paragraphStyle.value,
        fontLineHeight,
        fontSize,
        textConstraints.value?.maxHeight,
        textConstraints.value?.maxWidth,
    ) {
        // 待加载内容更变
        val contentStyleHash = content.hashCode() + fontLineHeight.value.hashCode() + fontSize.value.hashCode()
        val maxHeight = textConstraints.value?.run { this.maxHeight }
        val maxWidth = textConstraints.value?.run { this.maxWidth }
        if (textConstraints.value != null && paragraphStyle.value != null) {
            // 通过配置的hash判断是否发生变化
            if (contentStyleHash + (maxHeight?.hashCode() ?: 0) + (maxWidth?.hashCode() ?: 0) != currentSlipTextConfig.intValue) {
                currentSlipTextConfig.intValue = contentStyleHash + (maxHeight?.hashCode() ?: 0) + (maxWidth?.hashCode() ?: 0)
                // Cancelling the older job keeps a slower, stale pagination from overwriting newer
                // pages.
                slipTextJob.value?.cancel()
                slipTextJob.value =
                    scope.launch(Dispatchers.IO) {
                        val pages =
                            slipText(
                                textMeasurer = textMeasurer,
                                constraints = textConstraints.value ?: return@launch,
                                text = content,
                                style = (paragraphStyle.value ?: return@launch).copy(fontSize = fontSize, lineHeight = fontLineHeight),
                            )
                        // Stops here if a newer configuration cancelled this job during measuring,
                        // before any shared state is written.
                        ensureActive()
                        // 记录当前页首字的位置,重新分页后定位回该页
                        readingPageFistCharOffset.intValue =
                            slippedTextList.value.take(pagerState.value.currentPage).sumOf { it.length }
                        slippedTextList.value = pages

                        // The pager state is swapped in a child launch on the composition's own
                        // scope rather than on the IO thread.
                        resumedReadingProgressJob.value?.cancel()
                        resumedReadingProgressJob.value =
                            scope.launch {
                                // On the first pagination, a saved progress of 0.5 over 11 pages
                                // gives page (0.5 * 10).toInt() = 5.
                                val targetPage =
                                    if (!resumedReadingProgress.value) {
                                        // 首次分页按已保存的阅读进度恢复
                                        (readingProgress * (pages.size - 1)).toInt()
                                    } else {
                                        // Finds the page whose running length first passes the
                                        // saved offset. With page lengths 300, 300, 300 and offset
                                        // 450, the totals are 300 (not past) then 600, so page 1
                                        // is chosen. No match gives -1, which the clamp turns into
                                        // 0.
                                        var charCount = 0
                                        pages.indexOfFirst { page ->
                                            charCount += page.length
                                            charCount > readingPageFistCharOffset.intValue
                                        }
                                    }
                                // The clamp keeps the page within 0 to size-1, and within 0 to 0
                                // when there are no pages.
                                pagerState.value =
                                    PagerState(currentPage = targetPage.coerceIn(0, (pages.size - 1).coerceAtLeast(0))) { pages.size }
                                // Later repaginations, such as a font size change, now position by
                                // character offset instead of the saved progress.
                                resumedReadingProgress.value = true
                            }
                    }
            }
        }
    }
    // Reports progress as currentPage / (pageCount - 1), so page 3 of 5 gives 0.75. A single page
    // reports 1f.
    LaunchedEffect(pagerState.value.currentPage, pagerState.value.pageCount) {
        if (pagerState.value.pageCount != 1) {
            onChapterReadingProgressChange(pagerState.value.currentPage.toFloat() / (pagerState.value.pageCount - 1))
        } else {
            onChapterReadingProgressChange(1f)
        }
    }

    // 可绘制区域:屏幕尺寸减去内边距
    run {
        // The drawable area is the full screen pixel size minus padding, with an extra 10dp taken
        // off the height as margin.
        val displayMetrics = LocalContext.current.resources.displayMetrics
        val maxWidth =
            displayMetrics.widthPixels -
                with(LocalDensity.current) {
                    (paddingValues.calculateStartPadding(LayoutDirection.Ltr) + paddingValues.calculateEndPadding(LayoutDirection.Ltr)).toPx()
                }.toInt()
        val maxHeight =
            displayMetrics.heightPixels -
                with(LocalDensity.current) {
                    (paddingValues.calculateTopPadding() + paddingValues.calculateBottomPadding() + 10.dp).toPx()
                }.toInt()
        // Runs on every recomposition. Under the default structural policy, assigning an equal
        // Constraints does not notify readers, so the effect keys stay the same.
        textConstraints.value = Constraints(maxWidth = maxWidth, maxHeight = maxHeight)
    }
    // Pagination uses bodyMedium with fontSize and lineHeight overridden; font weight and family
    // from settings are applied only when drawing.
    paragraphStyle.value = MaterialTheme.typography.bodyMedium

    // 使用remember to avoid creating a new instance in each recomposition
    val interactionSource = remember { MutableInteractionSource() }

    // The drag delta is ignored; the draggable exists only for its onDragStopped fling check.
    val state =
        rememberDraggableState { delta ->
        }
    // The tap handler below outlives recompositions, so it reads the latest callback.
    val currentChangeIsImmersive: State<() -> Unit> = rememberUpdatedState(changeIsImmersive)
    // The pager scrolls horizontally by swipe. The draggable and the tap detector add
    // vertical-fling and tap handling on top.
    HorizontalPager(
        modifier =
            modifier
                .draggable(
                    state = state,
                    orientation = Orientation.Vertical,
                    enabled = isUsingClickFlip,
                    interactionSource = interactionSource, // 使用 remember 后的实例
                    onDragStopped = { velocity ->
                        if (abs(velocity) > 60f) {
                            // A vertical fling faster than 60 toggles immersive mode; this works
                            // only while click flip is enabled, because the draggable is disabled
                            // otherwise.
                            changeIsImmersive()
                        }
                    },
                )
                .pointerInput(
                    isUsingClickFlip,
                    flipAnimation,
                    fastChapterChange,
                ) {
                    // The pointerInput keys restart the detector when the flip flags change, so
                    // the tap lambda sees current flag values.
                    detectTapGestures(
                        onTap = { value ->
                            // 点击逻辑
                            if (isUsingClickFlip) {
                                // The left 42.5% of the screen width goes back a page. On a 1080
                                // px wide screen, taps at x <= 459 go back and the rest go
                                // forward.
                                if (value.x <= context.resources.displayMetrics.widthPixels * 0.425) {
                                    lastPage(scope, fastChapterChange, onClickLastChapter, pagerState, slippedTextList)
                                } else {
                                    nextPage(scope, fastChapterChange, onClickNextChapter, pagerState, slippedTextList)
                                }
                            } else {
                                // Reads the callback through rememberUpdatedState, because this
                                // tap lambda persists until a key changes.
                                currentChangeIsImmersive.value()
                            }
                        },
                    )
                },
        state = pagerState.value,
    ) { index ->
        Box(modifier = Modifier.fillMaxSize()) {
            // Each page draws its own background, so the image moves with the page during a swipe.
            if (settingState.enableBackgroundImage) {
                if (settingState.backgroundImageUri.toString().isEmpty()) {
                    Image(
                        bitmap =
                            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
                                .apply {
                                    eraseColor(Color.White.toArgb())
                                }.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    Image(
                        painter = rememberAsyncImagePainter(model = settingState.backgroundImageUri),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
            // The index may outrun the page list while a new pagination is being applied; the page
            // then shows an empty string.
            BasicContentComponent(
                modifier = modifier.fillMaxSize().padding(paddingValues),
                text = slippedTextList.value.getOrNull(index) ?: "",
                fontSize = fontSize,
                lineHeight = fontLineHeight,
                fontWeight = FontWeight(settingState.fontWeigh.toInt()),
                fontFamily =
                    settingState.fontFamilyUri.run {
                        // A non-empty font URI is converted to a File and loaded as the font;
                        // otherwise the theme body font family is used.
                        if (toString().isEmpty()) MaterialTheme.typography.bodyMedium.fontFamily else FontFamily(Font(toFile()))
                    },
                color =
                    if (settingState.textColor.isUnspecified) {
                        MaterialTheme.colorScheme.onBackground
                    } else {
                        settingState.textColor
                    },
            )
        }
    }
}

/**
 * Goes back one page with animation. On the first page it asks for the previous chapter, but only
 * when fastChapterChange is on and pages exist.
 */
private fun lastPage(
    scope: CoroutineScope,
    fastChapterChange: Boolean,
    onClickLastChapter: () -> Unit,
    pagerState: MutableState<PagerState>,
    slippedTextList: MutableState<List<String>>,
) {
    if (pagerState.value.currentPage != 0) {
        // animateScrollToPage suspends, so it runs in the given scope. The target is read from the
        // pager state current at launch time.
        scope.launch {
            pagerState.value.animateScrollToPage(
                page = pagerState.value.currentPage - 1,
            )
        }
    } else {
        if (fastChapterChange && slippedTextList.value.isNotEmpty()) {
            onClickLastChapter()
        }
    }
}

/**
 * Moves forward one page. On the last page it asks for the next chapter under the same conditions
 * as lastPage.
 */
private fun nextPage(
    scope: CoroutineScope,
    fastChapterChange: Boolean,
    onClickNextChapter: () -> Unit,
    pagerState: MutableState<PagerState>,
    slippedTextList: MutableState<List<String>>,
) {
    // With 5 pages, page 3 moves to 4, while page 4 fails 5 < 5 and falls through to the chapter
    // switch.
    if (pagerState.value.currentPage + 1 < pagerState.value.pageCount) {
        scope.launch {
            pagerState.value.animateScrollToPage(
                page = pagerState.value.currentPage + 1,
            )
        }
    } else {
        if (fastChapterChange && slippedTextList.value.isNotEmpty()) {
            onClickNextChapter()
        }
    }
}

/**
 * Thin wrapper around Text that fills the given space, aligns to the start and exposes the
 * reader's font settings.
 */
@Composable
fun BasicContentComponent(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit,
    lineHeight: TextUnit,
    color: Color,
    maxLines: Int = Int.MAX_VALUE,
    fontWeight: FontWeight? = FontWeight.Normal,
    fontFamily: FontFamily? = null,
    letterSpace: TextUnit = TextUnit.Unspecified,
) {
    Text(
        text = text,
        modifier = modifier.fillMaxSize(),
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpace,
        textAlign = TextAlign.Start,
        lineHeight = lineHeight,
        maxLines = maxLines,
    )
}

/**
 * Splits text into screen-sized pages. Pieces between "[image]" markers are paginated separately,
 * so a page never mixes text from both sides of a marker.
 */
fun slipText(
    textMeasurer: TextMeasurer,
    constraints: Constraints,
    text: String,
    style: TextStyle,
): List<String> {
    val result: MutableList<String> = mutableListOf()
    // Splitting "A[image]B" yields "A" and "B"; empty pieces from adjacent or edge markers are
    // dropped.
    text.split("[image]").filter { it.isNotEmpty() }.forEach {
        if (!(it.trim().startsWith("http://") || it.trim().startsWith("https://"))) {
            result.addAll(
                textMeasurer.measure(
                    text = it,
                    style = style,
                    constraints = constraints,
                ).getSlipString(
                    text = it,
                    constraints = constraints,
                ),
            )
        } else {
            result.add(it)
        }
    }
    return result
}

fun TextLayoutResult.getSlipString(
    text: String,
    constraints: Constraints,
): List<String> {
    val contentHtmlList = mutableListOf<String>()
    var lastParagraphStartLine = 0

    // Returns the text of one page starting at lineStart and, as a side effect, moves
    // lastParagraphStartLine to the first line of the next page.
    fun getNotOverflowText(lineStart: Int): String {
        // Finds the last line of the page that starts at lineStart.
        fun getNotOverflowLine(lineStart: Int): Int {
            fun isLineOverflow(
                paragraphTop: Float,
                excessiveLine: Int,
            ): Boolean {
                // A line overflows when its bottom is below this page's top plus the allowed
                // height.
                return getLineBottom(excessiveLine) > paragraphTop + constraints.maxHeight
            }

            // Page windows are measured from the top of their first line, so each page is given
            // the full maxHeight.
            val paragraphTop = getLineTop(lineStart)
            val searchPosition = Offset(constraints.maxWidth.toFloat(), constraints.maxHeight + paragraphTop)
            var bottom =
                getLineForOffset(
                    getOffsetForPosition(searchPosition),
                )
            // getLineForOffset拿到的行即便超出边界也包含在内,所以越界则逐行回退直到不越界
            while (isLineOverflow(paragraphTop = paragraphTop, excessiveLine = bottom)) {
                bottom--
            }
            return bottom
        }

        // Character offset where the page's first line starts.
        val textStart = getLineStart(lineStart)
        lastParagraphStartLine = getNotOverflowLine(lineStart)
        // visibleEnd = false keeps trailing whitespace and line breaks, so consecutive slices join
        // back into the original text and their lengths can be summed as offsets.
        val textEnd =
            getLineEnd(
                lastParagraphStartLine,
                visibleEnd = false,
            )
        // The next page begins on the line after the last one that fit.
        lastParagraphStartLine++
        return text.slice(textStart until textEnd)
    }

    // Ends when the next start line equals lineCount, that is, when the last line has been placed
    // on a page.
    while (lastParagraphStartLine != lineCount) {
        contentHtmlList.add(getNotOverflowText(lastParagraphStartLine))
    }
    // Pages holding only whitespace are dropped from the result.
    return contentHtmlList.filter { it.isNotBlank() }
}

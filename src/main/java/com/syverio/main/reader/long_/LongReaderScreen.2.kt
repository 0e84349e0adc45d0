package com.syverio.main.reader.long_

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
import com.syverio.main.longReader.BottomContent
import com.syverio.main.longReader.LongReaderContract
import com.syverio.main.reader.composables.ContentText
import com.syverio.main.reader.settings.SettingState
import com.syverio.model.book.BookChaptersResp
import com.syverio.model.book.ChangeSettingBean
import com.syverio.model.commontypes.JumpChapterType
import com.syverio.model.commontypes.PageLoadState
import androidx.compose.foundation.lazy.LazyListState

/**
 * Reader body: the retry text on failure, otherwise the loading view, the chapter
 * content with its indicators, the chapter-list scrim, the bottom bar and the
 * more-options sheet.
 */
@Composable
fun Content(
    isImmersive: Boolean,
    showMoreSheet: Boolean,
    moreBottomSheetState: SheetState,
    uiState: LongReaderContract.UiState,
    pagingItems: LazyPagingItems<BookChaptersResp>,
    settingState: SettingState,
    onClickPreviousChapter: () -> Unit,
    onClickNextChapter: () -> Unit,
    preloadChapter: (JumpChapterType) -> Unit,
    onCurrentChapterChange: (Boolean, BookChaptersResp) -> Unit,
    onClickChapter: (BookChaptersResp) -> Unit,
    onChapterReadingProgressChange: (Float) -> Unit,
    onChangeIsImmersive: () -> Unit,
    onMoreDismissRequest: () -> Unit,
    onChangeBottomContent: (BottomContent) -> Unit,
    onSettingChange: (ChangeSettingBean) -> Unit,
    onClickReport: () -> Unit,
    retry: () -> Unit,
    lazyListState: LazyListState,
    modifier: Modifier = Modifier
) {
    // The indicator row is shown when any one of the three indicators is enabled. With all three
    // off it collapses and the text takes the full height.
    val isEnableIndicator = settingState.enableBatteryIndicator
        || settingState.enableTimeIndicator
        || settingState.enableReadingChapterProgressIndicator

    // Children of this Box stack in declaration order, so the content comes first, then the scrim,
    // then the bottom bar above it.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // On failure the whole reader is replaced by the retry text, so the bottom bar and the
        // more sheet are not shown until a retry leaves the Failed state.
        if (uiState.loadState == PageLoadState.Failed) {
            AppText(
                text = stringResource(id = R.string.net_work_error_retry),
                modifier = Modifier
                    .align(Alignment.Center)
                    .debounceClick(onClick = { retry() }),
                color = Color.Red,
                fontSize = 12.sp
            )
        } else {
            AnimatedVisibility(
                visible = uiState.loadState == PageLoadState.Loading,
                enter = EnterTransition.None,
                exit = fadeOut() + scaleOut(targetScale = 0.7f)
            ) {
            }

            // The content appears only once loading ends, fading in while scaling up from 70%.
            // With no exit transition it disappears at once if the state goes back to Loading.
            AnimatedVisibility(
                visible = uiState.loadState != PageLoadState.Loading,
                enter = fadeIn() + scaleIn(initialScale = 0.7f),
                exit = ExitTransition.None
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // weight(1f) gives the text all the height left after the indicator row. With
                    // autoPadding the fixed 16/12 dp insets override the custom padding settings;
                    // otherwise each setting is read as dp, so leftPadding 20 gives 20.dp.
                    ContentText(
                        data = uiState.data,
                        isLoadBeforeOver = uiState.endLoadState,
                        isLoadAfterOver = uiState.noMoreEnd,
                        onClickPreviousChapter = onClickPreviousChapter,
                        onClickNextChapter = onClickNextChapter,
                        preloadChapter = preloadChapter,
                        onCurrentChapterChange = onCurrentChapterChange,
                        fontSize = settingState.fontSize.sp,
                        lineHeight = settingState.fontLineHeight.sp,
                        readingProcess = uiState.readingProgress,
                        isUsingFlipPage = settingState.isUsingFlipPage(),
                        isUsingClickFlipPage = settingState.isUsingClickFlipPage(),
                        isUsingVolumeKeyFlip = settingState.isUsingVolumeKeyFlip(),
                        animateType = settingState.flipAnime,
                        fastChapterChange = settingState.fastChapterChange,
                        onChapterReadingProgressChange = onChapterReadingProgressChange,
                        onContentClick = onChangeIsImmersive,
                        contentPadding = if (settingState.autoPadding)
                            PaddingValues(16.dp, 12.dp, 16.dp, 12.dp)
                        else PaddingValues(
                            settingState.leftPadding.dp,
                            settingState.topPadding.dp,
                            settingState.rightPadding.dp,
                            settingState.bottomPadding.dp
                        ),
                        isAutoPadding = settingState.autoPadding,
                        settingState = settingState,
                        lazyListState = lazyListState,
                        modifier = Modifier.weight(1f)
                    )
                    AnimatedVisibility(
                        visible = isEnableIndicator,
                        enter = expandVertically(),
                        exit = shrinkVertically()
                    ) {
                        IndicatorContent(settingState = settingState,uiState = uiState)
                    }
                }
            }

            // The 30% black scrim covers the content only while the bar is visible and the chapter
            // list is open. It is declared before the bar, so the bar draws on top of it.
            if (!isImmersive) {
                if (uiState.bottomContent == BottomContent.ChapterList) {
                    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(
                        alpha = 0.3f
                    )))
                }
            }
            // The bottom bar is pinned to the bottom edge and grows or shrinks vertically as
            // immersive mode toggles.
            AnimatedVisibility(
                visible = !isImmersive,
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                BottomBar(
                    pagingItems = pagingItems,
                    book = uiState.bookResp,
                    chapterId = uiState.startChapterId,
                    settingState = settingState,
                    bottomContent = uiState.bottomContent,
                    clickNextChapter = onClickNextChapter,
                    clickPreviousChapter = onClickPreviousChapter,
                    onClickChapter = { bookChaptersResp -> onClickChapter(bookChaptersResp) },
                    onClickSetting = { bottomContent -> onChangeBottomContent(bottomContent) },
                    onSettingChange = { changeSettingData -> onSettingChange(changeSettingData) }
                )
            }
            // The sheet is declared last in the non-failed branch. Its visibility follows
            // showMoreSheet, and dismissing it calls onMoreDismissRequest.
            MoreBottomSheet(
                moreBottomSheetState,
                showMoreSheet,
                onMoreDismissRequest,
                { onClickReport() }
            )
        }
    }
}

package com.syverio.main.reader.short_

import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.design.empty.State
import com.syverio.design.empty.StateView
import com.syverio.main.shortReader.ShortReaderContract
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.user.VipProductResp
import com.syverio.runtime.nav.IAppExternalNavigator

/**
 * Picks the reader view from uiState.loadState. The pay-channel sheet is drawn outside that
 * choice, so it can open in any load state.
 */
@Composable
fun Content(
    pagingItems: List<BookResp>,
    uiState: ShortReaderContract.UiState,
    state: LazyListState,
    channelBottomSheetState: SheetState,
    vipProducts: List<VipProductResp>,
    showCollapse: Boolean,
    adRemainingTime: Int,
    onClickExpand: (Int) -> Unit,
    reportReading: (String, String) -> Unit,
    endInsertContentVisible: Boolean,
    onEndInsertContentVisibleChange: (Boolean) -> Unit,
    payInterceptContentVisible: Boolean,
    onPayInterceptContentVisibleChange: (Boolean) -> Unit,
    contentLastVisible: SnapshotStateMap<String, Boolean>,
    onContentLastVisibleChange: (String, Boolean) -> Unit,
    adInterceptVisible: Boolean,
    onAdInterceptTotalVisibleChange: (Boolean) -> Unit,
    onClickVipProduct: (VipProductResp) -> Unit,
    onClickLink: (String?) -> Unit,
    tryLoadRewardAd: () -> Unit,
    onRetry: () -> Unit,
    handleIntent: (intent: ShortReaderContract.UiIntent) -> Unit,
    modifier: Modifier = Modifier,
    externalNavigator: IAppExternalNavigator
) {

    Box(modifier = modifier.fillMaxSize()) {
        when (uiState.loadState) {
            PageLoadState.Loading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // No spinner for the placeholder book id
                    if (uiState.bookId != "-999") {
                        CircularProgressIndicator()
                    }
                }
            }

            PageLoadState.Failed -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // A failed load shows the shared failure view, and its retry action calls
                    // onRetry directly.
                    StateView(
                        Modifier,
                        true,
                        State.Failed(),
                        onRetry
                    )
                }
            }

            PageLoadState.Success -> {
                // Providing a null overscroll factory turns off the overscroll effect for
                // everything in the reader body, so the list stops hard at its ends.
                CompositionLocalProvider(
                    LocalOverscrollFactory provides null
                ) {
                    BoxWithConstraints {
                        // The body gets 65% of the available height as its minimum. For example,
                        // an 800.dp high area gives a 520.dp minimum.
                        val minHeight = maxHeight * 0.65f

                        ShortReaderBody(
                            minHeight = minHeight,
                            pagingItems = pagingItems,
                            uiState = uiState,
                            state = state,
                            vipProducts = vipProducts,
                            onClickExpand = onClickExpand,
                            reportReading = reportReading,
                            endInsertContentVisible = endInsertContentVisible,
                            onEndInsertContentVisibleChange = onEndInsertContentVisibleChange,
                            payInterceptContentVisible = payInterceptContentVisible,
                            onPayInterceptContentVisibleChange = onPayInterceptContentVisibleChange,
                            contentLastVisible = contentLastVisible,
                            onContentLastVisibleChange = onContentLastVisibleChange,
                            adInterceptVisible = adInterceptVisible,
                            onAdInterceptTotalVisibleChange = onAdInterceptTotalVisibleChange,
                            onClickVipProduct = onClickVipProduct,
                            onClickLink = onClickLink,
                            handleIntent = handleIntent,
                            externalNavigator = externalNavigator,
                            tryLoadRewardAd = tryLoadRewardAd,
                            showCollapse = showCollapse,
                            adRemainingTime = adRemainingTime
                        )
                    }

                    // The button is drawn after the body so it sits on top of it.
                    // CompositionLocalProvider adds no layout, so align() places it within the
                    // outer full-size Box.
                    if (showCollapse) {
                        ExpandButton(
                            expanded = true,
                            onClick = { onClickExpand(-1) },
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(
                                    start = 0.dp,
                                    top = 0.dp,
                                    end = 16.dp,
                                    bottom = 40.dp
                                )
                        )
                    }
                }
            }
        }

        // The sheet stays in composition only while this flag is true. Both the system dismiss and
        // the in-sheet close button must send ChangeShowChannelBottomSheet(false), or the sheet
        // would stay open after a swipe or a close tap.
        if (uiState.showChannelBottomSheet) {
            val topCornerRadius: Dp = 18.dp
            val shape = RoundedCornerShape(
                topStart = topCornerRadius,
                topEnd = topCornerRadius,
                bottomStart = 0.dp,
                bottomEnd = 0.dp
            )

            // Passing an empty dragHandle removes the default handle. Only the top corners are
            // rounded because the sheet rests on the bottom edge.
            ModalBottomSheet(
                onDismissRequest = {
                    handleIntent(
                        ShortReaderContract.UiIntent.ChangeShowChannelBottomSheet(
                            show = false
                        )
                    )
                },
                sheetState = channelBottomSheetState,
                shape = shape,
                containerColor = Color.White,
                dragHandle = {}
            ) {
                // Channel choice and payment are sent as intents. This view keeps no selection
                // state of its own and shows whatever uiState.payChannel holds.
                ChannelBottomSheetContent(
                    payChannels = uiState.ablePayChannel,
                    selectedPayChannel = uiState.payChannel,
                    product = uiState.product,
                    onPayChannelSelected = { channel ->
                        handleIntent(ShortReaderContract.UiIntent.OnChannelSelected(channel))
                    },
                    onPay = {
                        handleIntent(ShortReaderContract.UiIntent.OnPay)
                    },
                    onClose = {
                        handleIntent(
                            ShortReaderContract.UiIntent.ChangeShowChannelBottomSheet(
                                show = false
                            )
                        )
                    }
                )
            }
        }
    }
}

/*
 * Shows an item's comments in a modal bottom sheet driven by CommentListVm. The composable sends
 * UiIntents to the vm, renders its uiStateFlow and handles one-off UiEffects (login redirect,
 * toast). On entry it refreshes login state and loads the first page for itemId. Scrolling near
 * the end of the list asks for the next page, and each top-level comment can show its replies plus
 * a row that asks the vm for more of them. The body switches between an error view with retry, an
 * empty view and the list. A fixed input bar below it routes to login or to the caller's input
 * handler.
 */
package com.syverio.hot.comment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.businessui.R
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.NoData
import com.syverio.common.util.AppToaster
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color1F6EE7
import com.syverio.design.theme.colorBF
import com.syverio.design.theme.colorEE
import com.syverio.design.theme.colorF5
import com.syverio.designsys.text.AppText
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.ItemCommentPageResp
import com.syverio.model.post.ItemCommentReplyPageResp
import com.syverio.model.post.hasReply

/**
 * The dialog only dispatches intents to vm and reports the commentList size through
 * onCommentNumberChange, which does nothing by default; every other action is handed to the
 * caller's callbacks.
 */
@Composable
fun CommentListDialog(
    itemId: String,
    vm: CommentListVm,
    onClickInput: () -> Unit,
    onClickComment: (ItemCommentPageResp) -> Unit,
    onLongClickComment: (ItemCommentPageResp) -> Unit,
    onLongClickReply: (ItemCommentReplyPageResp) -> Unit,
    onCommentNumberChange: (String, Int) -> Unit = { _, _ -> },
    onToLogin: () -> Unit,
    onDismiss: () -> Unit,
) {
    // skipPartiallyExpanded = true makes the sheet open straight to its expanded state instead of
    // stopping halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Every new emission of uiStateFlow recomposes the sheet; this composable only reads the state
    // and never writes it.
    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    // Wraps each intent in a lambda for vm.sendUiIntent, using the composition's scope, so work
    // started here is cancelled when the dialog leaves composition.
    fun handleIntent(intent: CommentListContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // Keyed on Unit, so login state is refreshed once each time the dialog enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit, block = {
        handleIntent(CommentListContract.UiIntent.OnRefreshLoginState)
    })
    // Keyed on itemId, so a different item reloads the first page, while recomposing with the same
    // itemId does not.
    LaunchedEffect(itemId, block = {
        handleIntent(CommentListContract.UiIntent.OnLoadCommentList(itemId))
    })
    // Runs for each new commentList value; the count it reports covers top-level comments only,
    // not their replies.
    LaunchedEffect(uiState.commentList, block = {
        onCommentNumberChange(itemId, uiState.commentList.size)
    })
    // Restarts collection if a different vm is passed.
    LaunchedEffect(vm) {
        // collect suspends while the effect is active, so this effect is where one-shot events are
        // consumed; GoToLogin and ShowMsg are the two cases handled.
        vm.uiEffectFlow.collect { uiEffect ->
            when (uiEffect) {
                is CommentListContract.UiEffect.GoToLogin -> {
                    onToLogin()
                }
                is CommentListContract.UiEffect.ShowMsg -> AppToaster.showShort(uiEffect.msg)
            }
        }
    }
    // This same state is handed to the LazyColumn below, so the scroll observer reads that list's
    // real layout.
    val listState = rememberLazyListState()
    LaunchedEffect(listState) {
        // snapshotFlow emits only when the last visible index changes. With 10 comments plus the
        // trailing spacer, totalItemsCount is 11, so reaching index 9 or 10 sends a load-more.
        // While the error or empty view is shown there are no visible items, the index is null and
        // nothing is sent.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collect { lastVisibleItemIndex ->
                val totalItemsCount = listState.layoutInfo.totalItemsCount
                // 当滚动到倒数第几项时，触发加载更多数据
                if (lastVisibleItemIndex != null && lastVisibleItemIndex >= totalItemsCount - 2) {
                    // Whether a page is already loading, or the last page has been reached, is
                    // left to the vm; this only sends the intent.
                    handleIntent(CommentListContract.UiIntent.OnLoadMoreCommentList)
                }
            }
    }
    // onDismissRequest just forwards to onDismiss; the sheet goes away when the caller stops
    // composing it.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
        containerColor = Color.White,
    ) {
        // The content takes 66% of the available height; the weight(1f) on the middle section lets
        // the body fill whatever the title and input bar leave.
        Column(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.66f)) {
            AppText(
                text = "评论",
                modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                letterSpacing = (-0.3).sp,

                )

            // Failed is checked first, so a failed load replaces any comments that were already
            // shown with the error view.
            if (uiState.pageLoadState == PageLoadState.Failed) {
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    // Retry sends the same first-page intent that the itemId effect sends.
                    LoadError(onClickRetry = {
                        handleIntent(CommentListContract.UiIntent.OnLoadCommentList(itemId))
                    })
                }
            } else if (uiState.pageLoadState == PageLoadState.Success && uiState.commentList.isEmpty()) {
                // The empty view needs both Success and an empty list; any other state with an
                // empty list falls through to the LazyColumn.
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    NoData()
                }
            } else {
                // Each comment and its replies form one lazy item, so the end-of-list check above
                // counts comments, not visual rows.
                LazyColumn(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp).weight(1f),
                    state = listState
                ) {
                    items(uiState.commentList) { commentResp: ItemCommentPageResp ->
                        CommentItem(
                            modifier = Modifier.padding(top = 16.dp),
                            avatarUrl = commentResp.user?.userImage ?: "",
                            name = commentResp.user?.nickName,
                            content = commentResp.content,
                            time = commentResp.createdAt,
                            style = 1,
                            onClick = {
                                onClickComment(commentResp)
                            },
                            onLongClick = {
                                onLongClickComment(commentResp)
                            }
                        )
                        // 子评论
                        if (commentResp.hasReply()) {
                            // Replies are laid out inside the parent's item and indented 52.dp.
                            // Their style comes from reply.level and falls back to 2, while
                            // top-level comments always use style 1. Replies get only a
                            // long-click, no onClick.
                            commentResp.replyList.forEach { reply ->
                                CommentItem(
                                    modifier = Modifier.padding(start = 52.dp, top = 12.dp),
                                    avatarUrl = reply.user?.userImage ?: "",
                                    name = reply.user?.nickName,
                                    content = reply.content,
                                    time = reply.createdAt,
                                    style = reply.level ?: 2,
                                    onLongClick = {
                                        onLongClickReply(reply)
                                    }
                                )
                            }

                            // 是否显示查看更多
                            if (commentResp.replyShow == 1) {
                                // Shown only when replyShow equals 1. The click sends the comment
                                // id (empty when null) together with its mCurrentPage, leaving the
                                // vm to fetch the next page of replies.
                                Row(
                                    modifier = Modifier.padding(start = 84.dp, top = 12.dp).debounceClick(
                                        onClick = {
                                            handleIntent(
                                                CommentListContract.UiIntent.OnExpandReply(
                                                    commentResp.id ?: "",
                                                    commentResp.mCurrentPage
                                                )
                                            )
                                        }
                                    ),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    AppText(
                                        text = "展开更多回复",
                                        color = color1F6EE7,
                                        fontSize = 12.sp,
                                        letterSpacing = (-0.3).sp,
                                        lineHeight = 17.sp
                                    )
                                    Spacer(modifier = Modifier.width(3.dp))
                                    Icon(
                                        imageVector = Icons.Default.KeyboardArrowDown,
                                        contentDescription = null,
                                        modifier = Modifier.size(16.dp),
                                        tint = color1F6EE7
                                    )
                                }
                            }

                        }
                    }
                    // This trailing spacer is an extra lazy item, which makes totalItemsCount one
                    // more than the number of comments.
                    item {
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                }
            }
            HorizontalDivider(
                thickness = 1.dp,
                color = colorEE
            )
            // The click lambda reads uiState when it is tapped, through the delegated property, so
            // a login state refreshed after composition still decides between onToLogin and
            // onClickInput.
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .fillMaxWidth()
                    .height(32.dp)
                    .background(colorF5, CircleShape)
                    .padding(horizontal = 12.dp)
                    .debounceClick(onClick = {
                        if (!uiState.isLogin) {
                            onToLogin()
                        } else {
                            onClickInput()
                        }
                    }),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_pen),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = colorBF,
                )
                // The hint text comes from string resources, while the title and the expand label
                // above are literal strings.
                AppText(
                    text = stringResource(R.string.hint_say_something),
                    modifier = Modifier.padding(start = 4.dp),
                    color = colorBF,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                )
            }
        }
    }
}

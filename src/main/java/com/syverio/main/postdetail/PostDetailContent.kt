/*
 * Draws the post detail screen inside a Box padded by the scaffold's innerPadding, and picks a
 * loading, error or content view from uiState's loadState. In the content state, a LazyColumn
 * stacks these rows in order: the item content, the title and an optional banner ad, the body if
 * it has text, the creation time, a spacer, the comment header and one row per comment. The
 * feedback sheet and the unlist confirm dialog are composed next to the list. Every callback in
 * this file turns a user action into a UiIntent and passes it through handleIntent to the view
 * model on the given scope. uiState and showAd are Compose State objects read during composition,
 * so a change to either one recomposes the parts that read it.
 */
package com.syverio.main.postdetail

import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCompositionResult
import com.syverio.ad.AdHelper
import com.syverio.businessui.dialog.UnlistConfirmDialog
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.Loading
import com.syverio.design.theme.ColorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.hot.feedback.FeedbackDialog
import com.syverio.main.postdetail.PostDetailContract.UiIntent
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.ItemType
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope

// Scaffold content of the post detail screen: loading, error, or the post with its comments and dialogs.
internal class PostDetailContent(
    private val modifier: Modifier,
    private val innerPadding: PaddingValues,
    private val pagerState: PagerState,
    private val uiState: State<PostDetailContract.UiState>,
    private val vm: PostDetailVM,
    private val scope: CoroutineScope,
    private val navigator: DestinationsNavigator,
    private val isJump: MutableState<Boolean>,
    private val externalNavigator: IAppExternalNavigator,
    private val composition: LottieCompositionResult,
    private val progress: LottieAnimationState,
    private val showAd: MutableState<Boolean>,
) {
    /**
     * The operator lets callers draw the screen by writing PostDetailContent(...)() like a
     * composable call. loadState is read on each composition, so when the view model changes it,
     * the screen switches branch.
     */
    @Composable
    operator fun invoke() {
        Box(modifier = modifier.fillMaxSize().padding(innerPadding)) {
            when (uiState.value.loadState) {
                PageLoadState.Loading -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Loading() }
                }
                PageLoadState.Failed  -> {
                    // Retry only sends UiIntent.Retry. The view model must move loadState back to
                    // Loading or Success for this view to go away.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { LoadError(onClickRetry = { handleIntent(vm, scope, UiIntent.Retry) }) }
                }
                PageLoadState.Success -> {
                    // The caller's modifier is used here as well as on the outer Box. The 50dp
                    // bottom padding leaves space below the last comment row.
                    LazyColumn(modifier = modifier.fillMaxWidth(), contentPadding = PaddingValues(bottom = 50.dp)) {
                        item(content = { PostDetailItemContent(progress, pagerState, vm, scope, navigator, uiState, isJump, externalNavigator, composition) })
                        item(content = { PostDetailAuthor(uiState, showAd) })
                        // isNullOrBlank is true when postDetail is null, when content is null, or
                        // when content is only whitespace; in all three cases no body is drawn.
                        if (!uiState.value.postDetail?.content.isNullOrBlank()) {
                            item(content = { PostDetailBody(uiState) })
                        }
                        item(content = { CreatedAtItem(uiState) })
                        // The 32dp gap separates the post block from the comment header.
                        item(content = { Spacer(Modifier.height(32.dp)) })
                        // The header is called through its invoke with no arguments, so it gets
                        // nothing from uiState.
                        item(content = { with(PostDetailCommentHeader) { invoke() } })
                        val commentList = uiState.value.commentList
                        // The rows take their position from the index and have no key. Each row
                        // gets the whole commentList and its own index. For example, 3 comments
                        // give rows 0, 1 and 2 after the header. A new list in uiState rebuilds
                        // them.
                        items(commentList.size) { index ->
                            PostDetailCommentItem(commentList, vm, scope, uiState)(this, index)
                        }
                    }
                    // The dialogs are siblings of the LazyColumn inside the Box, so they draw over
                    // the list and are composed only in the Success state. The unlist action opens
                    // the confirm dialog before closing the sheet. In both dialogs, a null
                    // postDetail gives an isActive of false.
                    FeedbackDialog(
                        visible = uiState.value.showBottomSheet,
                        isWhite = true,
                        itemId = uiState.value.itemId,
                        itemType = ItemType.POST,
                        isActive = uiState.value.postDetail?.isActive == true,
                        onClickRemove = {
                            handleIntent(vm, scope, UiIntent.OnShowUnlistDialog(true))
                            handleIntent(vm, scope, UiIntent.ChangeShowBottomSheet(false))
                        },
                        onDismiss = {
                            handleIntent(vm, scope, UiIntent.ChangeShowBottomSheet(false))
                        }
                    )
                    // onConfirm reads uiState.value when it is invoked, so
                    // OnChangeItemStatus gets the item id and active flag as they are at that
                    // moment, not as they were at composition.
                    UnlistConfirmDialog(
                        show = uiState.value.isShowUnlistDialog,
                        id = uiState.value.itemId,
                        isActive = uiState.value.postDetail?.isActive == true,
                        itemType = ItemType.POST,
                        onConfirm = {
                            handleIntent(vm, scope, UiIntent.OnChangeItemStatus(uiState.value.itemId, uiState.value.postDetail?.isActive == true))
                        },
                        onDismiss = {
                            handleIntent(vm, scope, UiIntent.OnShowUnlistDialog(false))
                        }
                    )
                }
            }
        }
    }

}

/**
 * The intent is built by the caller before this call. The lambda only returns that object, so
 * sendUiIntent receives it unchanged along with the scope to run in.
 */
internal fun handleIntent(vm: PostDetailVM, scope: CoroutineScope, intent: UiIntent) {
    vm.sendUiIntent(scope) { intent }
}

// The post's title, then the banner ad while one is loaded.
@Composable
private fun PostDetailAuthor(uiState: State<PostDetailContract.UiState>, showAd: MutableState<Boolean>) {
    // A null postDetail gives a null title, which is passed to AppText as it is. The padding has
    // no bottom value, so the ad or the next row sits directly below the title.
    AppText(
        text = uiState.value.postDetail?.title,
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
        color = ColorThemeWhiteText,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
    )
    if (showAd.value) {
        // The factory runs only when the view first enters composition, so showBannerAd is called
        // once per appearance. If showAd turns false, the FrameLayout is removed. If it turns true
        // again, a new FrameLayout is made and showBannerAd is called again.
        AndroidView(
            factory = { ctx -> FrameLayout(ctx).apply { AdHelper.getInstance().showBannerAd(this) } },
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp)
        )
    }
}

// The post's text.
@Composable
private fun PostDetailBody(uiState: State<PostDetailContract.UiState>) {
    // The caller adds this row only when content is not blank, so the text is normally present
    // here. The 24sp line height against the 15sp font spaces out lines of longer text.
    AppText(
        text = uiState.value.postDetail?.content,
        modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp),
        color = ColorThemeWhiteText,
        fontSize = 15.sp,
        lineHeight = 24.sp,
    )
}

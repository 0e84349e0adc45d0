package com.syverio.hot.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.hot.comment.CommentListContract
import com.syverio.hot.comment.CommentListVm
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

private const val TAG = "VideoDetailScreen"

@Composable
fun VideoDetailScreen(
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    itemId: String,
    showComment: Boolean = false,
    vm: VideoDetailVm = hiltViewModel(),
    commentVm: CommentListVm = hiltViewModel()
) {
    val uiState = vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    val commentUiState = commentVm.uiStateFlow.collectAsState()

    // Intents are dispatched on the composition's coroutine scope
    fun handleIntent(intent: VideoDetailContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    fun handleCommentIntent(intent: CommentListContract.UiIntent) {
        commentVm.sendUiIntent(scope) { intent }
    }

    // Keyed on Unit, so this runs once per entry into composition and does not reload if itemId
    // changes. The login state is refreshed before the load intent is sent.
    LaunchedEffect(Unit) {
        vm.refreshLoginState()
        handleIntent(VideoDetailContract.UiIntent.OnLoadVideo(itemId))
    }
    // Also runs on first composition, so the dialog always starts matching showComment, then
    // follows each change to it.
    LaunchedEffect(showComment) {
        handleIntent(
            VideoDetailContract.UiIntent.OnChangeCommentListDialog(showComment)
        )
    }
    // Collection is cancelled when the screen leaves composition and restarts if a different vm is
    // passed.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect(VideoDetailScreenEffectCollector(appExternalNavigator))
    }
    AppScaffold(containerColor = Color.Black) {
        VideoDetailScreenContent(
            itemId = itemId,
            navigator = navigator,
            appExternalNavigator = appExternalNavigator,
            vm = vm,
            scope = scope,
            commentVm = commentVm,
            uiState = uiState,
            commentUiState = commentUiState
        )
    }
}

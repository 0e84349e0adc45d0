package com.syverio.main.postdetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun PostDetailBottomBarContent(
    vm: PostDetailVM,
    scope: CoroutineScope,
    uiState: State<PostDetailContract.UiState>,
) {

    // Reading uiState.value here recomposes the bar on every UiState change. Each callback only
    // sends an intent to vm on the given scope.
    BottomBar(
        likeUserAvatarList = uiState.value.likeUserAvatarList,
        isLike = uiState.value.isLike,
        isFavorite = uiState.value.isFavorite,
        changeLikeCount = uiState.value.changeLikeCount,
        collectCount = uiState.value.collectCount,
        onChangeLike = { vm.handleIntent(scope, PostDetailContract.UiIntent.ChangeLike) },
        onChangeFavorite = { vm.handleIntent(scope, PostDetailContract.UiIntent.ChangeFavorite) },
        onShowCommentInput = { vm.handleIntent(scope, PostDetailContract.UiIntent.OnShowCommentInput(true)) }
    )
}

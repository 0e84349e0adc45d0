/*
 * Draws the post detail bottom bar from the current UI state and sends each of its three actions
 * through handleIntent with the view model and scope.
 */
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

    // Counts come from changeLikeCount and collectCount, and taps send ChangeLike, ChangeFavorite
    // or OnShowCommentInput(true).
    BottomBar(
        items = uiState.value.likeUserAvatarList,
        isLike = uiState.value.isLike,
        isFavorite = uiState.value.isFavorite,
        likeCount = uiState.value.changeLikeCount,
        favoriteCount = uiState.value.collectCount,
        onLike = { handleIntent(vm, scope, PostDetailContract.UiIntent.ChangeLike) },
        onFavorite = { handleIntent(vm, scope, PostDetailContract.UiIntent.ChangeFavorite) },
        onComment = { handleIntent(vm, scope, PostDetailContract.UiIntent.OnShowCommentInput(true)) }
    )
}

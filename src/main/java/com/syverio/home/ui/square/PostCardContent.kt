/*
 * Renders one post as a PostCard. Nullable PostResp fields fall back to empty strings, and a card
 * click goes to the caller's onItemClick. Liked state comes from whether likeItemChangeList in the
 * UI state holds the item's id. Image heights are cached in the view model's imageHeightMap, so a
 * card can reuse a height measured earlier.
 */
package com.syverio.home.ui.square

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.syverio.businessui.post.PostCard
import com.syverio.model.post.PostResp
import com.syverio.model.post.label
import com.syverio.model.post.like
import com.syverio.model.post.isVideoPost

import kotlinx.coroutines.CoroutineScope

internal class PostCardContent(
    private val item: PostResp,
    private val vm: HomeSquareVM,
    private val onItemClick: (PostResp) -> Unit,
    private val scope: CoroutineScope,
    private val uiState: State<HomeSquareContract.UiState>,
) {
    @Composable
    operator fun invoke() {
        // A like tap sends LikeItem through handleIntent only when both itemId and itemType are
        // non-null; otherwise the tap does nothing.
        PostCard(
            isVideo =
                isVideoPost(item), imageUrl = item.itemImg ?: "",
            avatarUrl = item.authorImg ?: "",
            authorName = item.authorName ?: "",
            title = item.title ?: "",
            content = item.content ?: "",
            tag = item.label, likeCount = item.feedbackLikeCount,
            like = item.like, onClick = { onItemClick(item) },
            isLiked =
                uiState.value.likeItemChangeList.contains(
                    item.itemId ?: "",
                ), onLikeClick = { item.itemId?.let { id -> item.itemType?.let { type -> handleIntent(vm, scope, HomeSquareContract.UiIntent.LikeItem(id, type)) } } },
            preloadedHeight = vm.imageHeightMap[item.itemId],
            onHeightDetermined = { height -> vm.imageHeightMap[item.itemId ?: ""] = height },
            isStaggered = true,
        )
    }
}

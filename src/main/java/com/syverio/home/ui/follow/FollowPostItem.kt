/*
 * Renders one post of the follow feed as a PostCard, taking display text from the post with
 * empty-string fallbacks and the like-in-progress flag from the shared UI state. Image heights go
 * into the view model's imageHeightMap by item id. Like taps reach the view model as a LikeItem
 * intent through handleIntent.
 */
package com.syverio.home.ui.follow

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.syverio.businessui.post.PostCard
import com.syverio.model.commontypes.PostType
import com.syverio.model.post.PostResp
import com.syverio.model.post.label
import com.syverio.model.post.like
import com.syverio.model.post.isVideoPost
import kotlinx.coroutines.CoroutineScope

/**
 * 普通瀑布流内容项
 */
class FollowPostItem(
    private val item: PostResp,
    private val vm: FollowVm,
    private val onItemClick: (PostResp) -> Unit,
    private val scope: CoroutineScope,
    private val uiState: State<FollowContract.UiState>,
) {

    @Composable
     operator fun invoke() {
        val isVideo = item.isVideoPost
        val itemImg = item.itemImg.orEmpty()
        val authorImg = item.authorImg.orEmpty()
        val authorName = item.authorName.orEmpty()
        val title = item.title.orEmpty()
        val description = item.content.orEmpty()
        val label = item.label
        val likeCount = item.feedbackLikeCount
        val isLiked = item.like
        // True while this item's id is in likeItemChangeList; a null id is looked up as an empty
        // string.
        val isLiking = uiState.value.likeItemChangeList.contains(item.itemId.orEmpty())

        // 获取缓存的高度
        val cachedHeight = vm.imageHeightMap[item.itemId]

        // Each callback is wrapped in remember keyed on what it captures, so a new lambda is built
        // only when those inputs change.
        val onClick = remember(onItemClick, item) {
            { onItemClick(item) }
        }
        val onLikeClick: () -> Unit = remember(item, vm, scope) {
            {
                // A like is sent only when both the item id and the item type are non-null;
                // otherwise the tap does nothing.
                item.itemId?.let { itemId ->
                    item.itemType?.let { type: PostType ->
                        handleIntent(vm, scope, FollowContract.UiIntent.LikeItem(itemId, type))
                    }
                }
            }
        }
        // Stores every height PostCard reports, so the cached value read above can be found on
        // later compositions.
        val onImageHeightChange = remember(vm, item) {
            { height: Int ->
                vm.imageHeightMap[item.itemId.orEmpty()] = height
            }
        }

        PostCard(
            showVideoIcon = isVideo,
            img = itemImg,
            authorImg =authorImg,
            authorName = authorName,
            title = title,
            description = description,
            label = label,
            likeCount = likeCount,
            isLiked = isLiked,
            onClick = onClick,
            likeToggled = isLiking,
            onLikeClick = onLikeClick,
            onHeightChange = onImageHeightChange)
    }
}

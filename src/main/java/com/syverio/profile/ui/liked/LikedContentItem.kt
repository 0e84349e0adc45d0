/*
 * Draws one cell of the liked-content staggered grid as a PostCard, reading the entry at the given
 * index from the shared UI state. Each display field comes from the book payload when the like
 * type is named BOOK, and from the post item otherwise. A click either sends a selection intent in
 * management mode or navigates by type when the status is ACTIVE. Likes, measured image heights
 * and paging all go to the view model. Its imageHeightMap is shared by every cell and keyed by the
 * item id as a string.
 */
package com.syverio.profile.ui.liked

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.syverio.businessui.post.PostCard
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.common.util.logD
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.model.book.isLong
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope

class LikedContentItem(
    private val uiState: State<LikedContentContract.UiState>,
    private val vm: LikedContentVm,
    private val isManagementMode: Boolean,
    private val scope: CoroutineScope,
    private val navigator: IAppExternalNavigator,
    private val isSelectedAll: Boolean
) {
    @Composable
    operator fun LazyStaggeredGridItemScope.invoke(int: Int) {
        // int must be a valid index into data. Reading uiState.value here makes the cell recompose
        // when the state changes.
        val data = uiState.value.data[int]
        // A null itemID becomes the key "null", so all such entries share one key here and in
        // imageHeightMap.
        val likeItem = uiState.value.likeItemChangeList.contains(data.itemID.toString())
        VisibilityAwareBox(
            onDismiss = {
            }
        ) {
            // A null likeType has a null name, which never equals "BOOK", so it takes the item
            // branch of every field.
            PostCard(
                isVideo = data.likeType?.name == "VIDEO",
                img = if (data.likeType?.name == "BOOK") {
                    // This is the first image of the book, or an empty string when any link is
                    // null or the list is empty.
                    data.book?.auto?.imgs?.getOrNull(0)?.imgUrl ?: ""
                } else {
                    data.item?.itemImg ?: ""
                },
                title = if (data.likeType?.name == "BOOK") {
                    data.book?.title ?: ""
                } else {
                    data.item?.title ?: ""
                },
                authorImg = if (data.likeType?.name == "BOOK") {
                    // The book's author image and name are read from the extend map by string key
                    // and fall back to empty.
                    data.book?.extend?.get("authorImg") ?: ""
                } else {
                    data.item?.authorImg ?: ""
                },
                authorName = if (data.likeType?.name == "BOOK") {
                    data.book?.extend?.get("authorName") ?: ""
                } else {
                    data.item?.authorName ?: ""
                },
                content = data.item?.content ?: "",
                tagLabel = data.item?.tagLabel ?: "",
                likeCount = if (data.likeType?.name == "BOOK") {
                    // likeCount stays nullable and is passed to the card as null when it is
                    // missing.
                    data.book?.feedbackLikeCount
                } else {
                    data.item?.feedbackLikeCount
                },
                isLiked = if (data.likeType?.name == "BOOK") {
                    // The book flag is compared with Int 1 and the item flag with Long 1L. Null or
                    // any other value counts as not liked.
                    data.book?.isLike == 1
                } else {
                    data.item?.isLike == 1L
                },
                onClick = remember(isManagementMode, vm, scope, uiState, data, navigator) {
                    {
                        // In management mode a tap selects the item instead of opening it. The
                        // full data list is sent as a set along with the tapped entry.
                        if (isManagementMode) {
                            vm.handleIntent(
                                scope,
                                LikedContentContract.UiIntent.OnItemSelected(
                                    uiState.value.data.toSet(),
                                    data
                                )
                            )
                        } else {
                            // Only a status exactly equal to "ACTIVE" lets the tap navigate.
                            val status = if (data.likeType?.name == "BOOK") {
                                data.book?.status
                            } else {
                                data.item?.status
                            }
                            if (status == "ACTIVE") {
                                // A null type goes to post detail. A BOOK with a null bookId
                                // navigates with an empty id.
                                when (data.likeType?.name) {
                                    "VIDEO" -> navigator.navigateToVideoDetail(
                                        itemId = data.itemID.toString()
                                    )

                                    "BOOK" -> navigator.navigateToBook(
                                        bookId = data.book?.bookId ?: "",
                                        isLong = data.book?.isLong() ?: false
                                    )

                                    else -> navigator.navigateToPostDetail(
                                        itemId = data.itemID.toString()
                                    )
                                }
                            } else {
                                // An inactive or missing status shows a short toast instead of
                                // navigating.
                                AppToaster.showShort("该内容已下架，看看其他精彩内容吧")
                            }
                        }
                    }
                },
                onLike = remember(data, vm, scope) {
                    {
                        val itemID = data.itemID
                        val likeType = data.likeType
                        // The like is sent only when both the id and the type are present.
                        // Otherwise the tap does nothing.
                        if (itemID != null && likeType != null) {
                            vm.handleIntent(
                                scope,
                                LikedContentContract.UiIntent.LikeItem(
                                    itemId = itemID.toString(),
                                    type = likeType
                                )
                            )
                        }
                    }
                },
                likeChanged = likeItem,
                imageHeight = vm.imageHeightMap[data.itemID.toString()],
                onImageLoaded = remember(data, vm) {
                    { height ->
                        val key = data.itemID.toString()
                        // Only the first reported height for a key is stored, and it is fed back
                        // through imageHeight on later compositions.
                        if (vm.imageHeightMap[key] == null) { // 只有没存过才存
                            Logger.e("图片-${data.item?.title}-记录$height")
                            vm.imageHeightMap[key] = height
                        }
                    }
                },
                isSelectable = true,
                isSelected = uiState.value.selectedItems.contains(data),
                isAllSelected = isSelectedAll,
                isManagementMode = isManagementMode
            )

            // lastIndex - 1 is the second-to-last index. With 10 items lastIndex is 9, so cells 8
            // and 9 request the next page on each of their compositions.
            if (int >= uiState.value.data.lastIndex - 1) {
                // The logged len is this threshold index, not the list size.
                logD("加载下一页", "index = $int, len = ${uiState.value.data.lastIndex - 1}")
                vm.handleIntent(
                    scope,
                    LikedContentContract.UiIntent.OnLoadNextPage
                )
            }
        }
    }
}

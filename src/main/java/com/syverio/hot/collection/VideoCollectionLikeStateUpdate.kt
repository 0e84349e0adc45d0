/*
 * Toggles the like on one item in the displayed list by flipping its flag, moving its count by one
 * and editing its avatar list. The state comes back unchanged when no item has the given id.
 */
package com.syverio.hot.collection

internal class VideoCollectionLikeStateUpdate(
    private val vm: VideoCollectionVm,
    private val isLike: Boolean,
    private val itemId: String,
) : (VideoCollectionContract.UiState) -> VideoCollectionContract.UiState {
    override fun invoke(state: VideoCollectionContract.UiState): VideoCollectionContract.UiState {
        val videoList = state.data.toMutableList()
        // Ids are compared in string form, so an id of 42 matches itemId "42".
        val targetIndex = videoList.indexOfFirst { "${it.id}" == itemId }
        if (targetIndex < 0) return state
        val targetItem = videoList[targetIndex]
        // isLike is the state before the tap: true means the item was liked, so it becomes 0 and
        // the count drops by one.
        videoList[targetIndex] = targetItem.copy(
            isLike = if (isLike) 0 else 1,
            feedbackLikeCount = if (isLike) {
                targetItem.feedbackLikeCount - 1
            } else {
                targetItem.feedbackLikeCount + 1
            },
            likeUserAvatarList = if (isLike) {
                // A null avatar list stays null. minus drops the first matching entry and plus
                // appends one, with an empty string standing in for a null authorImg.
                targetItem.likeUserAvatarList?.minus(targetItem.authorImg ?: "")
            } else {
                targetItem.likeUserAvatarList?.plus(targetItem.authorImg ?: "")
            }
        )
        return state.copy(
            data = videoList,
        )
    }
}

/*
 * Works out the UI state after a like toggle. The liker avatar row shows at most 4 entries, and
 * addMyAvatar records whether the user's own avatar was inserted locally rather than loaded with
 * the post.
 */
package com.syverio.main.postdetail

internal class LikePostStateUpdate(
    private val likeResult: Boolean,
    private val changeLikeCount: Int,
    private val likeChange: Boolean
): (PostDetailContract.UiState) -> PostDetailContract.UiState{
    override fun invoke(uiState: PostDetailContract.UiState): PostDetailContract.UiState {
        var addMyselfAvatar = uiState.addMyAvatar
        val currentAvatarList = uiState.likeUserAvatarList.toMutableList()
        if (likeResult) {
            // With 4 avatars already shown, the row and the flag stay as they were.
            if (currentAvatarList.size < 4) {
                //新增点赞则尝试头像列表前插自己的新增
                currentAvatarList.add(0, uiState.myAvatar)
                addMyselfAvatar = true
            }
        } else {
            //取消点赞从原始列表中移除
            val originList = uiState.originLikeUserAvatarList.toMutableList()
            // Unliking rebuilds the row from a copy of the loaded list. Example: loaded [A,B],
            // like gives [me,A,B] with the flag set; unlike gives [A,B] and clears the flag. If
            // loaded as [me,A] with the flag clear, unlike drops me, leaving [A].
            if (currentAvatarList.size <= 4) {
                if (!addMyselfAvatar) {
                    // Removes only from the local copy; originLikeUserAvatarList in the state
                    // stays unchanged.
                    originList.remove(uiState.myAvatar)
                } else {
                    addMyselfAvatar = false
                }
                //刷新
                currentAvatarList.clear()
                currentAvatarList.addAll(originList)
            }
        }
        return uiState.copy(
            likeUserAvatarList = currentAvatarList.take(4),
            isLike = likeResult,
            showLikeAnim = likeResult,
            changeLikeCount = changeLikeCount.coerceAtLeast(0),
            addMyAvatar = addMyselfAvatar,
            likeChange = likeChange
        )
    }
}

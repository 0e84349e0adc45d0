package com.syverio.home.search

/**
 * 处理喜欢返回后更新 UiState
 */
internal class LikeItemUpdateState(
    private val isChanged: Boolean,
    private val curLikeItemList: MutableSet<String>,
    private val uiIntent: SearchContract.UiIntent.LikeItem
) : (SearchContract.UiState) -> SearchContract.UiState {
    override fun invoke(curState: SearchContract.UiState): SearchContract.UiState {
        // Toggles membership in the set as it is at update time: a listed id is removed,
        // otherwise added.
        val curLikeItemList = curState.likeItemChangeList.toMutableSet()
        if (isChanged)
            curLikeItemList.remove(uiIntent.itemId)
        else
            curLikeItemList.add(uiIntent.itemId)
        return curState.copy(likeItemChangeList = curLikeItemList)
    }
}

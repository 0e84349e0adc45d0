package com.syverio.home.search

/**
 * 处理喜欢返回后更新 UiState
 */
internal class LikeBookUpdateState(
    private val isChanged :Boolean,
    private val curLikeBookList: MutableSet<String>,
    private val uiIntent: SearchContract.UiIntent.LikeBook
) : (SearchContract.UiState) -> SearchContract.UiState {
    override fun invoke(curState: SearchContract.UiState): SearchContract.UiState {
        // Toggles membership in the set as it is at update time: a listed id is removed,
        // otherwise added.
        val curLikeBookList = curState.likeBookChangeList.toMutableSet()
        if (isChanged)
            curLikeBookList.remove(uiIntent.bookId)
        else
            curLikeBookList.add(uiIntent.bookId)
        return curState.copy(likeBookChangeList = curLikeBookList)
    }
}

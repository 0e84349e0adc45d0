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
        // Toggles membership in place: a listed id is removed, otherwise added; a second invoke
        // would toggle it back.
        if (isChanged)
            curLikeBookList.remove(uiIntent.bookId)
        else
            curLikeBookList.add(uiIntent.bookId)
        return curState.copy(likeBookChangeList = curLikeBookList)
    }
}

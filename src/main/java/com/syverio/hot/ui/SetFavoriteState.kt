/*
 * State reducer that flips one post's favorite flag and adjusts its count, returning the old state
 * unchanged when the id is not in the list.
 */
package com.syverio.hot.ui

/**
 * 切换帖子的收藏状态并更新收藏数
 */
internal class SetFavoriteState(
    private val vm: HotVm,
    private val itemId: String
) : (HotContract.UiState) -> HotContract.UiState {

    override fun invoke(oldData: HotContract.UiState): HotContract.UiState {
        // Each item is copied before editing, so changing the copies leaves the items in the list
        // already held in state as they were; the list is taken from the view model's current
        // state.
        val newData = vm.uiStateFlow.value.data.map { it.copy() }.toMutableList()
        val position = newData.indexOfFirst { it.itemId == itemId }
        if (position < 0) return oldData
        // Only 1 counts as favorited and any other value becomes 1; for example, isFavorite 1 with
        // count 5 becomes 0 and 4.
        newData[position].isFavorite = if (newData[position].isFavorite == 1) 0 else 1
        if (newData[position].isFavorite == 1) {
            newData[position].favoriteCount++
        } else {
            newData[position].favoriteCount--
        }
        return oldData.copy(data = newData)
    }
}

/*
 * Flips the favorite flag of the item that matches itemId and moves its favorite count by one in
 * the same direction.
 */
package com.syverio.hot.ui

internal class FavoriteToggleReducer(
    private val vm: VideoDetailVm,
    private val itemId: String
) : (VideoDetailContract.UiState) -> VideoDetailContract.UiState {
    override fun invoke(state: VideoDetailContract.UiState): VideoDetailContract.UiState {
        // The list comes from the view model's current state, not from the given state, and each
        // item is copied so the old state's items are not changed.
        val newItems = vm.uiStateFlow.value.data.map { it.copy() }.toMutableList()
        val targetIndex = newItems.indexOfFirst { it.itemId == itemId }
        // An itemId that is not in the list leaves the state unchanged.
        if (targetIndex < 0) return state
        // Flip the favorite flag and adjust the counter accordingly
        newItems[targetIndex].isFavorite = if (newItems[targetIndex].isFavorite != 1) 1 else 0
        // Example: isFavorite 0 with count 5 becomes 1 with 6; any value other than 1, such as 2,
        // counts as not favorited and becomes 1.
        if (newItems[targetIndex].isFavorite == 1) {
            newItems[targetIndex].favoriteCount += 1
        } else {
            newItems[targetIndex].favoriteCount -= 1
        }
        return state.copy(data = newItems)
    }
}

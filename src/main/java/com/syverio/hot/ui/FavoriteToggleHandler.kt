/*
 * On success, ignores the returned Boolean and flips the item's local favorite state through
 * FavoriteToggleReducer.
 */
package com.syverio.hot.ui

internal class FavoriteToggleHandler(
    private val vm: VideoDetailVm,
    private val itemId: String
) : (Boolean?) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") value: Boolean?) {
        vm.setUiState(FavoriteToggleReducer(vm, itemId))
    }
}

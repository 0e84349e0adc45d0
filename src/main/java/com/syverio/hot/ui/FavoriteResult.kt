/*
 * Success callback for the favorite request; it hands SetFavoriteState to the view model, which
 * toggles the matching post.
 */
package com.syverio.hot.ui

/**
 * 收藏结果
 */
internal class FavoriteResult(
    private val vm: HotVm,
    private val itemId: String
) : (Boolean?) -> Unit {

    override fun invoke(isSuccess: Boolean?) {
        vm.setUiState(SetFavoriteState(vm, itemId))
    }
}

/*
 * Success callback for the like-item request that ignores the returned Boolean and asks the view
 * model to apply LikeItemUpdateState, which toggles the item id.
 */
package com.syverio.home.search

/**
 * 处理喜欢返回后更新 UiState
 */
internal class LikeItemOnResult(
    private val vm: SearchVM,
    private val isChanged: Boolean,
    private val curLikeItemList: MutableSet<String>,
    private val uiIntent: SearchContract.UiIntent.LikeItem
) : (Boolean?) -> Unit {
    override fun invoke(result: Boolean?) {
        vm.setUiState(LikeItemUpdateState(isChanged, curLikeItemList, uiIntent))
    }
}

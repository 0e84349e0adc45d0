/*
 * Starts a like request for a single item and, on success, toggles its id in the UI state's
 * like-item change set through LikeItemOnResult.
 */
package com.syverio.home.search

/**
 * 点赞单项操作
 */
class LikeItemOnIO(
    private val vm: SearchVM,
    private val uiIntent: SearchContract.UiIntent.LikeItem
) {
    suspend fun run() {
        val curLikeItemChangeList = vm.uiStateFlow.value.likeItemChangeList.toMutableSet()
        //判断该项是否已在点赞变更列表中
        val isChanged = curLikeItemChangeList.contains(uiIntent.itemId)
        // isChanged is captured before the request; the later update removes the id when it is
        // true and adds it otherwise.
        val onResult = LikeItemOnResult(vm, isChanged, curLikeItemChangeList, uiIntent)
        val onError = LikeItemOnError
        val onIO = LikeItemRequest(vm, uiIntent)
        vm.flowRequestAndCollect(false, onSuccess = onResult, onError = onError, request = onIO)
    }
}

/*
 * Sends a like or unlike request for a book and, on success, toggles the book id in the UI state's
 * like-book change set through LikeBookOnResult.
 */
package com.syverio.home.search

import kotlin.jvm.internal.Ref

/**
 * 点赞书籍IO操作
 */
class LikeBookOnIO(
    private val vm: SearchVM,
    private val uiIntent: SearchContract.UiIntent.LikeBook
) {
    suspend fun run() {
        val curLikeBookList = vm.uiStateFlow.value.likeBookChangeList.toMutableSet()
        val isChanged = curLikeBookList.contains(uiIntent.bookId)
        // The value sent is 1 or 0 from the intent's like flag, inverted when the id is not yet in
        // the change set: like=true and absent gives 0, present gives 1.
        val likeResult = Ref.IntRef().apply {
            element = if (uiIntent.like) 1 else 0
            if (!isChanged)
                element = if (element == 0) 1 else 0
        }
        val onResult = LikeBookOnResult(vm, isChanged, curLikeBookList, uiIntent)
        val onError = LikeBookOnError
        val onIO = LikeBookRequest(vm,uiIntent,likeResult)
        vm.flowRequestAndCollect(false, onSuccess = onResult, onError = onError, request = onIO)
    }
}

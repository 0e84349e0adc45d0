/*
 * Performs the like-book network call, building a LikeBookReq from the intent's book id and the 1
 * or 0 value held in the shared IntRef.
 */
package com.syverio.home.search

import com.syverio.model.request.LikeBookReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult
import kotlin.jvm.internal.Ref

/**
 * 喜欢书籍请求
 */
internal class LikeBookRequest(
    private val vm: SearchVM,
    private val uiIntent: SearchContract.UiIntent.LikeBook,
    private val likeResult: Ref.IntRef,
) : suspend () -> ApiResult<ApiResponse<Boolean>> {
    override suspend fun invoke(): ApiResult<ApiResponse<Boolean>> {
        // The IntRef is read when the request runs, so it carries the value LikeBookOnIO computed.
        return vm.bookRepository.likeBook(LikeBookReq(uiIntent.bookId, likeResult.element))
    }
}

/*
 * Calls flowRequestAndCollect on a bare BaseRequestVM subclass and checks which callback each kind
 * of ApiResult reaches. Each call runs inside runBlocking with showDialogLoading off. The
 * assertions read the callbacks' results right after each call returns, so the tests rely on the
 * callbacks having run by then. Each test builds its own Vm. componentState is read only in calls
 * that turn showComponentLoading on.
 */
package com.syverio.arch.mvi.base

import com.syverio.arch.mvi.delegate.ComponentState
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Where each kind of answer goes in flowRequestAndCollect, the request path of nearly every ViewModel. */
class BaseRequestVMTest {

    /**
     * Vm adds nothing; it gives the tests a concrete BaseRequestVM to call.
     */
    private class Vm : BaseRequestVM()

    @Test
    fun successGoesToOnSuccessAndFailuresToOnErrorWithTheirMessage() = runBlocking {
        val vm = Vm()
        var data: String? = null
        vm.flowRequestAndCollect<String>(showDialogLoading = false, onSuccess = { data = it }) {
            ApiResult.success(ApiResponse(code = 0, message = "ok", data = "d"))
        }
        assertEquals("d", data)

        val errors = mutableListOf<String>()
        /**
         * There are four failure kinds, in order: business, token, HTTP and a wrapped exception.
         * Each must reach onError with its own message, and the exception's message is passed
         * through as it is.
         */
        for (failed in listOf<ApiResult<ApiResponse<String>>>(
            ApiResult.businessError(-1, "业务"), ApiResult.tokenError(-140002, "过期"),
            ApiResult.error(500, "http"), ApiResult.exception(IllegalStateException("断网"))
        )) {
            // onSuccess would clear data, so data still holding "d" afterwards shows that none of
            // the failures reached onSuccess.
            vm.flowRequestAndCollect<String>(showDialogLoading = false, onSuccess = { data = null }, onError = { errors += it }) { failed }
        }
        assertEquals(listOf("业务", "过期", "http", "断网"), errors)
        assertEquals("d", data)
    }

    @Test
    fun componentLoadingEndsInSuccessOrError() = runBlocking {
        val vm = Vm()
        vm.flowRequestAndCollect<String>(showDialogLoading = false, showComponentLoading = true, onError = {}) {
            ApiResult.businessError(-1, "失败")
        }
        // With component loading on, a business error leaves componentState as Error carrying the
        // failure's message and false.
        assertEquals(ComponentState.Error("失败", false), vm.componentState.value)
        // empty starts non-null, so the later assertNull shows that onSuccess was called with null
        // for an empty success.
        var empty: String? = "x"
        vm.flowRequestAndCollect<String>(showDialogLoading = false, showComponentLoading = true, onSuccess = { empty = it }) {
            ApiResult.successWithEmpty()
        }
        // An empty success still ends the component loading in SuccessWithData.
        assertEquals(ComponentState.SuccessWithData, vm.componentState.value)
        assertNull(empty)
    }

    @Test
    fun aThrowingRequestGoesToOnErrorAndEndsTheComponentLoading() = runBlocking {
        val vm = Vm()
        var error: String? = null
        // The block throws instead of returning an ApiResult. The throw must still reach onError
        // with its message, and component loading must end in Error, as it does for a failed
        // result.
        vm.flowRequestAndCollect<String>(showDialogLoading = false, showComponentLoading = true, onError = { error = it }) {
            throw IllegalStateException("断网")
        }
        assertEquals("断网", error)
        assertEquals(ComponentState.Error("断网", false), vm.componentState.value)
    }
}

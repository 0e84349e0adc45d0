/*
 * Runs one suspend network call as a cold flow and routes its ApiResult to callbacks, loading
 * indicators and toasts for view models built on BaseStateVM. Each public entry point builds the
 * same chain: flowRequest runs the call on the IO dispatcher, onStartWithLoading shows and hides
 * the loading UI, and onCatchException turns a thrown exception into ApiResult.Exception. The
 * entry points differ only in how they end the chain. One collects it with string failures, one
 * with Throwable failures, one returns it uncollected and one wraps it in LiveData. Nothing runs
 * until the flow is collected.
 */
package com.syverio.arch.mvi.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

open class BaseRequestVM : BaseStateVM() {

	/**
	 * For example, with the defaults and a call that returns Success holding x, the dialog is
	 * shown, the call runs on IO, the dialog is hidden and onSuccess gets x. If the call throws,
	 * onError gets the exception's message, or a toast appears when onError is null.
	 */
	suspend fun <T> flowRequestAndCollect(
			showDialogLoading: Boolean = true,
			showComponentLoading: Boolean = false,
			onSuccess: ((T?) -> Unit)? = null,
			onError: ((String) -> Unit)? = null,
			request: suspend () -> ApiResult<ApiResponse<T>>
	) {
		onCollect(
				onCatchException(
						onStartWithLoading(
								flowRequest(request),
								showDialogLoading, showComponentLoading
						)
				), showComponentLoading, onSuccess, onError
		)
	}

	suspend fun <T> flowRequestAndCollectThrowable(
			showDialogLoading: Boolean = true,
			showComponentLoading: Boolean = false,
			operateSuccess: ((T?) -> Unit)? = null,
			operateFailed: ((Throwable) -> Unit)? = null,
			block: suspend () -> ApiResult<ApiResponse<T>>
	) {
		onCollectThrowable(
				onCatchException(
						onStartWithLoading(
								flowRequest(block),
								showDialogLoading, showComponentLoading
						)
				), showComponentLoading, operateSuccess, operateFailed
		)
	}

	/**
	 * The returned flow is cold, so the loading dialog and the request only start when the caller
	 * collects it, and the caller must handle every ApiResult case itself.
	 */
	suspend fun <T> flowRequestForMap(
			showDialogLoading: Boolean = true,
			showComponentLoading: Boolean = false,
			block: suspend () -> ApiResult<ApiResponse<T>>
	): Flow<ApiResult<ApiResponse<T>>> = onCatchException(
			onStartWithLoading(
					flowRequest(block),
					showDialogLoading, showComponentLoading
			)
	)

	/**
	 * The request only starts when the LiveData gets an active observer, because the liveData
	 * builder runs its block then.
	 */
	suspend fun <T> flowRequestAsLiveData(
			showDialogLoading: Boolean = true,
			showComponentLoading: Boolean = false,
			context: CoroutineContext = EmptyCoroutineContext,
			timeoutInMs: Long = 5000L,
			operateSuccess: ((T?) -> Unit)? = null,
			operateFailed: ((String) -> Unit)? = null,
			block: suspend () -> ApiResult<ApiResponse<T>>
	): LiveData<T> = onAsLiveData(
			onCatchException(
					onStartWithLoading(
							flowRequest(block),
							showDialogLoading, showComponentLoading
					)
			), context, timeoutInMs, showComponentLoading, operateSuccess, operateFailed
	)

	/**
	 * flowOn moves only this upstream emit to IO, so the loading and catch operators added after
	 * it still run in the collector's context.
	 */
	private suspend fun <T> flowRequest(block: suspend () -> ApiResult<ApiResponse<T>>): Flow<ApiResult<ApiResponse<T>>> =
			flow { emit(block()) }.flowOn(Dispatchers.IO)


	/**
	 * Success and SuccessWithEmpty go to the success path. SuccessWithEmpty passes null to
	 * operateSuccess. The other four cases reach doWhenFailed with their message, or an empty
	 * string when it is null.
	 */
	private suspend fun <T> onCollect(
			flow: Flow<ApiResult<ApiResponse<T>>>,
			showComponentLoading: Boolean = false,
			operateSuccess: ((T?) -> Unit)? = null,
			operateFailed: ((String) -> Unit)? = null
	) {
		flow.collect {
			when (it) {
				is ApiResult.Success -> {
					val result = it.data.data
					if (showComponentLoading) setComponentSuccess()
					operateSuccess?.invoke(result)
				}
				is ApiResult.BusinessError -> {
					Throwable(it.message).let { e ->
						Logger.e(e.cause.toString())
						doWhenFailed(showComponentLoading, operateFailed, e.message ?: "")
					}
				}
				is ApiResult.Error -> {
					Throwable(it.message).let { e ->
						Logger.e(e.cause.toString())
						doWhenFailed(showComponentLoading, operateFailed, e.message ?: "")
					}
				}
				is ApiResult.Exception -> {
					it.e.let { e ->
						Logger.e(e.cause.toString())
						doWhenFailed(showComponentLoading, operateFailed, e.message ?: "")
					}
				}
				is ApiResult.SuccessWithEmpty -> {
					if (showComponentLoading) setComponentSuccess()
					operateSuccess?.invoke(null)
				}
				is ApiResult.TokenError -> {
					Throwable(it.message).let { e ->
						Logger.e(e.cause.toString())

						doWhenFailed(showComponentLoading, operateFailed, e.message ?: "")
					}
				}
			}
		}
	}

	/**
	 * The component error state is set before the callback runs. A missing callback falls back to
	 * a short toast, so a failure is never silent.
	 */
	private fun doWhenFailed(
			showComponentLoading: Boolean,
			operateFailed: ((String) -> Unit)?,
			message: String
	) {
		if (showComponentLoading) setComponentError(message)
		if (operateFailed == null) AppToaster.showShort(message) else operateFailed.invoke(message)
	}

	/**
	 * This mirrors onCollect, but failures pass on as Throwable. For the message cases a new
	 * Throwable wraps the text, and Exception keeps its original throwable.
	 */
	private suspend fun <T> onCollectThrowable(
			flow: Flow<ApiResult<ApiResponse<T>>>,
			showComponentLoading: Boolean = false,
			operateSuccess: ((T?) -> Unit)? = null,
			operateFailed: ((Throwable) -> Unit)? = null
	) {
		flow.collect {
			when (it) {
				is ApiResult.Success -> {
					val result = it.data.data
					if (showComponentLoading) setComponentSuccess()
					operateSuccess?.invoke(result)
				}
				is ApiResult.BusinessError -> {
					Throwable(it.message).let { e ->
						doWhenFailedThrowable(showComponentLoading, operateFailed, e)
					}
				}
				is ApiResult.Error -> {
					Throwable(it.message).let { e ->
						doWhenFailedThrowable(showComponentLoading, operateFailed, e)
					}
				}
				is ApiResult.Exception -> {
					doWhenFailedThrowable(showComponentLoading, operateFailed, it.e)
				}
				is ApiResult.SuccessWithEmpty -> {
					if (showComponentLoading) setComponentSuccess()
					operateSuccess?.invoke(null)
				}
				is ApiResult.TokenError -> {
					Throwable(it.message).let { e ->
						doWhenFailedThrowable(showComponentLoading, operateFailed, e)
					}
				}
			}
		}
	}

	private fun doWhenFailedThrowable(
			showComponentLoading: Boolean,
			operateFailed: ((Throwable) -> Unit)?,
			e: Throwable
	) {
		if (showComponentLoading) setComponentError(
				e.message ?: ""
		)
		if (operateFailed == null) AppToaster.showShort(e.message) else operateFailed.invoke(e)
	}

	/**
	 * Only the last non-null success value is emitted, after collection has finished. On failure
	 * or empty success the LiveData gets no value, and only operateFailed or the toast reports it.
	 */
	private fun <T> onAsLiveData(
			flow: Flow<ApiResult<ApiResponse<T>>>,
			context: CoroutineContext = EmptyCoroutineContext,
			timeoutInMs: Long = 5000L,
			showComponentLoading: Boolean = false,
			operateSuccess: ((T?) -> Unit)? = null,
			operateFailed: ((String) -> Unit)? = null
	): LiveData<T> {
		return liveData(context, timeoutInMs) {
			var value: T? = null
			onCollect(flow, showComponentLoading, { data ->
				value = data
				operateSuccess?.invoke(data)
			}, operateFailed)
			value?.let { emit(it) }
		}
	}

	private fun <T> onCatchException(
			flow: Flow<ApiResult<ApiResponse<T>>>,
			operate: ((Throwable) -> Unit)? = null
	): Flow<ApiResult<ApiResponse<T>>> = flow.catch {
		// The exception goes on as ApiResult.Exception, so the collector takes its failure path:
		// operateFailed (or the toast) runs and a component set to loading gets its error state.
		it.printStackTrace()
		// This callback runs before the exception is re-emitted, and it runs first even when the
		// collector later reports the same failure.
		operate?.invoke(it)
		emit(ApiResult.Exception(it))
	}

	/**
	 * onCompletion runs on normal end, on error and on cancellation, so the dialog is hidden in
	 * each case. The component loading state is not reset here; the collector's success or error
	 * handling replaces it.
	 */
	private fun <T> onStartWithLoading(
			flow: Flow<ApiResult<ApiResponse<T>>>,
			showDialogLoading: Boolean,
			showComponentLoading: Boolean
	): Flow<ApiResult<ApiResponse<T>>> =
			flow.onStart {
				if (showDialogLoading) showLoadingDialog()
				if (showComponentLoading) setComponentLoading()
			}.onCompletion {
				if (showDialogLoading) hideLoadingDialog()
			}


}

/*
 * Turns a plain Flow into a stream of PageUiState values and adds operators over such streams.
 * asUiState emits Loading first, then a Success for each value, and ends with one Error if
 * upstream throws. The other functions map or watch that stream and pass every state on in order.
 */
package com.syverio.arch.ext

import com.syverio.design.state.PageUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * Flow 扩展
 */

/**
 * 将 Flow 转换为 PageUiState Flow
 */
fun <T> Flow<T>.asUiState(): Flow<PageUiState<T>> {
    // Because catch comes after map and onStart, it turns failures from upstream into Error, using
    // an empty message when the exception has none.
    return this
        .map { data ->
            PageUiState.Success(data) as PageUiState<T>
        }
        .onStart { emit(PageUiState.Loading) }
        .catch { e -> 
            emit(PageUiState.Error(e.message ?: "", e))
        }
}

/**
 * 映射 Flow 中的成功数据
 */
fun <T, R> Flow<PageUiState<T>>.mapSuccess(
    transform: (T) -> R
): Flow<PageUiState<R>> {
    // Only Success data is transformed; the other states are rebuilt for the type R, and Error
    // keeps its message and throwable.
    return this.map { state ->
        when (state) {
            is PageUiState.Success -> PageUiState.Success(transform(state.data))
            is PageUiState.Loading -> PageUiState.Loading
            is PageUiState.Error -> PageUiState.Error(state.message, state.throwable)
            is PageUiState.Empty -> PageUiState.Empty
        }
    }
}

/**
 * 在 Flow 中处理成功数据
 */
fun <T> Flow<PageUiState<T>>.doOnSuccess(
    action: suspend (T) -> Unit
): Flow<PageUiState<T>> {
    return this.map { state ->
        if (state is PageUiState.Success) {
            // The action suspends before the state is forwarded, so a slow action delays
            // downstream collectors.
            action(state.data)
        }
        state
    }
}

/**
 * 在 Flow 中处理错误
 */
fun <T> Flow<PageUiState<T>>.doOnError(
    action: suspend (Throwable?) -> Unit
): Flow<PageUiState<T>> {
    return this.map { state ->
        if (state is PageUiState.Error) {
            action(state.throwable)
        }
        state
    }
}

/**
 * 在 Flow 中处理加载中
 */
fun <T> Flow<PageUiState<T>>.doOnLoading(
    action: suspend () -> Unit
): Flow<PageUiState<T>> {
    return this.map { state ->
        if (state is PageUiState.Loading) {
            action()
        }
        state
    }
}

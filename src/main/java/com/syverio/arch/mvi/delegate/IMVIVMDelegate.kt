/*
 * Defines how an MVI view model delegate carries page state, intents and one-off effects as flows,
 * with setUiState deriving each new state from the current one. The ViewModel extensions launch in
 * viewModelScope, on Dispatchers.IO unless another context is passed, and there call the suspend
 * send and subscribe methods, so their work is cancelled when the ViewModel is cleared.
 */
package com.syverio.arch.mvi.delegate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * mvi 模型的 delegate 代理类, 对VM 进行代理
 *
 * @param State   [IUiState]
 * @param Intent  [IUiIntent]
 * @param Effect  [IUiEffect]
 */
interface IMVIVMDelegate<State : IUiState, Intent : IUiIntent, Effect : IUiEffect> {

    val uiStateFlow: StateFlow<State>

    val uiIntentFlow: Flow<Intent>

    val uiEffectFlow: Flow<Effect>

    val currentUiState: State

    /**
     * 发射衍生数据
     * ui 层可以监听到
     */
    suspend fun sendUiEffect(builder: () -> Effect)

    /**
     * 发送出处理意图
     */
    suspend fun sendUiIntent(builder: () -> Intent)

    /**
     * 在指定的 [CoroutineScope] 中发送[Intent] 意图
     */
    fun sendUiIntent(scope: CoroutineScope, builder: () -> Intent)

    /**
     * 处理[Intent] 意图
     */
    suspend fun subscribeUiIntents(handleIntents: suspend (Intent) -> Unit)

    /**
     * 根据当前状态生成并更新 [State]
     */
    fun setUiState(produce: State.() -> State)

    // 扩展方法...

    fun ViewModel.sendVMUiEffect(coroutineContext: CoroutineContext = Dispatchers.IO,
                                 builder: () -> Effect) {
        // The builder is passed on unevaluated, so any building of the Effect happens inside the
        // launched coroutine, not on the caller's thread.
        viewModelScope.launch(context = coroutineContext) {
            sendUiEffect(builder)
        }
    }

    fun ViewModel.sendVMUiIntent(coroutineContext: CoroutineContext = Dispatchers.IO,
                                 builder: () -> Intent) {
        viewModelScope.launch(context = coroutineContext) {
            sendUiIntent(builder)
        }
    }

    fun ViewModel.subscribeVMUiIntent(coroutineContext: CoroutineContext = Dispatchers.IO,
                                      handleIntents: suspend (Intent) -> Unit) {
        // Each call launches its own coroutine, so calling this twice runs subscribeUiIntents
        // twice, with two handlers.
        viewModelScope.launch(context = coroutineContext) {
            subscribeUiIntents(handleIntents)
        }
    }

}

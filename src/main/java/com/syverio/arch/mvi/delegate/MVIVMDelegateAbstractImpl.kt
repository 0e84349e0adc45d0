package com.syverio.arch.mvi.delegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class MVIVMDelegateAbstractImpl<State : IUiState, Intent : IUiIntent, Effect : IUiEffect>(
    private val initialState: State
) : IMVIVMDelegate<State, Intent, Effect> {
    private val _uiStateFlow: MutableStateFlow<State> = MutableStateFlow(initialState)
    override val uiStateFlow: StateFlow<State>
        get() = _uiStateFlow.asStateFlow()

    // 使用 Channel：发送会挂起，直到有订阅者接收该 mIntent
    private val _uiIntentChannel: Channel<Intent> = Channel()
    override val uiIntentFlow: Flow<Intent>
        get() = _uiIntentChannel.receiveAsFlow()

    /**
     * Rendezvous channel: sendUiEffect suspends until a uiEffectFlow collector takes the effect.
     * With several collectors, each effect reaches only one of them.
     */
    private val _uiEffectChannel: Channel<Effect> = Channel()
    override val uiEffectFlow: Flow<Effect>
        get() = _uiEffectChannel.receiveAsFlow()

    override val currentUiState: State
        get() = _uiStateFlow.value

    /**
     * StateFlow drops a value equal to the current one, so a produce that returns an equal state
     * notifies no collector. update() retries produce when another thread set the state meanwhile.
     */
    override fun setUiState(produce: State.() -> State) {
        _uiStateFlow.update { it.produce() }
    }

    override suspend fun sendUiEffect(builder: () -> Effect) {
        _uiEffectChannel.send(builder())
    }


    /**
     * 发送一个 mIntent，通常由用户的操作或某种事件引发。
     * 在传入的 scope 中启动协程发送该 mIntent。
     *
     * @param builder mIntent 的构建函数
     */
    override fun sendUiIntent(
        scope: CoroutineScope,
        builder: () -> Intent
    ) {
        // builder runs inside the launched coroutine, not at the call.
        scope.launch {  sendUiIntent(builder) }
    }

    override suspend fun sendUiIntent(builder: () -> Intent) {
        _uiIntentChannel.send(builder())
    }

    /**
     * Intents are handled one at a time, and senders wait while a handler runs.
     */
    override suspend fun subscribeUiIntents(handleIntents: suspend (Intent) -> Unit) {
        uiIntentFlow.collect { handleIntents(it) } // 订阅 mIntent 流并处理每个 mIntent
    }
}

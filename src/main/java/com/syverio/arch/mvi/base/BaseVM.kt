/*
 * Gives view models a set of coroutine launch helpers on viewModelScope that differ by dispatcher,
 * an optional start delay and an optional network check. Each helper runs onStart, then block,
 * then onFinish in order within one coroutine, so onFinish is skipped if block throws or the job
 * is cancelled. Clearing the model cancels the scope, and with it every job these helpers started.
 */
package com.syverio.arch.mvi.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.syverio.common.util.AppToaster
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseVM : ViewModel(), IBaseVM {

    /**
     * The liveData builder runs only while the result is observed; onFinish runs right after
     * emitSource attaches the block's LiveData, not when that LiveData later emits values.
     */
    protected fun <T> launchWithLivedataIO(
        onStart: () -> Unit = {},
        onFinish: suspend () -> Unit = {},
        block: suspend () -> LiveData<T>
    ): LiveData<T> =
        liveData(viewModelScope.coroutineContext + Dispatchers.IO) {
            onStart()
            val data = block()
            emitSource(data)
            onFinish()
        }

    /**
     * Uses viewModelScope's own dispatcher, the main thread, so the callbacks here may touch the
     * UI directly.
     */
    protected fun launch(
        onStart: () -> Unit = {},
        onFinish: () -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ): Job = viewModelScope.launch {
        onStart()
        block()
        onFinish()
    }

    /**
     * onStart and onFinish also run on an IO thread here, not on the main thread.
     */
    protected fun launchOnIO(
        onStart: () -> Unit = {},
        onFinish: () -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ): Job = viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
        onStart()
        block()
        onFinish()
    }

    /**
     * Cancelling the job during the delay, 300 ms by default, skips all three callbacks.
     */
    protected fun launchDelayedOnIO(
        delayMs: Long = 300,
        onStart: () -> Unit = {},
        onFinish: () -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ): Job = viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
        delay(delayMs)
        onStart()
        block()
        onFinish()
    }

    /**
     * Network availability is checked once before starting; when it is absent, only noNetBlock
     * runs, on the IO thread, in place of onStart, block and onFinish.
     */
    protected fun launchOnNetIO(
        noNetBlock: () -> Unit = { AppToaster.showShort("网络未连接") },
        onStart: () -> Unit = {},
        onFinish: () -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ): Job = viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
        if (!NetworkUtils.isAvailable()) {
            noNetBlock()
        } else {
            onStart()
            block()
            onFinish()
        }
    }

    protected fun launchDelayedOnNetIO(
        delayMs: Long = 300,
        noNetBlock: () -> Unit = { AppToaster.showShort("网络未连接") },
        onStart: () -> Unit = {},
        onFinish: () -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ): Job = viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
        delay(delayMs)
        if (!NetworkUtils.isAvailable()) {
            noNetBlock()
        } else {
            onStart()
            block()
            onFinish()
        }
    }

    protected fun launchOnMain(
        block: suspend CoroutineScope.() -> Unit
    ): Job = viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.Main) {
        block()
    }

    protected fun launchDelayedOnMain(
        delayMs: Long = 300,
        onStart: () -> Unit = {},
        onFinish: () -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ): Job = viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.Main) {
        delay(delayMs)
        onStart()
        block()
        onFinish()
    }

    /**
     * Cancels outstanding jobs, including ones still waiting in a delay.
     */
    override fun onCleared() {
        viewModelScope.cancel()
    }
}

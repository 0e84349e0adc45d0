/*
 * Counts down once per second in a coroutine launched on the caller's scope, and publishes the
 * phase, the running flag, the elapsed fraction and the seconds left as state flows. start and
 * resume run the same loop over fields that survive cancellation, so pause can cancel the job and
 * resume can continue from the same second. stop and dispose cancel the job and return the phase
 * to Idle.
 */
package com.syverio.design.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CountDownManager(private val initialSeconds: Int = 60) {
    private var countdownJob: Job? = null
    private var remainingSeconds = 0
    private var totalSeconds = 0

    private val _state = MutableStateFlow<CountDownState>(CountDownState.Idle)
    val state: StateFlow<CountDownState> = _state.asStateFlow()

    private val _isCountingDown = MutableStateFlow(false)
    val isCountingDown: StateFlow<Boolean> = _isCountingDown.asStateFlow()

    private val _progress = MutableStateFlow(0f)
    val progress: StateFlow<Float> = _progress.asStateFlow()

    private val _remainingTime = MutableStateFlow(0)
    val remainingTime: StateFlow<Int> = _remainingTime.asStateFlow()

    fun start(
        scope: CoroutineScope,
        seconds: Int = initialSeconds,
        onTick: ((Int) -> Unit)? = null,
        onFinish: (() -> Unit)? = null,
        onError: ((String) -> Unit)? = null
    ) {
        // While a job is counting, another start call is ignored.
        if (_isCountingDown.value) return

        totalSeconds = seconds
        remainingSeconds = seconds
        _remainingTime.value = seconds

        countdownJob?.cancel()
        countdownJob = scope.launch {
            try {
                _state.value = CountDownState.Running
                _isCountingDown.value = true

                // With 3 seconds, ticks report 3, 2 and 1 at progress 0, 1/3 and 2/3, and then
                // progress becomes 1. A value of 0 or less skips the loop, so updateProgress never
                // divides by zero.
                while (remainingSeconds > 0) {
                    onTick?.invoke(remainingSeconds)
                    updateProgress()
                    // A cancellation during this wait skips the decrement, so the interrupted
                    // second is not lost.
                    delay(1000L)
                    remainingSeconds--
                    _remainingTime.value = remainingSeconds
                }
                _progress.value = 1f
                _state.value = CountDownState.Finished
                onFinish?.invoke()
            } catch (e: Exception) {
                // Rethrows if the job was cancelled, so pause or stop never becomes an Error.
                // Other exceptions, such as ones thrown from the callbacks, are reported.
                ensureActive()
                val errorMsg = e.message ?: "Unknown error"
                _state.value = CountDownState.Error(errorMsg)
                onError?.invoke(errorMsg)
            } finally {
                // Clears the running flag however the job ends, and leaves the phase untouched.
                resetCountDown()
            }
        }
    }

    fun pause() {
        if (_isCountingDown.value && _state.value == CountDownState.Running) {
            countdownJob?.cancel()
            _state.value = CountDownState.Paused
        }
    }

    fun resume(
        scope: CoroutineScope,
        onTick: ((Int) -> Unit)? = null,
        onFinish: (() -> Unit)? = null,
        onError: ((String) -> Unit)? = null
    ) {
        // Only a Paused phase with seconds left continues. remainingSeconds still holds the
        // interrupted second, which is ticked again.
        if (_state.value == CountDownState.Paused && remainingSeconds > 0) {
            countdownJob?.cancel()
            countdownJob = scope.launch {
                try {
                    _state.value = CountDownState.Running
                    _isCountingDown.value = true

                    while (remainingSeconds > 0) {
                        onTick?.invoke(remainingSeconds)
                        updateProgress()
                        delay(1000L)
                        remainingSeconds--
                        _remainingTime.value = remainingSeconds
                    }
                    _progress.value = 1f
                    _state.value = CountDownState.Finished
                    onFinish?.invoke()
                } catch (e: Exception) {
                    ensureActive()
                    val errorMsg = e.message ?: "Unknown error"
                    _state.value = CountDownState.Error(errorMsg)
                    onError?.invoke(errorMsg)
                } finally {
                    resetCountDown()
                }
            }
        }
    }

    fun stop() {
        countdownJob?.cancel()
        reset()
    }

    private fun reset() {
        _isCountingDown.value = false
        // An Error phase is kept so its message stays visible.
        if (_state.value !is CountDownState.Error) {
            _state.value = CountDownState.Idle
        }
    }

    /**
     * Sets the phase directly. Setting Paused while seconds remain lets resume relaunch the loop.
     */
    fun setCountDownState(state: CountDownState) {
        _state.value = state
    }

    private fun resetCountDown() {
        _isCountingDown.value = false
    }

    private fun updateProgress() {
        // With 60 total and 45 left, this is 1 - 45/60 = 0.25.
        _progress.value = 1f - (remainingSeconds.toFloat() / totalSeconds)
    }

    fun dispose() {
        countdownJob?.cancel()
        // remainingSeconds and progress keep their last values.
        _remainingTime.value = 0
        reset()
    }
}

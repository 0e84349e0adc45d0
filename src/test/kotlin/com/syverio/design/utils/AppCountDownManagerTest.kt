/*
 * Runs AppCountDownManager in runTest's backgroundScope under virtual time, so its work is
 * cancelled when the test ends and advanceTimeBy steps time exactly. The tests cover a reset
 * during a run, pausing and resuming through updateState, and seconds set while idle reaching
 * uiState.
 */
package com.syverio.design.utils

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.AppCountDownManager
import unnamed.AppCountDownState

@OptIn(ExperimentalCoroutinesApi::class)
class AppCountDownManagerTest {

    @Test
    fun resetWhileRunningCountsDownAgainFromTheNewSeconds() = runTest {
        val manager = AppCountDownManager(backgroundScope, initialSeconds = 5)
        manager.start()
        advanceTimeBy(2_500)
        // At 2.5s, the ticks at 1s and 2s have taken 5 down to 3.
        assertEquals(3, manager.remainingSeconds)

        manager.reset(4)
        advanceTimeBy(1_500)
        // reset(4) counts again from 4, and 1.5s later one tick has passed, leaving 3.
        assertEquals(3, manager.remainingSeconds)

        advanceTimeBy(10_000)
        assertEquals(0, manager.remainingSeconds)
        assertTrue(manager.isIdle)
    }

    @Test
    fun updateStateToRunningFromPausedCountsOn() = runTest {
        val manager = AppCountDownManager(backgroundScope, initialSeconds = 5)
        manager.start()
        advanceTimeBy(2_500)
        manager.updateState(AppCountDownState.Paused)

        manager.updateState(AppCountDownState.Running)
        advanceTimeBy(1_500)
        // The count pauses at 3 after 2.5s; running again for 1.5s takes one more second off,
        // giving 2.
        assertEquals(2, manager.remainingSeconds)
    }

    @Test
    fun secondsSetWhileIdleReachTheUiStateWithinAnInterval() = runTest {
        val manager = AppCountDownManager(backgroundScope, initialSeconds = 5)
        // runCurrent runs whatever the constructor queued on the scheduler before the seconds are
        // changed.
        runCurrent()
        manager.updateRemainingSeconds(3)
        advanceTimeBy(1_500)
        // While idle, uiState shows the new seconds within one and a half seconds.
        assertEquals(3, manager.uiState.value.remainingSeconds)
    }
}

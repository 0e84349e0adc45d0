/*
 * Tests CountDownManager, which runs on a scope given by the caller and reports through the onTick
 * and onFinish callbacks and the state, remainingTime, progress and isCountingDown flows.
 * runTest's virtual time makes the per-second ticks exact. A full run, a pause followed by a
 * resume, and a stop are each checked against the values left afterwards.
 */
package com.syverio.design.utils

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The count-down behind the verify-code and VIP-offer timers. */
@OptIn(ExperimentalCoroutinesApi::class)
class CountDownManagerTest {

    @Test
    fun countsDownOncePerSecondAndFinishes() = runTest {
        val manager = CountDownManager()
        val ticks = mutableListOf<Int>()
        var finished = false
        manager.start(this, seconds = 3, onTick = { ticks += it }, onFinish = { finished = true })
        // Runs the countdown's first step, so the state is already Running before the second
        // start.
        runCurrent()
        assertEquals(CountDownState.Running, manager.state.value)

        // A second start while running is ignored, callbacks included.
        manager.start(this, seconds = 60, onTick = { ticks += -it })

        advanceUntilIdle()
        // There are three ticks and 3000ms in all, one second of delay per tick, with no tick for
        // 0.
        assertEquals(listOf(3, 2, 1), ticks)
        assertTrue(finished)
        assertEquals(CountDownState.Finished, manager.state.value)
        assertEquals(0, manager.remainingTime.value)
        assertEquals(1f, manager.progress.value)
        assertFalse(manager.isCountingDown.value)
        assertEquals(3000L, testScheduler.currentTime)
    }

    @Test
    fun pauseKeepsTheRemainingSecondsAndResumeContinuesFromThem() = runTest {
        val manager = CountDownManager()
        val ticks = mutableListOf<Int>()
        manager.start(this, seconds = 5, onTick = { ticks += it })
        advanceTimeBy(2500)
        manager.pause()
        assertEquals(CountDownState.Paused, manager.state.value)
        // At 2.5s the ticks 5, 4 and 3 have run, leaving 3.
        assertEquals(3, manager.remainingTime.value)

        advanceTimeBy(10_000)
        assertEquals(3, manager.remainingTime.value)

        var finished = false
        // resume takes its own callbacks, so the finish handler is passed here.
        manager.resume(this, onTick = { ticks += it }, onFinish = { finished = true })
        advanceUntilIdle()
        // resume reports the value left at the pause before counting on, so 3 appears twice.
        assertEquals(listOf(5, 4, 3, 3, 2, 1), ticks)
        assertTrue(finished)
    }

    @Test
    fun stopReturnsToIdleWithoutFinishing() = runTest {
        val manager = CountDownManager()
        var finished = false
        manager.start(this, seconds = 5, onFinish = { finished = true })
        advanceTimeBy(1500)
        // A stop at 1.5s cancels the run before it ends, so onFinish never runs even after
        // advancing until idle.
        manager.stop()
        advanceUntilIdle()
        assertEquals(CountDownState.Idle, manager.state.value)
        assertFalse(finished)
        assertFalse(manager.isCountingDown.value)
    }
}

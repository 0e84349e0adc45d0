/*
 * Tests the one-time and repeating instances of CountdownManager by collecting their event flows
 * on a main-dispatcher scope and stepping time with Robolectric's main looper. The instances come
 * from static getters, so tearDown cancels the collectors and unregisters the types each test
 * used. Events are recorded as they arrive and compared after fixed one-second steps.
 */
package com.syverio.designsys.coutdowns

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The one-time (verify code) and repeating count-downs, driven on the main looper. */
@RunWith(RobolectricTestRunner::class)
class CountdownManagerTest {

    /**
     * Uses the main dispatcher so the collectors run on the looper that advance drives.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    @After
    fun tearDown() {
        scope.cancel()
        // Without unregistering, a later test that fetches the same instance could find the type
        // still registered.
        CountdownManager.getOneTimeInstance().unregisterCountdown(CountdownType.VERIFY_CODE)
        CountdownManager.getRepeatingInstance().unregisterCountdown(CountdownType.DATA_REFRESH)
    }

    /**
     * idleFor moves the main looper's clock forward and runs every task that falls due by then.
     */
    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun verifyCodeCountdownStartsOnlyWhenTriggeredAndEndsComplete() {
        val manager = CountdownManager.getOneTimeInstance() as OneTimeCountdownManager
        val events = mutableListOf<CountdownEvent>()
        manager.getVerifyCodeCountdown(3).onEach { events += it }.launchIn(scope)
        // Five seconds pass with no trigger, and no countdown values arrive in that time.
        advance(5)
        // registered, but idle until triggered
        assertEquals(listOf(CountdownEvent(CountdownType.VERIFY_CODE, 0, 3, isComplete = true)), events)

        manager.triggerCountdownNow(CountdownType.VERIFY_CODE)
        // Time is stepped one second at a time so each emitted value falls in its own step.
        advance(1)
        advance(1)
        advance(1)
        advance(1)
        // one value a second from the full interval; the last one is the finished event
        assertEquals(listOf(3L, 2L, 1L, 0L), events.drop(1).map { it.remainingSeconds })
        assertEquals(listOf(false, false, false, true), events.drop(1).map { it.isComplete })
    }

    @Test
    fun repeatingCountdownRestartsAfterEachCycle() {
        val manager = CountdownManager.getRepeatingInstance()
        val events = mutableListOf<CountdownEvent>()
        // The repeating flow can emit null, and those values are skipped.
        manager.registerCountdown(CountdownType.DATA_REFRESH, 2).onEach { if (it != null) events += it }.launchIn(scope)
        // Six seconds cover more than one two-second cycle, and only the first four events are
        // compared.
        repeat(6) { advance(1) }
        val remaining = events.map { if (it.isComplete) "done" else it.remainingSeconds.toString() }
        // 2, 1, finished, then a new cycle from the full interval
        assertEquals(listOf("2", "1", "done", "2"), remaining.take(4))
    }
}

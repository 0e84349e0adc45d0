package com.syverio.main.count

import androidx.test.core.app.ApplicationProvider
import com.syverio.testing.StubServerTestApp
import com.syverio.testing.awaitUntil
import com.syverio.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The server clock and the 120 s retain countdown of the reader's discounted VIP offer: it counts on
 * the server clock, a pause does not use up time, and the daily reset gives the full offer again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerTestApp::class)
class AppCountControllerTest {
    private val app = ApplicationProvider.getApplicationContext<StubServerTestApp>()

    @After fun tearDown() = StubServer.stop()

    @Test
    fun retainCountdownRunsOnTheServerClockPausesAndResetsDaily() {
        val vm = CountVm(app.storage, app.common)
        vm.fetchSeverTime()
        awaitUntil { vm.severTime.value > 0 }
        // As MainApp records the first server time it gets.
        vm.localServerRecordTime = System.currentTimeMillis()
        vm.localServerTime = vm.severTime.value
        val count = AppCountController(vm)
        assertFalse(count.isUsedCrossDay())

        assertEquals(120, count.retainRemainTime)
        count.startRetainCountDown()
        Thread.sleep(1_100)
        assertEquals(119, count.retainRemainTime)

        count.pauseRetainCountDown()
        Thread.sleep(1_100)
        count.resumeRetainCountDown()
        assertEquals("the paused second is not counted", 119, count.retainRemainTime)
        assertTrue(count.canRetain)

        count.resetRetainCountDown(0)
        assertEquals(120, count.retainRemainTime)
    }
}

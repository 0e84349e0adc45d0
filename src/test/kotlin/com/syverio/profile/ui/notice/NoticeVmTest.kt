/*
 * Drives NoticeVm against a test application whose repositories call a stub server, and reads the
 * results from uiStateFlow after sending intents. Each test registers a guest device first and
 * stops the stub server afterwards. Loads finish asynchronously, so awaitUntil polls until the
 * expected state appears. The first two tests use the app's shared repositories. The last two
 * build a UserRepository over a FakeServer, whose per-path handlers answer each request and record
 * the pages asked, so paging order, retries and a refresh racing a load-more can be checked.
 */
package com.syverio.profile.ui.notice

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.syverio.data.api.UserApiService
import com.syverio.data.repo.UserRepository
import com.syverio.home.FakeServer
import com.syverio.home.failingOnceAfterPageOne
import com.syverio.home.ok
import com.syverio.home.pagesAsked
import com.syverio.model.commontypes.PageLoadState
import com.syverio.profile.testing.RecordingNavigator
import com.syverio.profile.testing.ServerTestApp
import com.syverio.testing.awaitUntil
import com.syverio.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** Notices: the list loads, loading marks all read on the server, a tap marks one read and opens its target. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ServerTestApp::class)
class NoticeVmTest {
    private val app = ApplicationProvider.getApplicationContext<ServerTestApp>()

    /**
     * Registers the device so requests carry a guest session. The trailing Unit makes the
     * runBlocking result Unit, which gives JUnit the void method it needs.
     */
    @Before fun signInAsGuest() = runBlocking { app.auth.deviceRegister(); Unit }
    @After fun stopServer() = StubServer.stop()

    @Test
    fun noticesLoadAndGetReadMarks() {
        // Constructing the view model starts the first page load, so no intent is sent for it.
        val vm = NoticeVm(app.user, app.auth, app.localProfile)
        awaitUntil { vm.uiStateFlow.value.noticeList.isNotEmpty() }
        val welcome = vm.uiStateFlow.value.noticeList.first()
        // The first notice is captured while still unread (readState 0), before the tap below
        // marks it read.
        assertEquals(0, welcome.readState)
        // Every page load is followed by read-all (of this user's notices; the seed holds others').
        awaitUntil { StubServer.store!!.notices.filter { it.userId == welcome.userId }.all { it.read == 1 } }

        // RecordingNavigator records each navigation call as text in calls, so the test can check
        // what a tap opened, or that it opened nothing.
        val nav = RecordingNavigator()
        // runBlocking only waits for the intent to be sent, not for its handling, so its effects
        // are awaited on the next line.
        runBlocking { vm.sendUiIntent { NoticeContract.UiIntent.OnItemClick(welcome, nav.navigator) } }
        // The tap marks the notice read, and the first list item's readState shows it.
        awaitUntil { vm.uiStateFlow.value.noticeList.first().readState == 1 }
        // A system notice has nothing to open.
        assertTrue(nav.calls.isEmpty())
    }

    @Test
    fun aCommentNoticeOpensThePost() {
        val vm = NoticeVm(app.user, app.auth, app.localProfile)
        awaitUntil { vm.uiStateFlow.value.noticeList.isNotEmpty() }
        // A copy of the loaded notice turned into a post notice. It has id n1 and is already read,
        // and its payload names skipType POST and skipId p9 as the target to open.
        val comment = vm.uiStateFlow.value.noticeList.first().let {
            it.copy(id = "n1", readState = 1, payload = it.payload!!.copy(skipType = "POST", skipId = "p9"))
        }
        val nav = RecordingNavigator()
        runBlocking { vm.sendUiIntent { NoticeContract.UiIntent.OnItemClick(comment, nav.navigator) } }
        // Navigation happens asynchronously, so a recorded call is awaited before the single call
        // is checked.
        awaitUntil { nav.calls.isNotEmpty() }
        assertEquals("navigateToPostDetail(p9)", nav.calls.single())
    }

    @Test
    fun aPageThatFailedIsAskedForAgainByTheNextLoad() {
        // Builds a JSON array of n records with consecutive ids. For example, notices(3, 10) gives
        // ids n10, n11 and n12.
        fun notices(n: Int, from: Int) = (from until from + n).joinToString(",", "[", "]") { """{"id":"n$it"}""" }
        // Page 1 answers ten records. The requests asserted below are page 1, then a page 2 that
        // fails, then page 2 again with three records. The read-all call always answers true.
        val server = FakeServer(mapOf(
            "/userNotification/page" to failingOnceAfterPageOne("""{"records":${notices(10, 0)}}""", """{"records":${notices(3, 10)}}"""),
            "/userNotification/readAll" to { _ -> ok("true") },
        ))
        val vm = NoticeVm(UserRepository(server.service<UserApiService>(), app.localProfile), app.auth, app.localProfile)
        // Ten records do not end the list, so the load-more below asks for page 2.
        awaitUntil { vm.uiStateFlow.value.noticeList.size == 10 }
        runBlocking { vm.sendUiIntent { NoticeContract.UiIntent.OnLoadMore } }
        // The failed page 2 must set pageLoadState to Failed without advancing the page counter.
        awaitUntil { vm.uiStateFlow.value.pageLoadState == PageLoadState.Failed }
        runBlocking { vm.sendUiIntent { NoticeContract.UiIntent.OnLoadMore } }
        // The retried page 2 brings three records, which end the list.
        awaitUntil { vm.uiStateFlow.value.isNoticeEnd }
        // Each entry is the page field taken from a request body: page 1 once and page 2 twice.
        // This shows the failure was retried rather than skipped to page 3.
        assertEquals(listOf("\"current\":1", "\"current\":2", "\"current\":2"),
            server.pagesAsked("/userNotification/page"))
        // 10 records from page 1 plus 3 from the retried page 2. The failed request added nothing.
        assertEquals(13, vm.uiStateFlow.value.noticeList.size)
    }

    @Test
    fun aLoadMoreDuringARefreshLosesNoPage() {
        fun notices(n: Int, from: Int, prefix: String = "n") =
            (from until from + n).joinToString(",", "[", "]") { """{"id":"$prefix$it"}""" }
        // Counts page-1 requests, so the second one, the refresh, can be held back.
        val firstPages = AtomicInteger()
        // The test releases this latch to let the held refresh answer. The handler stops waiting
        // after 8 seconds.
        val refreshAnswer = CountDownLatch(1)
        val server = FakeServer(mapOf(
            "/userNotification/page" to { body ->
                when {
                    // Page 2 always answers ids n10 to n12, whether it is asked after the first
                    // load or after the refresh.
                    body.contains("\"current\":2") -> ok("""{"records":${notices(3, 10)}}""")
                    // Any page other than 1 or 2 gets an empty page.
                    !body.contains("\"current\":1") -> ok("""{"records":[]}""")
                    // The first page-1 request answers ids n0 to n9. Later ones wait on the latch,
                    // then answer r0 to r9, so the refreshed list can be told apart.
                    firstPages.incrementAndGet() == 1 -> ok("""{"records":${notices(10, 0)}}""")
                    else -> { refreshAnswer.await(8, TimeUnit.SECONDS); ok("""{"records":${notices(10, 0, "r")}}""") }
                }
            },
            "/userNotification/readAll" to { _ -> ok("true") },
        ))
        val vm = NoticeVm(UserRepository(server.service<UserApiService>(), app.localProfile), app.auth, app.localProfile)
        awaitUntil { vm.uiStateFlow.value.noticeList.size == 10 }
        runBlocking { vm.sendUiIntent { NoticeContract.UiIntent.OnRefresh(true) } }
        // A second page-1 request shows the refresh has reached the server and is now held.
        awaitUntil { firstPages.get() == 2 }
        // The list reaches its end while the refresh is still out; the intent is handled on the
        // main looper, then a page it asks for has time to arrive.
        runBlocking { vm.sendUiIntent { NoticeContract.UiIntent.OnLoadMore } }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        // Releasing the refresh only now makes its page 1 arrive after the load-more.
        refreshAnswer.countDown()
        // r0 at the head of the list shows the refreshed page 1 replaced the old one.
        awaitUntil { vm.uiStateFlow.value.noticeList.first().id == "r0" }
        Thread.sleep(100)
        // This load-more must ask for page 2 of the refreshed list. The load-more sent during the
        // refresh must not have moved the counter past it.
        runBlocking { vm.sendUiIntent { NoticeContract.UiIntent.OnLoadMore } }
        awaitUntil { vm.uiStateFlow.value.isNoticeEnd }
        // Page 2 follows the refreshed page 1.
        assertEquals(13, vm.uiStateFlow.value.noticeList.size)
    }
}

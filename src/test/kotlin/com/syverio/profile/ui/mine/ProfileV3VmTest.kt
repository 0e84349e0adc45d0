/*
 * Tests the profile view model and the liked-books list. The profile view model and its
 * PaymentUseCase are lazy, so they are built after the device registration in @Before. The same
 * PaymentUseCase is given to the view model and watched by the purchase test. The header and
 * purchase tests run against the stub server. The liked-books tests use a FakeServer for
 * /userLike/page/V1 and check, through pagesAsked, which page numbers were requested.
 */
package com.syverio.profile.ui.mine

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.syverio.businessui.tts.NovelPlayerController
import com.syverio.data.api.UserApiService
import com.syverio.data.repo.UserRepository
import com.syverio.home.FakeServer
import com.syverio.home.failingOnceAfterPageOne
import com.syverio.home.ok
import com.syverio.home.pagesAsked
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.auth.isVip
import com.syverio.model.request.PayChannel
import com.syverio.pay.PaymentResult
import com.syverio.profile.testing.ServerTestApp
import com.syverio.testing.awaitUntil
import com.syverio.profile.ui.liked.book.LikedBookContent
import com.syverio.profile.ui.liked.book.LikedBookContract
import com.syverio.profile.ui.liked.book.LikedBookVm
import com.syverio.profile.ui.mine.ProfileV3Contract.UiIntent
import com.syverio.profile.ui.pay.PaymentUseCase
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.stubserver.StubServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The profile page's view model against the local server: the header with its counts, and a VIP purchase. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ServerTestApp::class)
class ProfileV3VmTest {
    private val app = ApplicationProvider.getApplicationContext<ServerTestApp>()
    private val payment by lazy { PaymentUseCase(app.user, Gson()) }
    private val vm by lazy {
        ProfileV3Vm(app.localProfile, app.user, app.auth, payment, app.globalConfig, app.storage, NovelPlayerController(app, app.storage))
    }

    @get:Rule
    val rule = createComposeRule()

    @Before fun signInAsGuest() = runBlocking { app.auth.deviceRegister(); Unit }
    @After fun stopServer() = StubServer.stop()

    private fun send(intent: UiIntent) = runBlocking { vm.sendUiIntent { intent } }

    @Test
    fun headerLoadsTheUserWithCounts() {
        // Following 10001 beforehand is what makes followCount equal 1 below.
        runBlocking { app.user.followUserById("10001") }

        vm.fetchUserInfo()
        awaitUntil { vm.uiStateFlow.value.userInfo != null }
        val state = vm.uiStateFlow.value
        assertTrue(state.userInfo!!.nickName!!.startsWith("游客"))
        assertEquals(1L, state.userInfo.followCount)
        // A guest (no bound phone) is not logged in.
        assertFalse(state.isLogin)
    }

    @Test
    fun vipPurchaseEndsUnpaid() {
        // The pay SDKs start from the top activity.
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val results = Collections.synchronizedList(mutableListOf<PaymentResult>())
        // Unconfined starts the collector at once in the calling thread, so it is subscribed
        // before the first payment state is emitted.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { payment.paymentState.collect { results += it } }
        // The purchase uses the first VIP product the server lists.
        val product = runBlocking { app.user.getVipProducts().getOrNull()!!.data!!.first() }

        send(UiIntent.OnVipProductClick(product))
        awaitUntil { vm.uiStateFlow.value.showChannelBottomSheet }
        // A channel must be chosen before OnPay; Alipay is picked here.
        send(UiIntent.OnChannelSelected(PayChannel.aliPay))
        send(UiIntent.OnPay)
        // The test waits for a failure or cancel. The checks below then prove nothing was granted:
        // the first state was Processing, no Success was ever emitted, the server user is not VIP,
        // and the local VIP flag is false.
        awaitUntil { results.any { it is PaymentResult.Failure || it is PaymentResult.Cancel } }
        scope.cancel()

        assertTrue("an order was created first", results.first() is PaymentResult.Processing)
        assertFalse(results.any { it is PaymentResult.Success })
        val me = runBlocking { app.user.getUserInfo().getOrNull()!!.data }
        assertFalse(me.isVip())
        assertFalse(app.storage.getVipState())
    }

    /** The 喜欢 tab's stories: a page that failed is asked for again by the next load. */
    @Test
    fun aLikedPageThatFailedIsAskedForAgainByTheNextLoad() {
        // Builds n liked entries whose like ids and book ids count up from from; for example
        // likes(3, 10) yields l10 to l12 with books b10 to b12.
        fun likes(n: Int, from: Int) = (from until from + n).joinToString(",", "[", "]") { """{"likeId":"l$it","book":{"bookId":"b$it"}}""" }
        val server = FakeServer(mapOf(
            "/userLike/page/V1" to failingOnceAfterPageOne("""{"records":${likes(10, 0)}}""", """{"records":${likes(3, 10)}}"""),
        ))
        val liked = LikedBookVm(UserRepository(server.service<UserApiService>(), app.localProfile))
        // OnLoadData(true) is the first load; OnLoadData() with no argument asks for the following
        // page.
        runBlocking { liked.sendUiIntent { LikedBookContract.UiIntent.OnLoadData(true) } }
        awaitUntil { liked.uiStateFlow.value.books.size == 10 }
        runBlocking { liked.sendUiIntent { LikedBookContract.UiIntent.OnLoadData() } }
        awaitUntil { liked.uiStateFlow.value.pageLoadState == PageLoadState.Failed }
        runBlocking { liked.sendUiIntent { LikedBookContract.UiIntent.OnLoadData() } }
        awaitUntil { liked.uiStateFlow.value.isLoadEnded }
        // Page 2 must be requested twice, once failing and once on the retry, and page 3 never.
        // The 10 + 3 rows give 13 books.
        assertEquals(listOf("\"current\":1", "\"current\":2", "\"current\":2"),
            server.pagesAsked("/userLike/page/V1"))
        assertEquals(13, liked.uiStateFlow.value.books.size)
    }

    /** The 喜欢 tab's stories: reaching the end again while a page loads asks for no other page. */
    @Test
    fun reachingTheEndAgainWhileAPageLoadsAsksForNoOtherPage() {
        fun likes(n: Int, from: Int) = (from until from + n).joinToString(",", "[", "]") { """{"likeId":"l$it","book":{"bookId":"b$it"}}""" }
        // The latch holds the page-2 answer on the server thread for up to 8 seconds, so the test
        // can scroll while that request is still pending.
        val answer = CountDownLatch(1)
        val server = FakeServer(mapOf("/userLike/page/V1" to { body ->
            if (body.contains("\"current\":1")) ok("""{"records":${likes(10, 0)}}""")
            else { answer.await(8, TimeUnit.SECONDS); ok("""{"records":${likes(3, 10)}}""") }
        }))
        val liked = LikedBookVm(UserRepository(server.service<UserApiService>(), app.localProfile))
        // Answers every call with null, since no navigation is checked here.
        val navigator = Proxy.newProxyInstance(IAppExternalNavigator::class.java.classLoader,
            arrayOf(IAppExternalNavigator::class.java)) { _, _, _ -> null } as IAppExternalNavigator
        rule.setContent { LikedBookContent(appExternalNavigator = navigator, vm = liked) }
        rule.waitUntil(8000) { liked.uiStateFlow.value.books.size == 10 }
        val grid = rule.onNode(hasScrollToIndexAction())
        // Index 10 lies past the ten loaded books, so reaching it triggers the page-2 request.
        grid.performScrollToIndex(10)
        rule.waitUntil(8000) { server.pagesAsked("/userLike/page/V1").size == 2 }
        rule.waitForIdle()
        // Away from the end and back while page 2 is still out.
        grid.performScrollToIndex(0)
        grid.performScrollToIndex(10)
        rule.waitForIdle()
        // The pause gives any extra load started by returning to the end time to reach the server
        // before page 2 is released.
        Thread.sleep(300)
        answer.countDown()
        rule.waitUntil(8000) { liked.uiStateFlow.value.isLoadEnded }
        // Only pages 1 and 2 may appear: reaching the end a second time while page 2 was pending
        // must not start another request.
        assertEquals(listOf("\"current\":1", "\"current\":2"), server.pagesAsked("/userLike/page/V1"))
    }
}

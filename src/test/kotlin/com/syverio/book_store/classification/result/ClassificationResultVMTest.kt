/*
 * Tests ClassificationResultVM on its own over StubBackend's book data, and inside
 * ClassificationResultScreen under a Compose rule. The composed tests change the repository's
 * service. One wraps the real service in a proxy that counts page requests; the others use
 * FakeServer answers to hold back or fail the first page. nothing() builds the navigators the
 * screen needs. The backend is built and stopped for every test, including those that do not use
 * it.
 */
package com.syverio.book_store.classification.result

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.syverio.book_store.Presented
import com.syverio.book_store.StubBackend
import com.syverio.book_store.waitUntil
import com.syverio.data.api.BookApiService
import com.syverio.data.repo.BookRepository
import com.syverio.home.FakeServer
import com.syverio.home.ok
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** A second-level category's books, paged by tag and audience, and liking one of them. */
@RunWith(RobolectricTestRunner::class)
class ClassificationResultVMTest {
    private val backend = StubBackend()

    @get:Rule
    val rule = createComposeRule()

    @After
    fun down() = backend.stop()

    /**
     * Every call on the proxy returns false when its return type is primitive boolean and null
     * otherwise.
     */
    private inline fun <reified T> nothing(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    @Test
    fun booksOfTheTagAndAudienceThenALikeMarksTheBookUntilRefresh() {
        val vm = ClassificationResultVM(backend.bookRepository)
        // "GIRL" and "t_city" are the audience and tag the page is loaded for.
        val books = Presented(vm.getClassificationResultPagingFlow("GIRL", "t_city"))
        waitUntil(what = "result page") { books.items.isNotEmpty() }
        // t_city books for female readers only: 1001 and 1007.
        assertEquals(setOf("1001", "1007"), books.items.map { it.bookId }.toSet())

        // Intents run on their own IO scope, so they do not wait for the paused main looper.
        val scope = CoroutineScope(Dispatchers.IO)
        vm.sendUiIntent(scope) { ClassificationContract.UiIntent.LikeBook("1001", false) }
        // likeBookChangeList holds the ids liked since the last refresh; the server's copy is
        // checked separately below.
        waitUntil(what = "like") { vm.uiStateFlow.value.likeBookChangeList == setOf("1001") }
        // A book not liked before is sent as a like, so the server now holds it.
        assertEquals(1, backend.call("novel-customer/book/bookDetail/1001").asJsonObject["data"].asJsonObject["isLike"].asInt)

        vm.sendUiIntent(scope) { ClassificationContract.UiIntent.Refresh }
        // Refresh must empty likeBookChangeList, ending the local like marks.
        waitUntil(what = "refresh") { vm.uiStateFlow.value.likeBookChangeList.isEmpty() }
        // Closing cancels the presenter's collection so it does not outlive the test.
        books.close()
    }

    @Test
    fun composingTheScreenAgainKeepsTheListWithoutAskingForItsPageAgain() {
        val api = backend.retrofit.create(BookApiService::class.java)
        val pagesAsked = AtomicInteger()
        // The proxy counts getTagSearch calls, which are the page requests, and forwards every
        // call to the real service.
        val counted = Proxy.newProxyInstance(BookApiService::class.java.classLoader, arrayOf(BookApiService::class.java)) { _, method, args ->
            if (method.name == "getTagSearch") pagesAsked.incrementAndGet()
            // A reflective proxy gets null args for a method without parameters, hence the empty
            // array.
            method.invoke(api, *(args ?: emptyArray()))
        } as BookApiService
        val vm = ClassificationResultVM(BookRepository(counted))
        // round is Compose state read inside setContent, so changing it recomposes the content.
        var round by mutableIntStateOf(0)
        rule.setContent {
            // A new round gives the screen a new modifier and fresh navigators, so it composes
            // again in place, as when its host composes it again.
            ClassificationResultScreen(nothing<IAppExternalNavigator>(), nothing<DestinationsNavigator>(),
                ClassificationResultNavArgs("GIRL", "都市", "t_city"), Modifier.testTag("round $round"), vm = vm)
        }
        // The first page must have been requested exactly once before the recomposition.
        rule.waitUntil(8000) { pagesAsked.get() == 1 }
        rule.waitForIdle()
        round++
        // Give a page request the new composition might start time to arrive.
        rule.waitForIdle()
        // waitForIdle alone may return before a request on a background thread is counted, so the
        // test also sleeps and then idles again.
        Thread.sleep(500)
        rule.waitForIdle()
        // The count is still one, so recomposing kept the loaded list rather than requesting its
        // page again.
        assertEquals(1, pagesAsked.get())
    }

    @Test
    fun theEmptyStateWaitsForTheFirstPageToArriveEmpty() {
        // The latch holds back the server's answer, so the screen can be checked while the first
        // page is still in flight.
        val answer = CountDownLatch(1)
        val server = FakeServer(mapOf("/app/tag-search" to { _ ->
            answer.await(8, TimeUnit.SECONDS)
            // An empty first page with pages 0 is what should bring up the empty-state text.
            ok("""{"current":1,"pages":0,"records":[]}""")
        }))
        val vm = ClassificationResultVM(BookRepository(server.service<BookApiService>()))
        rule.setContent {
            ClassificationResultScreen(nothing<IAppExternalNavigator>(), nothing<DestinationsNavigator>(),
                ClassificationResultNavArgs("GIRL", "都市", "t_city"), vm = vm)
        }
        // Waiting for the request shows that the load has started, so the check below runs while
        // the page is loading.
        rule.waitUntil(8000) { server.requests.isNotEmpty() }
        rule.waitForIdle()
        // The first page is still on its way: no empty state yet.
        rule.onNodeWithText("暂无数据").assertDoesNotExist()
        // Releasing the answer lets the empty page arrive, after which the empty-state text must
        // appear.
        answer.countDown()
        rule.waitUntil(8000) { rule.onAllNodesWithText("暂无数据").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aFailedFirstPageShowsTheRetryNotTheEmptyState() {
        // The handler answers with code 500 in the body, so the first page load fails.
        val server = FakeServer(mapOf("/app/tag-search" to { _ -> """{"code":500,"message":"busy","data":null}""" }))
        val vm = ClassificationResultVM(BookRepository(server.service<BookApiService>()))
        rule.setContent {
            ClassificationResultScreen(nothing<IAppExternalNavigator>(), nothing<DestinationsNavigator>(),
                ClassificationResultNavArgs("GIRL", "都市", "t_city"), vm = vm)
        }
        // The failed first page must show the retry text, and the empty-state text must not appear
        // with it.
        rule.waitUntil(8000) { rule.onAllNodesWithText("出错了").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("暂无数据").assertDoesNotExist()
    }
}

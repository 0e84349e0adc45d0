/*
 * Checks the follow and fan list view models against the stub server, and paging of the follow
 * list against a FakeServer. Before each test the device registers and the returned user id is
 * kept in me. The tests use me to find relations involving this user. The server is stopped after
 * each test. The first two tests build view models with an empty tab and wait for their first
 * load. The paging test renders UserFollowContent and scrolls it.
 */
package com.syverio.profile.ui.follow

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ApplicationProvider
import com.syverio.data.api.UserApiService
import com.syverio.data.repo.UserRepository
import com.syverio.home.FakeServer
import com.syverio.home.ok
import com.syverio.profile.testing.ServerTestApp
import com.syverio.testing.awaitUntil
import com.syverio.profile.ui.follow.fan.UserFanContentVm
import com.syverio.profile.ui.follow.follow.UserFollowContent
import com.syverio.profile.ui.follow.follow.UserFollowContentContract
import com.syverio.profile.ui.follow.follow.UserFollowContentVm
import com.syverio.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Follow and fans lists: who I follow, unfollowing from the list, and who follows me. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ServerTestApp::class)
class UserFollowListsTest {
    private val app = ApplicationProvider.getApplicationContext<ServerTestApp>()
    private var me = ""

    @get:Rule
    val rule = createComposeRule()

    @Before fun signInAsGuest() = runBlocking {
        // Each !! makes a missing layer of the registration answer fail setup instead of leaving
        // me empty.
        me = app.auth.deviceRegister().getOrNull()!!.data!!.userDetail!!.id
    }
    @After fun stopServer() = StubServer.stop()

    @Test
    fun followListShowsFollowedUsersAndUnfollowFlipsTheRow() {
        runBlocking { app.user.followUserById("10002") }
        val vm = UserFollowContentVm("", app.user)
        awaitUntil { vm.uiStateFlow.value.data.isNotEmpty() }
        val row = vm.uiStateFlow.value.data.single()
        assertEquals("10002", row.followedUserId)
        // Every row of the follow list is marked followed.
        assertEquals(1, row.user?.isFollow)

        // OnFollow on an already followed user acts as an unfollow. Success is judged by the
        // server store holding no follow by me.
        runBlocking { vm.sendUiIntent { UserFollowContentContract.UiIntent.OnFollow("10002") } }
        awaitUntil { StubServer.store!!.follows.values.none { it.userId == me } }
    }

    @Test
    fun fanListShowsWhoFollowsMe() {
        // Puts a follow relation between 10003 and me straight into the server store, without
        // going through the app.
        StubServer.store!!.toggle(StubServer.store!!.follows, "10003", "follow", me, "USER")
        val vm = UserFanContentVm("", app.user)
        awaitUntil { vm.uiStateFlow.value.data.isNotEmpty() }
        assertEquals("10003", vm.uiStateFlow.value.data.single().user?.id)
    }

    @Test
    fun scrollingToTheEndOfTheFollowListLoadsTheNextPage() {
        // Builds a JSON array of n users with ids counting up from from; for example rows(5, 20)
        // gives u20 to u24.
        fun rows(n: Int, from: Int) = (from until from + n).joinToString(",", "[", "]") { """{"user":{"id":"u$it","nickName":"U$it"}}""" }
        // Answers 20 rows when the body asks for current page 1 and 5 rows for any other page, so
        // one further load grows the list from 20 to 25.
        val server = FakeServer(mapOf("/userFollowRelations/followList" to { body ->
            ok("""{"records":${if (body.contains("\"current\":1")) rows(20, 0) else rows(5, 20)}}""")
        }))
        val vm = UserFollowContentVm("", UserRepository(server.service<UserApiService>(), app.localProfile))
        rule.setContent { UserFollowContent(tab = "", vm = vm) }
        rule.waitUntil(8000) { vm.uiStateFlow.value.data.size == 20 }
        // Scrolling to index 19, the last of the first 20 rows, is what must trigger the second
        // page.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(19)
        rule.waitUntil(8000) { vm.uiStateFlow.value.data.size == 25 }
    }
}

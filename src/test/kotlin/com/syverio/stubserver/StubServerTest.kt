package com.syverio.stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.syverio.model.auth.UserDetailModel
import com.syverio.network.apiresult.ApiListData
import com.syverio.network.apiresult.ApiPagingListData
import com.syverio.network.apiresult.ApiResponse
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * The rules the app's jobs rest on, as the local server answers them over HTTP, read with the app's own
 * envelope and paging classes (ApiResponse.isTokenError, ApiPagingListData.hasMore).
 */
class StubServerTest {
    private val http = HttpClient.newHttpClient()
    private var base = ""

    @Before fun up() { base = "http://127.0.0.1:${StubServer.start(0)}/novel-customer" }
    @After fun down() = StubServer.stop()

    private class Answer(val status: Int, val body: String)

    private fun call(path: String, body: String? = null, token: String? = null, device: String = "dev-a"): Answer {
        val b = HttpRequest.newBuilder(URI(base + path)).header("Content-Type", "application/json").header("deviceId", device)
        token?.let { b.header("token", it) }
        b.method(if (body == null) "GET" else "POST", if (body == null) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofString(body))
        val r = http.send(b.build(), HttpResponse.BodyHandlers.ofString())
        return Answer(r.statusCode(), r.body())
    }

    private inline fun <reified T> Answer.read(): ApiResponse<T> = Gson().fromJson(body, object : TypeToken<ApiResponse<T>>() {}.type)

    private fun guest(device: String = "dev-a") = call("/login/registerDevice.e", "", "", device).read<UserDetailModel>().data!!

    @Test
    fun guestSignInPerDeviceGivesAWorkingTokenAndUnknownTokensGetTokenCodes() {
        val first = guest()
        assertEquals(1, first.isNewUser)
        val me = call("/user/baseUserInfo", token = first.token).read<JsonObject>()
        assertTrue(me.isSuccess())
        assertEquals("guest", me.data!!["status"].asString)
        assertEquals(first.userDetail!!.id, me.data!!["id"].asString)
        // The same device signs in as the same guest again.
        val again = guest()
        assertEquals(0, again.isNewUser)
        assertEquals(first.userDetail!!.id, again.userDetail!!.id)

        assertTrue(call("/user/baseUserInfo", token = "not-a-token").read<Any>().isTokenError())
        assertEquals(401, call("/user/baseUserInfo").status)
        call("/login/out", "", first.token)
        assertTrue(call("/user/baseUserInfo", token = first.token).read<Any>().isTokenError())
    }

    @Test
    fun smsCodeWrongFailsRightBindsThePhoneAndEndsTheSessionOnOtherDevices() {
        val phone = "13812345678"
        fun send(): String {
            assertTrue(call("/login/sms.e?phone=$phone&businessType=CUS_SMS_CODE_CER", token = "").read<Any>().isSuccess())
            return StubServer.store!!.sms[phone]!!.code // the code the server wrote to its log
        }
        fun login(smsCode: String, token: String, device: String) =
            call("/login/login", """{"phone":"$phone","smsCode":"$smsCode"}""", token, device).read<UserDetailModel>()

        val guestB = guest("dev-b").token
        assertFalse(login("1234", guestB, "dev-b").isSuccess()) // no code sent yet
        val sent = send()
        val bad = login(if (sent == "1000") "1001" else "1000", guestB, "dev-b")
        assertEquals("验证码错误", bad.message)
        val onB = login(sent, guestB, "dev-b").data!!
        assertEquals("common", onB.userDetail!!.status)
        assertEquals(phone, onB.userDetail!!.userPhone)
        assertFalse(login(sent, "", "dev-a").isSuccess()) // a used code is gone

        // The same account signing in on another device ends the session on the first.
        val onA = login(send(), "", "dev-a").data!!
        assertEquals(onB.userDetail!!.id, onA.userDetail!!.id)
        assertTrue(call("/user/baseUserInfo", token = onA.token).read<Any>().isSuccess())
        val old = call("/user/baseUserInfo", token = onB.token, device = "dev-b").read<Any>()
        assertTrue(old.isTokenError())
        assertEquals(-140003, old.code)
    }

    @Test
    fun likeTogglesAndCounts() {
        val token = guest().token
        fun post() = call("/items/selectById?id=2001", token = token).read<JsonObject>().data!!
        val before = post()["feedbackLikeCount"].asInt
        val like = """{"itemId":"2001","likeType":"POST"}"""
        assertEquals(true, call("/userLike/like", like, token).read<Boolean>().data)
        assertEquals(before + 1, post()["feedbackLikeCount"].asInt)
        assertEquals(1, post()["isLike"].asInt)
        call("/userLike/like", like, token)
        assertEquals(before, post()["feedbackLikeCount"].asInt)
        assertEquals(0, post()["isLike"].asInt)
    }

    @Test
    fun pagingEndsWithAnEmptyPageAndByPageCount() {
        val token = guest().token
        // The book feed (FeedPagingSource) stops at the first empty page.
        var page = 1
        var seen = 0
        while (true) {
            val items = call("/app/feed", """{"requireNum":4,"current":$page,"siteId":35}""", token).read<ApiListData<JsonObject>>().data!!.items!!
            if (items.isEmpty()) break
            seen += items.size; page++
        }
        assertEquals(StubServer.store!!.seed.books.size, seen)
        // Paged lists (CommonPagingSource) stop where hasMore() turns false.
        fun chapters(current: Int) =
            call("/book/bookChapters/page", """{"current":$current,"size":4,"bookId":"1008"}""", token).read<ApiPagingListData<JsonObject>>().data!!
        assertTrue(chapters(1).hasMore())
        assertFalse(chapters(2).hasMore())
        assertEquals(2, chapters(2).records!!.size)
    }
}

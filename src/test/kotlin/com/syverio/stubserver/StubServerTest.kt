package com.syverio.stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The rules the app's jobs rest on, as the local server answers them over HTTP. */
class StubServerTest {
    private val http = HttpClient.newHttpClient()
    private var base = ""

    @Before fun up() { base = "http://127.0.0.1:${StubServer.start(0)}/novel-customer" }
    @After fun down() = StubServer.stop()

    private fun call(path: String, body: String? = null, token: String? = null, device: String = "dev-a"): Pair<Int, JsonObject> {
        val b = HttpRequest.newBuilder(URI(base + path)).header("Content-Type", "application/json").header("deviceId", device)
        token?.let { b.header("token", it) }
        b.method(if (body == null) "GET" else "POST", if (body == null) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofString(body))
        val r = http.send(b.build(), HttpResponse.BodyHandlers.ofString())
        return r.statusCode() to JsonParser.parseString(r.body()).asJsonObject
    }
    private fun code(r: Pair<Int, JsonObject>) = r.second["code"].asInt
    private fun data(r: Pair<Int, JsonObject>) = r.second["data"].asJsonObject
    private fun guest(device: String = "dev-a") = data(call("/login/registerDevice.e", "", "", device))

    @Test
    fun guestSignInPerDeviceGivesAWorkingTokenAndUnknownTokensGetTokenCodes() {
        val first = guest()
        val token = first["token"].asString
        assertEquals(1, first["isNewUser"].asInt)
        val me = data(call("/user/baseUserInfo", token = token))
        assertEquals("guest", me["status"].asString)
        assertEquals(first["userDetail"].asJsonObject["id"], me["id"])
        // The same device signs in as the same guest again.
        val again = guest()
        assertEquals(0, again["isNewUser"].asInt)
        assertEquals(me["id"], again["userDetail"].asJsonObject["id"])

        assertEquals(-140002, code(call("/user/baseUserInfo", token = "not-a-token")))
        assertEquals(401, call("/user/baseUserInfo").first)
        call("/login/out", "", token)
        assertEquals(-140002, code(call("/user/baseUserInfo", token = token)))
    }

    @Test
    fun smsCodeWrongFailsRightBindsThePhoneAndEndsTheSessionOnOtherDevices() {
        val phone = "13812345678"
        fun send(): String {
            assertEquals(0, code(call("/login/sms.e?phone=$phone&businessType=CUS_SMS_CODE_CER", token = "")))
            return StubServer.store!!.sms[phone]!!.code // the code the server wrote to its log
        }
        fun login(smsCode: String, token: String, device: String) = call("/login/login", """{"phone":"$phone","smsCode":"$smsCode"}""", token, device)
        fun status(token: String, device: String) = call("/user/baseUserInfo", token = token, device = device)

        val guestB = guest("dev-b")["token"].asString
        assertNotEquals(0, code(login("1234", guestB, "dev-b"))) // no code sent yet
        val sent = send()
        val bad = login(if (sent == "1000") "1001" else "1000", guestB, "dev-b")
        assertEquals("验证码错误", bad.second["message"].asString)
        val tokenB = data(login(sent, guestB, "dev-b"))["token"].asString
        assertEquals("common", data(status(tokenB, "dev-b"))["status"].asString)
        assertNotEquals(0, code(login(sent, "", "dev-a"))) // a used code is gone

        // The same account signing in on another device ends the session on the first.
        val tokenA = data(login(send(), "", "dev-a"))["token"].asString
        assertEquals(0, code(status(tokenA, "dev-a")))
        assertEquals(-140003, code(status(tokenB, "dev-b")))
    }

    @Test
    fun likeTogglesAndCounts() {
        val token = guest()["token"].asString
        fun post() = data(call("/items/selectById?id=2001", token = token))
        val before = post()["feedbackLikeCount"].asInt
        val like = """{"itemId":"2001","likeType":"POST"}"""
        assertTrue(call("/userLike/like", like, token).second["data"].asBoolean)
        assertEquals(before + 1, post()["feedbackLikeCount"].asInt)
        assertEquals(1, post()["isLike"].asInt)
        call("/userLike/like", like, token)
        assertEquals(before, post()["feedbackLikeCount"].asInt)
        assertEquals(0, post()["isLike"].asInt)
    }

    @Test
    fun pagingEndsWithAnEmptyPageAndAPageCount() {
        val token = guest()["token"].asString
        val total = StubServer.store!!.seed.books.size
        var page = 1
        var seen = 0
        while (true) {
            val items = data(call("/app/feed", """{"requireNum":4,"current":$page,"siteId":35}""", token))["items"].asJsonArray
            if (items.size() == 0) break
            seen += items.size(); page++
        }
        assertEquals(total, seen)
        val paged = data(call("/book/bookChapters/page", """{"current":2,"size":4,"bookId":"1008"}""", token))
        assertEquals(2, paged["pages"].asInt)
        assertEquals(2, paged["records"].asJsonArray.size())
        assertEquals(0, data(call("/book/bookChapters/page", """{"current":3,"size":4,"bookId":"1008"}""", token))["records"].asJsonArray.size())
    }
}

/*
 * Runs HeaderInterceptor and ResponseInterceptor inside a real OkHttpClient without touching the
 * network. send places HeaderInterceptor first and a capturing interceptor last. The capturing
 * interceptor records the request as HeaderInterceptor passed it on and answers 200 itself, so the
 * assertions see exactly the headers and URL that would be sent. The token comes from an
 * ITokenProvider stub whose clearToken does nothing. The last test puts ResponseInterceptor in
 * front of an interceptor that answers 402 and records every reason clearToken receives.
 */
package com.syverio.network.interceptor

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.Utils
import com.hjq.toast.Toaster
import com.syverio.model.token.ClearTokenReason
import com.syverio.model.token.ITokenProvider
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The headers every request leaves with, and the sign over query, body and time; a token-expired answer clears the token. */
@RunWith(RobolectricTestRunner::class)
class HeaderInterceptorTest {

    private fun send(request: Request, token: String?): Request {
        Utils.init(RuntimeEnvironment.getApplication())
        var seen: Request? = null
        val capture = Interceptor { chain ->
            seen = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("ok")
                .body("{}".toResponseBody("application/json".toMediaType())).build()
        }
        val provider = object : ITokenProvider {
            override suspend fun getToken(): String? = token
            override suspend fun clearToken(reason: ClearTokenReason, clearUserId: Boolean, forbiddenEmit: Boolean) {}
        }
        OkHttpClient.Builder().addInterceptor(HeaderInterceptor(provider)).addInterceptor(capture).build()
            .newCall(request).execute().close()
        // seen is set only if the chain reached the capturing interceptor; the !! turns a chain
        // that stopped earlier into a failure.
        return seen!!
    }

    @Test
    fun addsTokenAndClientHeadersAndSignsQueryBodyAndTime() {
        val body = """{"bookId":"b1"}"""
        val sent = send(
            Request.Builder().url("http://127.0.0.1/book/userLike?siteId=35")
                .post(body.toRequestBody("application/json".toMediaType())).build(),
            token = "tok-1"
        )
        assertEquals("tok-1", sent.header("token"))
        assertEquals("android", sent.header("os"))
        assertEquals("novel_customer", sent.header("businessType"))
        assertEquals("app", sent.header("osType"))
        assertTrue(sent.header("deviceId")!!.isNotEmpty())
        val time = sent.header("timestamps")!!
        // The expected sign is the lowercase MD5 hex of one string: the raw query, then the body,
        // then the timestamps header value, then a fixed suffix, with no separators. For this
        // request the input begins siteId={"bookId":"b1"} followed by the time.
        val expected = EncryptUtils.encryptMD5ToString("siteId=35${body}${time}SIGN_SALT_PLACEHOLDER".toByteArray())
            .lowercase()
        assertEquals(expected, sent.header("sign"))
    }

    @Test
    fun aRepeatedQueryKeyKeepsAllItsValues() {
        // Both tagId values must survive in their order, so any rebuilding of the URL by the
        // interceptor has to keep repeated keys.
        val sent = send(Request.Builder().url("http://127.0.0.1/book/list?tagId=1&tagId=2").build(), token = "tok-1")
        assertEquals(listOf("1", "2"), sent.url.queryParameterValues("tagId"))
    }

    @Test
    fun guestWithoutTokenSendsAnEmptyToken() {
        // A null token is sent as an empty token header rather than left out.
        val sent = send(Request.Builder().url("http://127.0.0.1/time").build(), token = null)
        assertEquals("", sent.header("token"))
    }

    @Test
    fun tokenExpiredAnswerClearsTheToken() {
        // Toaster is set up before ResponseInterceptor handles the 402 answer.
        Toaster.init(RuntimeEnvironment.getApplication())
        val cleared = mutableListOf<ClearTokenReason>()
        val provider = object : ITokenProvider {
            override suspend fun getToken(): String? = "tok-1"
            override suspend fun clearToken(reason: ClearTokenReason, clearUserId: Boolean, forbiddenEmit: Boolean) {
                cleared += reason
            }
        }
        val expired = Interceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(402).message("token expired")
                .body("".toResponseBody("application/json".toMediaType())).build()
        }
        // ResponseInterceptor comes before the 402 answer, so it sees that response on the way
        // back. It must call clearToken exactly once, with reason UNAUTHORIZED.
        OkHttpClient.Builder().addInterceptor(ResponseInterceptor(provider)).addInterceptor(expired).build()
            .newCall(Request.Builder().url("http://127.0.0.1/user/baseUserInfo").build()).execute().close()
        assertEquals(listOf(ClearTokenReason.UNAUTHORIZED), cleared)
    }
}

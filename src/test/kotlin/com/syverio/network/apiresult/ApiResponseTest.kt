/*
 * Parses the server's envelope with Gson into ApiResponse and checks how its isSuccess and
 * isTokenError helpers classify codes. parse builds a TypeToken for the concrete ApiResponse<T>.
 * The reified T lets Gson read data as that type rather than as a generic map.
 */
package com.syverio.network.apiresult

import android.os.Parcel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syverio.model.post.Video
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An answer of the server's envelope {code, message, data} as the app reads it. */
@RunWith(RobolectricTestRunner::class)
class ApiResponseTest {
    private inline fun <reified T> parse(json: String): ApiResponse<T> =
        Gson().fromJson(json, object : TypeToken<ApiResponse<T>>() {}.type)

    @Test
    fun successAnswerCarriesItsDataAndParcels() {
        // The JSON key videoUrl must land in videoURL, so Video's field mapping is exercised here
        // too.
        val resp = parse<Video>("""{"code":0,"message":"ok","data":{"videoUrl":"http://127.0.0.1/v.mp4"}}""")
        assertTrue(resp.isSuccess())
        assertFalse(resp.isTokenError())
        assertEquals("http://127.0.0.1/v.mp4", resp.data?.videoURL)

        // A Parcel round trip: write, rewind to position 0, read back with Video's class loader
        // and recycle. The copy must equal the parsed data.
        val p = Parcel.obtain()
        p.writeParcelable(resp.data, 0)
        p.setDataPosition(0)
        @Suppress("DEPRECATION")
        val back = p.readParcelable<Video>(Video::class.java.classLoader)
        p.recycle()
        assertEquals(resp.data, back)
    }

    @Test
    fun tokenCodesAreTokenErrorsAndOtherCodesAreNot() {
        // Each of these four codes (the three negative ones and 401) must count as a token error
        // and never as a success.
        for (code in listOf(-140002, -140003, -140004, 401)) {
            val resp = parse<Video>("""{"code":$code,"message":"expired"}""")
            assertFalse(resp.isSuccess())
            assertTrue("code $code", resp.isTokenError())
        }
        val business = parse<Video>("""{"code":-1,"message":"bad"}""")
        assertFalse(business.isSuccess())
        assertFalse(business.isTokenError())
        // isSuccess is called on a null receiver, so it is an extension on the nullable type and
        // must answer false.
        val nothing: ApiResponse<Video>? = null
        assertFalse(nothing.isSuccess())
    }
}

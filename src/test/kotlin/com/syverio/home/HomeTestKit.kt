package com.syverio.home

import android.os.Looper
import com.google.gson.Gson
import com.syverio.network.converter.CustomGsonConverterFactory
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A server for the home tests: each request path is answered by the first route whose key it ends
 * with; the answer may read the request body. Requests are recorded in order.
 */
class FakeServer(private val routes: Map<String, (body: String) -> String>) {
    val requests = CopyOnWriteArrayList<Pair<String, String>>()

    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl("http://127.0.0.1/")
        .client(OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            val request = chain.request()
            val path = request.url.encodedPath
            val body = request.body?.let { b -> Buffer().also { b.writeTo(it) }.readUtf8() }.orEmpty()
            requests += path to body
            val route = routes.entries.firstOrNull { path.endsWith(it.key) }
            Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(if (route == null) 404 else 200)
                .message(if (route == null) "not found" else "ok")
                .body((route?.value?.invoke(body) ?: "no route").toResponseBody("application/json".toMediaType()))
                .build()
        }).build())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(CustomGsonConverterFactory.create(Gson()))
        .build()

    inline fun <reified T> service(): T = retrofit.create(T::class.java)
}

/** The app's success envelope around a JSON data value. */
fun ok(data: String) = """{"code":0,"message":"ok","data":$data}"""

/** A JSON array of [n] posts with item ids p[from] to p[from + n - 1]. */
fun posts(n: Int, from: Int) = (from until from + n).joinToString(",", "[", "]") { """{"itemId":"p$it"}""" }

/**
 * A paged route whose first later page fails once: page 1 gets [first], the first request for
 * another page gets a code 500 and sets [failed], the requests after it get [next].
 */
fun failingOnceAfterPageOne(first: String, next: String, failed: AtomicBoolean = AtomicBoolean(false)): (String) -> String =
    { body ->
        when {
            body.contains("\"current\":1") -> ok(first)
            !failed.getAndSet(true) -> """{"code":500,"message":"busy","data":null}"""
            else -> ok(next)
        }
    }

/** The pages asked for on [path], in order: the `"current":N` of each request body. */
fun FakeServer.pagesAsked(path: String) =
    requests.filter { it.first.endsWith(path) }.map { Regex("\"current\":\\d+").find(it.second)!!.value }

/**
 * Runs the main looper and waits (the VMs send their requests on IO threads) until the condition
 * holds, for up to twenty seconds (a loaded machine answers slowly).
 */
fun awaitUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out waiting for $what")
}

/*
 * Each case builds a BookRepository on a Retrofit whose OkHttp client never reaches the network:
 * an interceptor answers every request with a fixed status and body. getBookDetail is then called,
 * and the returned ApiResult subtype and its fields are checked. The cases cover a normal
 * envelope, two failure codes, a non-2xx status and unparseable JSON.
 */
package com.syverio.data.repo

import com.google.gson.Gson
import com.syverio.data.api.BookApiService
import com.syverio.network.apiresult.ApiResult
import com.syverio.network.converter.CustomGsonConverterFactory
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * How one answer of the server becomes Success, BusinessError, TokenError, Error or Exception, through
 * Retrofit built as NetworkModule builds it and the repository's own call.
 */
class ApiResultMappingTest {

    private fun repoAnswering(httpCode: Int, body: String): BookRepository {
        // The interceptor returns a response without calling chain.proceed, so no request leaves
        // the process and the base URL is never contacted.
        val answer = Interceptor { chain ->
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(httpCode)
                .message("http $httpCode")
                .body(body.toResponseBody("application/json".toMediaType()))
                .build()
        }
        // Retrofit asks converter factories in the order they were added, so Scalars is asked
        // before the custom Gson factory.
        val retrofit = Retrofit.Builder()
            .baseUrl("http://127.0.0.1/")
            .client(OkHttpClient.Builder().addInterceptor(answer).build())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(CustomGsonConverterFactory.create(Gson()))
            .build()
        return BookRepository(retrofit.create(BookApiService::class.java))
    }

    @Test
    fun successCarriesTheData() = runBlocking {
        val result = repoAnswering(200, """{"code":0,"message":"ok","data":{"bookId":"b1","title":"T"}}""")
            .getBookDetail("b1")
        assertTrue(result is ApiResult.Success)
        // Success wraps the whole envelope, so the book is reached through data.data.
        assertEquals("T", (result as ApiResult.Success).data.data?.title)
    }

    @Test
    fun failedCodesBecomeBusinessOrTokenErrorsEvenWithADataOfAnotherShape() = runBlocking {
        // data is an empty string where a book object is expected, yet the result is a
        // BusinessError carrying the code and message rather than an Exception. Code -140002 gives
        // a TokenError instead.
        val business = repoAnswering(200, """{"code":-1,"message":"下架","data":""}""").getBookDetail("b1")
        assertEquals(ApiResult.BusinessError<Any>(-1, "下架"), business)
        val token = repoAnswering(200, """{"code":-140002,"message":"expired","data":""}""").getBookDetail("b1")
        assertEquals(ApiResult.TokenError<Any>(-140002, "expired"), token)
    }

    @Test
    fun httpFailureIsErrorAndBrokenBodyIsException() = runBlocking {
        // A 500 status maps to Error carrying the HTTP code, while a 200 whose body is not JSON
        // maps to Exception.
        val http = repoAnswering(500, "oops").getBookDetail("b1")
        assertEquals(500, (http as ApiResult.Error).code)
        val broken = repoAnswering(200, "{not json").getBookDetail("b1")
        assertTrue(broken is ApiResult.Exception)
    }
}

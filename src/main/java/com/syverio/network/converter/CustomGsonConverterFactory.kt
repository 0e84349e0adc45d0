/*
 * Plugs into Retrofit as a Gson converter factory. On the response side it unwraps the server's
 * code/message/data envelope, and on the request side it writes any body as UTF-8 JSON.
 * responseBodyConverter decides once per declared type whether that type is the envelope.
 * ResponseConverter then checks code with ApiCodeHelper.isSuccess and either parses the whole tree
 * or builds an error ApiResponse with no data. Instances come only from create, since the
 * constructor is private.
 */
package com.syverio.network.converter

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.util.ApiCodeHelper
import java.io.OutputStreamWriter
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.Buffer
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Gson 转换器：服务端统一返回 {code, message, data}。
 * 成功时整体解析为声明的 [ApiResponse] 类型；失败时 data 可能与声明类型不符（如空字符串），
 * 因此只取 code 与 message，data 置空，交给调用方按 code 区分业务错误与 token 错误。
 * 声明类型不是 [ApiResponse] 的接口（返回体没有外层结构）直接按声明类型解析。
 */
class CustomGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        // Comparing the raw type makes any ApiResponse<X> count as the envelope, whatever X is.
        val isEnvelope = TypeToken.get(type).rawType == ApiResponse::class.java
        return ResponseConverter(adapter, isEnvelope)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return RequestConverter(gson, adapter)
    }

    private class ResponseConverter<T>(
        private val adapter: TypeAdapter<T>,
        private val isEnvelope: Boolean
    ) : Converter<ResponseBody, T> {
        override fun convert(value: ResponseBody): T? = value.use { body ->
            val json = body.string()
            if (!isEnvelope) return@use adapter.fromJson(json)
            val root = JsonParser.parseString(json)
            // A body whose root is not a JSON object, such as an array, is parsed directly with
            // the adapter.
            if (!root.isJsonObject) return@use adapter.fromJson(json)
            val obj: JsonObject = root.asJsonObject
            // A missing or JSON-null code becomes 0 before the success check; a code that is not a
            // number makes asInt throw, and the call fails.
            val code = obj.get("code")?.takeIf { !it.isJsonNull }?.asInt ?: 0
            if (ApiCodeHelper.isSuccess(code)) {
                // The already parsed tree goes to the adapter, so the body text is not parsed a
                // second time.
                adapter.fromJsonTree(obj)
            } else {
                val message = obj.get("message")?.takeIf { !it.isJsonNull }?.asString ?: ""
                // The unchecked cast holds because this branch runs only when the declared raw
                // type is ApiResponse.
                @Suppress("UNCHECKED_CAST")
                ApiResponse<Any>(code = code, message = message, data = null) as T
            }
        }
    }

    private class RequestConverter<T>(
        private val gson: Gson,
        private val adapter: TypeAdapter<T>
    ) : Converter<T, RequestBody> {
        override fun convert(value: T): RequestBody {
            val buffer = Buffer()
            val writer = OutputStreamWriter(buffer.outputStream(), Charsets.UTF_8)
            val jsonWriter = gson.newJsonWriter(writer)
            adapter.write(jsonWriter, value)
            // Closing the JsonWriter flushes the OutputStreamWriter into the buffer; reading the
            // buffer before this would miss bytes that are still held in the writer.
            jsonWriter.close()
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString())
        }
    }

    companion object {
        private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()

        fun create(gson: Gson = Gson()): CustomGsonConverterFactory = CustomGsonConverterFactory(gson)
    }
}

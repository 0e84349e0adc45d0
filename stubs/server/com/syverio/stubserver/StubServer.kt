// Local stand-in of the app's server, for running and testing the app on this machine; not the real server.
// It answers the paths the app's Retrofit services call, in the envelope {code, message, data},
// over in-memory state seeded from seed.json beside this file.
package com.syverio.stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

object StubServer {
    private var server: HttpServer? = null
    internal var store: Store? = null
        private set

    /** Starts on 127.0.0.1 (port 0 = any free port) with fresh state from the seed; returns the bound port. */
    @Synchronized
    @JvmStatic
    @JvmOverloads
    fun start(port: Int = 18765): Int {
        server?.let { return it.address.port }
        val s = Store(Seed.load())
        val router = Router(s).apply { authRoutes(); commonRoutes(); bookRoutes(); postRoutes(); videoRoutes(); userRoutes(); payRoutes() }
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { ex -> router.serve(ex) }
        http.executor = Executors.newFixedThreadPool(8) { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        http.start()
        server = http
        store = s
        log("listening on http://127.0.0.1:${http.address.port}/")
        return http.address.port
    }

    @Synchronized
    @JvmStatic
    fun stop() {
        server?.stop(0)
        (server?.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
        server = null
        store = null
    }

    /** Runs the server alone: `java -cp <test class path> com.syverio.stubserver.StubServer [port]`. */
    @JvmStatic
    fun main(args: Array<String>) {
        start(args.firstOrNull()?.toIntOrNull() ?: 18765)
        Thread.currentThread().join()
    }

    internal fun log(msg: String) = println("[stub-server] $msg")
}

/** A failed call: answered as HTTP [http] with the envelope's [code] and [message]. */
internal class ApiError(val code: Int, override val message: String, val http: Int = 200) : RuntimeException(message)

internal fun fail(message: String, code: Int = -1): Nothing = throw ApiError(code, message)

/** A raw (non-envelope) answer: text, image, file. */
internal class Raw(val bytes: ByteArray, val type: String, val status: Int = 200)

internal val gson = GsonBuilder().disableHtmlEscaping().create()

/** One request: method, path, query, JSON body, the caller's token and user. */
internal class Call(val ex: HttpExchange, val store: Store) {
    val method: String = ex.requestMethod.uppercase()
    val path: String = ex.requestURI.rawPath
    val query: Map<String, String> = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val i = it.indexOf('=')
        if (i < 0) dec(it) to "" else dec(it.substring(0, i)) to dec(it.substring(i + 1))
    }
    val bodyBytes: ByteArray by lazy { ex.requestBody.readBytes() }
    val body: JsonElement by lazy {
        val text = bodyBytes.toString(Charsets.UTF_8)
        if (text.isBlank() || ex.requestHeaders.getFirst("Content-Type")?.contains("json") != true) JsonObject()
        else runCatching { JsonParser.parseString(text) }.getOrElse { fail("请求体格式错误") }
    }
    val json: JsonObject get() = body as? JsonObject ?: JsonObject()
    fun header(name: String): String? = ex.requestHeaders.getFirst(name)
    /** The address the app reached this server at; URLs in answers point back here. */
    val base: String get() = "http://" + (header("Host") ?: "127.0.0.1:${ex.localAddress.port}")

    var userId: String? = null
    /** The signed-in (guest or bound) user; the token filter has checked it for protected paths. */
    val user: UserRec get() = userId?.let { store.users[it] } ?: throw ApiError(-140002, "token已过期")
    val userOrNull: UserRec? get() = userId?.let { store.users[it] }

    fun q(name: String): String? = query[name]?.takeIf { it.isNotEmpty() }
    fun qi(name: String, def: Int): Int = q(name)?.toIntOrNull() ?: def
    fun str(name: String, from: JsonObject = json): String? =
        from.get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }?.takeIf { it.isNotEmpty() }
    fun int(name: String, def: Int): Int = str(name)?.toDoubleOrNull()?.toInt() ?: def
    fun strs(name: String, from: JsonObject = json): List<String> =
        (from.get(name) as? JsonArray)?.mapNotNull { e -> e.takeIf { !it.isJsonNull }?.asString } ?: emptyList()
    fun need(name: String): String = str(name) ?: fail("参数 $name 不能为空")

    private fun dec(s: String) = URLDecoder.decode(s, "UTF-8")
}

internal typealias Handler = Call.() -> Any?

internal class Router(val store: Store) {
    private val exact = HashMap<String, Handler>()
    private val prefixes = ArrayList<Pair<String, Handler>>()
    /** Paths that answer without a token (the app's ".e" paths are public by name). */
    private val open = HashSet<String>()

    fun get(path: String, open: Boolean = false, h: Handler) = add("GET", path, open, h)
    fun post(path: String, open: Boolean = false, h: Handler) = add("POST", path, open, h)
    /** A path prefix, e.g. "GET /img/"; the handler reads the rest from [Call.path]. */
    fun prefix(methodAndPrefix: String, h: Handler) { prefixes += methodAndPrefix to h }

    private fun add(method: String, path: String, isOpen: Boolean, h: Handler) {
        val key = "$method $path"
        exact[key] = h
        if (isOpen || path.endsWith(".e")) open += key
    }

    fun serve(ex: HttpExchange) {
        val c = Call(ex, store)
        val key = "${c.method} ${c.path}"
        try {
            val exactHandler = exact[key]
            val handler = exactHandler ?: prefixes.firstOrNull { key.startsWith(it.first) }?.second
                ?: throw ApiError(404, "接口不存在: ${c.path}", 404)
            val result = synchronized(store) {
                val token = c.header("token")
                if (key !in open && (exactHandler != null || c.path.startsWith("/novel-"))) {
                    // Protected path: an absent token header is a bare 401, an unknown one a token code.
                    if (token == null) throw ApiError(401, "未登录", 401)
                    c.userId = store.userIdForToken(token)
                } else if (!token.isNullOrEmpty()) {
                    c.userId = store.tokens[token]
                }
                handler(c)
            }
            if (result is Raw) send(ex, result.status, result.type, result.bytes)
            else envelope(ex, 200, 0, "success", result)
        } catch (e: ApiError) {
            envelope(ex, e.http, e.code, e.message, null)
        } catch (e: Exception) {
            StubServer.log("error on $key: $e")
            envelope(ex, 500, 500, "服务器错误: ${e.message}", null)
        } finally {
            if (System.getProperty("stub.log") != null) StubServer.log("$key -> ${ex.responseCode}")
            ex.close()
        }
    }

    private fun envelope(ex: HttpExchange, status: Int, code: Int, message: String, data: Any?) {
        val o = JsonObject()
        o.addProperty("code", code)
        o.addProperty("message", message)
        o.add("data", if (data == null) JsonNull.INSTANCE else gson.toJsonTree(data))
        send(ex, status, "application/json; charset=utf-8", gson.toJson(o).toByteArray())
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        // Each connection serves one request: on JDK 17 the server can miss the next request on a
        // kept-alive connection, and the client then waits for its 10 s read timeout.
        ex.responseHeaders.set("Connection", "close")
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }
}

/** A JSON object of the model's field names; null values are left out, as the real answers omit them. */
internal fun obj(vararg pairs: Pair<String, Any?>): Map<String, Any?> =
    LinkedHashMap<String, Any?>().apply { pairs.forEach { (k, v) -> if (v != null) put(k, v) } }

/** ApiPagingListData / PageResp: {current, size, pages, total, records}; pages past the end are empty. */
internal fun <T> paged(all: List<T>, current: Int, size: Int, map: (T) -> Any?): Map<String, Any?> {
    val sz = size.coerceAtLeast(1)
    val cur = current.coerceAtLeast(1)
    val pages = (all.size + sz - 1) / sz
    val records = all.drop((cur - 1) * sz).take(sz).map(map)
    return obj("current" to cur, "size" to sz, "pages" to pages, "total" to all.size, "records" to records)
}

/** ApiListData: {siteId, items, total}, sliced by page number and count. */
internal fun <T> listData(all: List<T>, current: Int, size: Int, siteId: Int?, map: (T) -> Any?): Map<String, Any?> {
    val sz = size.coerceAtLeast(1)
    val items = all.drop((current.coerceAtLeast(1) - 1) * sz).take(sz).map(map)
    return obj("siteId" to siteId, "items" to items, "total" to all.size)
}

// Local stand-in of the app's server, for running and testing the app on this machine; not the real server.
// Site and global config, channels and modules, splash resources, uploads, analytics, and the files and pages it serves itself.
package com.syverio.stubserver

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.imageio.ImageIO

private const val P = "/novel-customer"

/** A dotted version below [min] (e.g. "1.2.0" < "1.10") asks for a forced update. */
internal fun versionBelow(v: String?, min: String): Boolean {
    if (v.isNullOrBlank()) return false
    val a = v.split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
    val b = min.split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(a.size, b.size)) {
        val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
        if (d != 0) return d < 0
    }
    return false
}

/** A seeded link: a path ("/h5/…") is a page of this server, at the address the app reached it by. */
private fun Call.link(url: String?) = if (url?.startsWith("/") == true) base + url else url

private fun Call.channelView(ch: ChannelSeed, parent: String?): Map<String, Any?> = obj(
    "id" to ch.id, "channelName" to ch.channelName, "weight" to ch.weight, "channelType" to ch.channelType, "url" to link(ch.url),
    "status" to "ACTIVE", "feedStatus" to 1, "parentId" to parent, "moduleState" to 1,
    "modulesList" to ch.modules.sortedByDescending { it.weight }.map {
        obj("id" to it.id, "moduleName" to it.moduleName, "showTitleStatus" to 1, "moduleType" to it.moduleType, "channelId" to ch.id,
            "weight" to it.weight, "contentType" to moduleContentType(it))
    },
    "children" to ch.children.sortedByDescending { it.weight }.map { channelView(it, ch.id) },
)

private fun moduleContentType(m: ModuleSeed) = m.contentType ?: when (m.moduleType) {
    4, 16, 17 -> "BOOK"
    7, 14, 18 -> "COLLECTION_IMAGE"
    8, 13, 19 -> "COLLECTION_VIDEO"
    11, 15 -> "KOC"
    else -> "POST_ALL"
}

private fun Store.module(id: String?): ModuleSeed {
    fun find(list: List<ChannelSeed>): ModuleSeed? = list.firstNotNullOfOrNull { c -> c.modules.firstOrNull { it.id == id } ?: find(c.children) }
    return find(seed.channels) ?: fail("模块不存在")
}

/** SubmodulePageResp rows: the module's own list, else everything of its content type. */
private fun Call.moduleRows(m: ModuleSeed): List<Map<String, Any?>> {
    val type = moduleContentType(m)
    fun row(i: Int, id: String, ct: String, vararg content: Pair<String, Any?>) =
        obj("id" to "${m.id}${"%03d".format(i)}", "itemId" to id, "channelModuleId" to m.id, "contentType" to ct, *content)
    return when (type) {
        "BOOK" -> (m.items.ifEmpty { store.activeBooks().sortedByDescending { bookScore(it) }.map { it.bookId } })
            .mapNotNull { store.books[it]?.takeIf(store::bookActive) }.mapIndexed { i, b -> row(i, b.bookId, "BOOK", "book" to bookView(b)) }
        "COLLECTION_IMAGE", "COLLECTION_VIDEO" -> (m.items.ifEmpty { store.activeCollections().filter { it.type == type }.map { it.id } })
            .mapNotNull { store.collections[it]?.takeIf(store::collActive) }.mapIndexed { i, c -> row(i, c.id, c.type, "collections" to collectionView(c)) }
        "KOC", "USER" -> (m.items.ifEmpty { store.users.values.filter { it.koc?.koc == true }.sortedByDescending { it.koc?.weight }.map { it.id } })
            .mapNotNull { store.users[it] }.mapIndexed { i, u -> row(i, u.id, type, "user" to userBase(u)) }
        else -> (m.items.ifEmpty { store.activePosts().filter { type == "POST_ALL" || it.itemType == type }.map { it.itemId } })
            .mapNotNull { store.posts[it]?.takeIf(store::itemActive) }.mapIndexed { i, p -> row(i, p.itemId, p.itemType, "item" to postView(p)) }
    }
}

private fun Call.resourceView(r: ResourceSeed) = obj(
    "id" to r.id, "confId" to r.confType.toString(), "sourceType" to r.sourceType, "resourceName" to r.resourceName,
    "resourceContent" to if (r.sourceType == 2) link(r.resourceContent) else r.resourceContent, "sort" to 0, "startTime" to r.startTime, "endTime" to r.endTime, "enable" to 1,
    "imgUrl" to if (r.sourceType != 3) img("res-${r.id}", 750, 1334) else null,
    "book" to if (r.sourceType == 0) store.books[r.resourceContent]?.let { bookView(it) } else null,
    "ad" to if (r.sourceType == 3) store.seed.ads.firstOrNull { it.adType == "SPLASH" }?.let { adView(it) } else null,
)

private fun adView(a: AdSeed) = obj("adName" to a.adName, "adType" to a.adType, "source" to a.source, "sort" to a.sort, "adId" to a.adId, "appId" to a.appId, "platform" to a.platform)

/** The parts of a multipart/form-data body: (field name, file name, content type, bytes). */
internal fun Call.multipart(): List<FileRec> {
    val boundary = header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: fail("需要 multipart 上传")
    val text = String(bodyBytes, Charsets.ISO_8859_1)
    return text.split("--$boundary").mapNotNull { part ->
        val split = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
        val head = part.substring(0, split)
        val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
        val type = Regex("(?i)Content-Type:\\s*([^\\r\\n]+)").find(head)?.groupValues?.get(1) ?: "application/octet-stream"
        val data = part.substring(split + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        FileRec(store.nextId(), file.ifBlank { "upload" }, type, data)
    }
}

private fun Call.upload(): List<String> {
    val files = multipart().ifEmpty { fail("没有上传文件") }
    return files.map { f ->
        store.files[f.id] = f
        "$base/files/${f.id}/${f.name.replace(Regex("[^A-Za-z0-9._-]"), "_")}"
    }
}

private val pngCache = HashMap<String, ByteArray>()

/** A small PNG in a colour taken from its name, with a lighter band, so each picture looks different. */
internal fun png(key: String, w: Int, h: Int): ByteArray = pngCache.getOrPut("$key/$w/$h") {
    val hue = (key.hashCode() and 0xffff) / 65535f
    val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
    val g = img.createGraphics()
    g.color = Color.getHSBColor(hue, 0.45f, 0.85f); g.fillRect(0, 0, w, h)
    g.color = Color.getHSBColor(hue, 0.25f, 0.95f); g.fillRect(0, h * 2 / 3, w, h / 6)
    g.dispose()
    ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
}

/** Silent 8 kHz mono WAV of [ms] milliseconds. */
internal fun wav(ms: Int): ByteArray {
    val n = 8 * ms
    val b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN)
    b.put("RIFF".toByteArray()).putInt(36 + n).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
        .putInt(8000).putInt(8000).putShort(1).putShort(8).put("data".toByteArray()).putInt(n)
    repeat(n) { b.put(128.toByte()) }
    return b.array()
}

internal fun Router.commonRoutes() {
    get("/time", open = true) { System.currentTimeMillis() }
    get("$P/site/selectByAppId.e") {
        val site = store.site(q("appId"))
        if (versionBelow(header("version"), site.minVersion)) throw ApiError(-100, "发现新版本，请更新后继续使用")
        obj("id" to site.id, "title" to site.title, "description" to site.description, "status" to "ACTIVE", "appId" to (q("appId") ?: site.appId),
            "codeChannel" to (q("appId") ?: site.appId), "tagClassification" to store.seed.tags.map { tagPageView(it, 2) },
            "videoCollectionsTagClassification" to store.seed.videoTags.map { tagPageView(it, 2) },
            "imageCollectionsTagClassification" to store.seed.imageTags.map { tagPageView(it, 2) })
    }
    get("$P/conf/getGlobalConf.e") {
        val site = store.site(q("siteId")?.toIntOrNull())
        obj("thirdAdConfList" to store.seed.ads.map(::adView),
            "payConf" to obj("payType" to (System.getProperty("stub.payType")?.toIntOrNull() ?: site.payType), "feedAdsState" to 1, "confParams" to obj(
                "aliPayConf" to obj("appId" to "local-alipay-${site.id}", "enable" to 1),
                "wechatPayConf" to obj("appId" to "local-wechat-${site.id}", "enable" to 1),
                "adConf" to obj("checkpointCount" to 3))),
            "systemCurrentTime" to System.currentTimeMillis(), "openPoints" to false, "vipAudioUrl" to "$base/audio/vip-tip.wav")
    }
    get("$P/channel/list") { store.seed.channels.sortedByDescending { it.weight }.map { channelView(it, null) } }
    get("$P/channelModuleItem/page") {
        val m = store.module(q("channelModuleId"))
        paged(moduleRows(m), qi("current", 1), qi("size", 10)) { it }
    }
    post("$P/siteResourceConf/selectBySiteId") {
        val type = int("confType", 0)
        val t = now()
        val list = store.seed.resources.filter { it.confType == type && (it.startTime.isEmpty() || it.startTime <= t) && (it.endTime.isEmpty() || t <= it.endTime) }
        if (list.isEmpty()) null
        else list[(list.indexOfFirst { it.id == str("resourceId") } + 1) % list.size].let { resourceView(it) }
    }
    post("$P/upload/image") { obj("url" to upload().first()) }
    post("$P/upload/listimage") { upload() }
    post("$P/buryBatch.e") {
        val list = (body as? com.google.gson.JsonArray)?.toList() ?: fail("请求体应为数组")
        list.forEach { store.events += obj("userId" to userId, "event" to it.toString(), "at" to now()) }
        "${list.size}"
    }
    post("$P/bury.e") { store.events += obj("userId" to userId, "event" to body.toString(), "at" to now()); "1" }

    // Files this server serves itself: pictures, uploads, book text, paragraph audio and web pages.
    prefix("GET /img/") {
        val key = path.removePrefix("/img/").removeSuffix(".png")
        Raw(png(key, qi("w", 240).coerceIn(8, 1200), qi("h", 320).coerceIn(8, 1600)), "image/png")
    }
    prefix("GET /files/") {
        val f = store.files[path.removePrefix("/files/").substringBefore('/')] ?: return@prefix Raw("not found".toByteArray(), "text/plain", 404)
        Raw(f.bytes, f.type)
    }
    prefix("GET /h5/") {
        val page = store.seed.pages.firstOrNull { it.id == path.removePrefix("/h5/") } ?: return@prefix Raw("not found".toByteArray(), "text/plain", 404)
        Raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${page.title}</title></head><body><h1>${page.title}</h1><p>${page.text}</p></body></html>"
            .toByteArray(), "text/html; charset=utf-8")
    }
    prefix("GET /content/") { bookText(path.removePrefix("/content/").removeSuffix(".txt")) }
    prefix("GET /audio/") {
        val name = path.removePrefix("/audio/").removeSuffix(".wav")
        if (name == "vip-tip") return@prefix Raw(wav(2000), "audio/wav")
        val id = name.removePrefix("paragraph/")
        val b = store.seed.books.firstOrNull { paragraphId(it, 0) == id || paragraphId(it, 1) == id } ?: return@prefix Raw(ByteArray(0), "audio/wav", 404)
        val paid = id == paragraphId(b, 1) && b.payMode == 1
        if (paid && !store.entitled(userOrNull, b.bookId, id)) Raw("需要解锁".toByteArray(), "text/plain; charset=utf-8", 403)
        else Raw(wav(((if (id == paragraphId(b, 1)) b.paid else b.free).length * 80).coerceAtMost(20_000)), "audio/wav")
    }
}

// Local stand-in of the app's server, for running and testing the app on this machine; not the real server.
// The seed file's shape and the in-memory state every handler reads and changes.
package com.syverio.stubserver

import java.io.File
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

internal class TagSeed(val code: String = "", val name: String = "", val lvl1Code: String = "", val lvl1Name: String = "", val weight: Int = 0)
internal class SiteSeed(
    val id: Int = 0, val appId: String = "", val title: String = "", val description: String = "", val minVersion: String = "0",
    /** The global config's payType (1: paid parts unlock by reward ad; else by VIP purchase) and the share key the app asks for. */
    val payType: Int = 1, val wxAppSecret: String = "",
)
internal class ModuleSeed(val id: String = "", val moduleName: String = "", val moduleType: Int = 0, val contentType: String? = null, val weight: Int = 0, val items: List<String> = emptyList())
internal class ChannelSeed(
    val id: String = "", val channelName: String = "", val weight: Int = 0, val channelType: String? = null, val url: String? = null,
    val modules: List<ModuleSeed> = emptyList(), val children: List<ChannelSeed> = emptyList(),
)
internal class ResourceSeed(val id: String = "", val confType: Int = 0, val sourceType: Int = 0, val resourceName: String = "", val resourceContent: String = "", val startTime: String = "", val endTime: String = "")
internal class UserSeed(
    val id: String = "", val nickName: String = "", val phone: String? = null, val koc: Boolean = false, val kocName: String? = null,
    val bio: String? = null, val weight: Int = 0, val admin: Int = 0, val likes: Long = 0,
    /** What the user already keeps: followed user ids, and liked and favorite content as "TYPE:id" (e.g. "BOOK:1001"). */
    val follows: List<String> = emptyList(), val liked: List<String> = emptyList(), val favorites: List<String> = emptyList(),
)
internal class ChapterSeed(val title: String = "", val text: String = "")
internal class BookSeed(
    val bookId: String = "", val title: String = "", val description: String = "", val author: String = "", val bookType: String = "SHORT",
    val serialStatus: String = "COMPLETED", val payMode: Int = 0, val audience: String = "", val tags: List<String> = emptyList(),
    val hot: Long = 0, val likes: Int = 0, val publishedAt: String = "", val free: String = "", val paid: String = "",
    val freeChapters: Int = 0, val chapters: List<ChapterSeed> = emptyList(),
)
internal class PostSeed(
    val itemId: String = "", val itemType: String = "POST", val authorId: String = "", val title: String = "", val content: String = "",
    val images: Int = 0, val bookId: String? = null, val likes: Int = 0, val reads: Long = 0, val publishTime: String = "",
)
internal class CollectionSeed(
    val id: String = "", val type: String = "COLLECTION_VIDEO", val title: String = "", val description: String = "", val userId: String = "",
    val items: List<String> = emptyList(), val tags: List<String> = emptyList(), val likes: Int = 0, val plays: Long = 0, val bookId: String? = null,
    val createdAt: String = "",
)
/** A comment already made on a post or video, with its replies; each notifies as a new one would. */
internal class CommentSeed(val itemId: String = "", val itemType: String = "POST", val userId: String = "", val content: String = "", val time: String = "", val replies: List<ReplySeed> = emptyList())
internal class ReplySeed(val userId: String = "", val content: String = "", val time: String = "")
/** A web page this server serves at /h5/{id} (H5 channels, splash links). */
internal class PageSeed(val id: String = "", val title: String = "", val text: String = "")
internal class ColumnSeed(val columnCode: Long = 0, val columnName: String = "", val description: String = "", val books: List<String> = emptyList())
internal class ProductSeed(val id: Long = 0, val itemName: String = "", val itemPrice: Double = 0.0, val details: String = "", val thirdGoodsId: String = "", val sort: Int = 0, val vipDays: Int = 0, val productType: Int = 0)
internal class AwardSeed(val id: String = "", val awardName: String = "", val awardType: Int = 1, val awardNum: Int = 0, val description: String = "", val displayContent: String = "", val startTime: String = "", val endTime: String = "")
internal class CodeSeed(val code: String = "", val bookId: String = "", val promoterUserId: String = "")
internal class AdSeed(val adName: String = "", val adType: String = "", val source: String = "CSJ", val sort: Int = 0, val adId: String = "", val appId: String = "", val platform: String = "android")

internal class Seed(
    val sites: List<SiteSeed> = emptyList(), val tags: List<TagSeed> = emptyList(), val videoTags: List<TagSeed> = emptyList(),
    val imageTags: List<TagSeed> = emptyList(), val ads: List<AdSeed> = emptyList(), val channels: List<ChannelSeed> = emptyList(),
    val resources: List<ResourceSeed> = emptyList(), val users: List<UserSeed> = emptyList(), val books: List<BookSeed> = emptyList(),
    val posts: List<PostSeed> = emptyList(), val collections: List<CollectionSeed> = emptyList(), val columns: List<ColumnSeed> = emptyList(),
    val products: List<ProductSeed> = emptyList(), val awards: List<AwardSeed> = emptyList(), val codes: List<CodeSeed> = emptyList(),
    val comments: List<CommentSeed> = emptyList(), val pages: List<PageSeed> = emptyList(),
) {
    companion object {
        /** From the class path (test resources) or, for a plain start, from stubs/server under the project directory. */
        fun load(): Seed {
            val text = Seed::class.java.getResource("seed.json")?.readText()
                ?: listOf(File("stubs/server/com/syverio/stubserver/seed.json"), File(System.getProperty("stub.seed", "seed.json")))
                    .firstOrNull { it.isFile }?.readText()
                ?: error("seed.json not found")
            return gson.fromJson(text, Seed::class.java)
        }
    }
}

internal class UserRec(
    val id: String, var nickName: String, var phone: String? = null, val deviceId: String? = null, var status: String = "guest",
    val koc: UserSeed? = null, val createTime: String = now(),
) {
    var image: String? = null
    var lastLoginTime: String = createTime
    var adsVipExpire: Long = 0 // ms; VIP only while in the future (only a paid order would set it)
    var giftVipExpiredTime: String? = null
    var awardState: Int = 0
    var teenStatus = "INACTIVE"
    var teenPwd: String? = null
    val admin: Int get() = koc?.admin ?: 0
    val isVip: Boolean get() = adsVipExpire > System.currentTimeMillis()
}

internal class SmsCode(val code: String, val sentAt: Long, var tries: Int = 0)
internal class Mark(val id: Long, val userId: String, val kind: String, val targetId: String, val type: String, val time: String = now())
internal class CommentRec(val id: String, val itemId: String, val itemType: String, val userId: String, val content: String, val time: String = now())
internal class ReplyRec(val id: String, val commentId: String, val parentId: String, val level: Int, val userId: String, val content: String, val time: String = now())
internal class ReadRec(val id: String, val userId: String, val bookId: String, var chapterId: String, var time: String = now())
internal class NoticeRec(val id: String, val userId: String, val senderId: String?, val type: String, val payload: Map<String, Any?>, val sourceId: String?, var read: Int = 0, val time: String = now())
internal class FileRec(val id: String, val name: String, val type: String, val bytes: ByteArray)
internal class OrderRec(val id: Long, val orderSn: Long, val userId: String, val products: List<ProductSeed>, val orderType: Int, var paySn: Long? = null, var payChannel: String? = null, var payStatus: Int = 0)

internal class Store(val seed: Seed) {
    val users = LinkedHashMap<String, UserRec>()
    val tokens = HashMap<String, String>()          // token -> user id
    val revoked = HashMap<String, Int>()           // old token -> token code the app handles
    val tokenDevice = HashMap<String, String>()     // token -> device it was issued to
    val guestByDevice = HashMap<String, String>()
    val sms = HashMap<String, SmsCode>()            // "phone|businessType" -> code
    val books = seed.books.associateBy { it.bookId }
    val bookStatus = HashMap<String, String>()
    val posts = seed.posts.associateBy { it.itemId }
    val itemStatus = HashMap<String, String>()
    val collections = seed.collections.associateBy { it.id }
    val likes = LinkedHashMap<String, Mark>()       // "user|kind|target"
    val favorites = LinkedHashMap<String, Mark>()
    val follows = LinkedHashMap<String, Mark>()     // "user|follow|followed"
    val shelf = LinkedHashMap<String, Mark>()       // "user|shelf|book"
    val comments = LinkedHashMap<String, CommentRec>()
    val replies = LinkedHashMap<String, ReplyRec>()
    val readings = LinkedHashMap<String, ReadRec>() // "user|book"
    val notices = ArrayList<NoticeRec>()
    val hidden = HashSet<String>()                  // "user|item" marked not interested
    val unlocks = HashSet<String>()                 // "user|book|chapterOrParagraph"
    val files = HashMap<String, FileRec>()
    val orders = LinkedHashMap<Long, OrderRec>()
    val claimedAwards = HashSet<String>()
    val feedback = ArrayList<Map<String, Any?>>()
    val events = ArrayList<Map<String, Any?>>()
    private var seq = 100000L
    private val random = SecureRandom()

    init {
        seed.users.forEach { u -> users[u.id] = UserRec(u.id, u.nickName, u.phone, status = if (u.phone != null) "common" else "guest", koc = u) }
        seed.users.forEach { u ->
            u.follows.forEach { set(follows, u.id, "follow", it, "USER", true) }
            for ((marks, list) in listOf(likes to u.liked, favorites to u.favorites)) list.forEach {
                val type = it.substringBefore(':')
                set(marks, u.id, kindOf(type), it.substringAfter(':'), type, true)
            }
        }
        seed.comments.forEach { c ->
            val cm = CommentRec(nextId(), c.itemId, c.itemType, c.userId, c.content, c.time)
            comments[cm.id] = cm
            val (owner, payload) = commentTarget(cm.itemId, cm.itemType, cm.id, cm.content, cm.time)
            owner?.let { notify(it, cm.userId, "COMMENT", cm.itemId, payload, cm.time) }
            c.replies.forEach { r ->
                val reply = ReplyRec(nextId(), cm.id, "0", 2, r.userId, r.content, r.time)
                replies[reply.id] = reply
                notify(cm.userId, r.userId, "REPLY", cm.itemId, commentTarget(cm.itemId, cm.itemType, cm.id, r.content, r.time).second, r.time)
            }
        }
    }

    fun nextId(): String = (++seq).toString()
    fun newToken(userId: String): String = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = userId }
    fun smsCode(): String = (1000 + random.nextInt(9000)).toString()

    fun userIdForToken(token: String): String {
        tokens[token]?.let { return it }
        when (revoked[token]) {
            -140003 -> throw ApiError(-140003, "账号已在其他设备登录")
            -140004 -> throw ApiError(-140004, "账号已被注销")
        }
        throw ApiError(-140002, "token已过期")
    }

    /** Ends every other session of [userId]: those devices get [code] on their next call. */
    fun revokeOthers(userId: String, keep: String?, code: Int) {
        tokens.entries.filter { it.value == userId && it.key != keep }.forEach { revoked[it.key] = code; tokens.remove(it.key) }
    }

    fun site(appId: String?): SiteSeed = seed.sites.firstOrNull { it.appId == appId } ?: seed.sites.first()
    fun site(id: Int?): SiteSeed = seed.sites.firstOrNull { it.id == id } ?: seed.sites.first()
    fun tag(code: String): TagSeed? = (seed.tags + seed.videoTags + seed.imageTags).firstOrNull { it.code == code }

    fun book(id: String?): BookSeed = books[id] ?: fail("书籍不存在或已下架")
    fun post(id: String?): PostSeed = posts[id] ?: fail("内容不存在或已下架")
    fun collection(id: String?): CollectionSeed = collections[id] ?: fail("合集不存在或已下架")
    fun bookActive(b: BookSeed) = (bookStatus[b.bookId] ?: "ACTIVE") == "ACTIVE"
    fun itemActive(p: PostSeed) = (itemStatus[p.itemId] ?: "ACTIVE") == "ACTIVE"
    fun collActive(c: CollectionSeed) = (itemStatus["c" + c.id] ?: "ACTIVE") == "ACTIVE"
    fun activeBooks() = seed.books.filter { bookActive(it) }
    fun activePosts() = seed.posts.filter { itemActive(it) }
    fun activeCollections() = seed.collections.filter { collActive(it) }

    /** The collection an item belongs to and its place in it. */
    fun collectionOf(itemId: String): Pair<CollectionSeed, Int>? =
        seed.collections.firstNotNullOfOrNull { c -> c.items.indexOf(itemId).takeIf { it >= 0 }?.let { c to it + 1 } }

    // Marks (likes, favorites, follows, shelf): one per user and target.
    fun has(map: Map<String, Mark>, userId: String?, kind: String, target: String) = userId != null && map.containsKey("$userId|$kind|$target")
    fun count(map: Map<String, Mark>, kind: String, target: String) = map.values.count { it.kind == kind && it.targetId == target }
    fun set(map: MutableMap<String, Mark>, userId: String, kind: String, target: String, type: String, on: Boolean) {
        val key = "$userId|$kind|$target"
        if (on) map.getOrPut(key) { Mark(++seq, userId, kind, target, type) } else map.remove(key)
    }
    fun toggle(map: MutableMap<String, Mark>, userId: String, kind: String, target: String, type: String): Boolean {
        val on = !has(map, userId, kind, target)
        set(map, userId, kind, target, type, on)
        return on
    }

    /** A paid chapter or paragraph is readable by a VIP or after a recorded reward-ad unlock. */
    fun entitled(u: UserRec?, bookId: String, partId: String) = u != null && (u.isVip || "${u.id}|$bookId|$partId" in unlocks)

    fun notify(to: String, from: String?, type: String, sourceId: String?, payload: Map<String, Any?>, time: String = now()) {
        if (to != from && users.containsKey(to)) notices += NoticeRec(nextId(), to, from, type, payload, sourceId, time = time)
    }

    /** Whom a comment on [itemId] notifies, and the notice's payload (its cover is added when the notice is shown). */
    fun commentTarget(itemId: String, type: String, commentId: String, content: String, time: String): Pair<String?, Map<String, Any?>> {
        val post = posts[itemId]
        val coll = collections[itemId]
        val book = books[itemId]
        if (post == null && coll == null && book == null) fail("内容不存在或已下架")
        val inColl = post?.let { collectionOf(it.itemId) }
        return (post?.authorId ?: coll?.userId) to obj("itemTitle" to (post?.title ?: coll?.title ?: book?.title), "skipId" to itemId,
            "skipType" to type, "commentId" to commentId, "commentContent" to content, "commentTime" to timeFormat.get().parse(time).time,
            "bookType" to book?.bookType, "collectionId" to (coll?.id ?: inColl?.first?.id), "sortOrder" to inColl?.second)
    }

    /** The "kind" a like/favorite type names: books, single items (posts, videos) or collections. */
    fun kindOf(type: String?): String = when (type) {
        "BOOK" -> "book"
        "COLLECTION_VIDEO", "COLLECTION_IMAGE" -> "coll"
        "USER", "KOC" -> "user"
        else -> "item"
    }
}

private val timeFormat = ThreadLocal.withInitial { SimpleDateFormat("yyyy-MM-dd HH:mm:ss") }
internal fun now(): String = timeFormat.get().format(Date())
internal fun fmt(ms: Long): String = timeFormat.get().format(Date(ms))
/** The gift-VIP expiry is read by the app with String.convertToTimestamp(), whose form is yyyyMMddHHmmss. */
internal fun fmtCompact(ms: Long): String = SimpleDateFormat("yyyyMMddHHmmss").format(Date(ms))

// Local stand-in of the app's server, for running and testing the app on this machine; not the real server.
// Entities turned into the JSON shapes of the app's model classes (com.syverio.model.*), seen by the calling user.
package com.syverio.stubserver

internal fun Call.img(key: String, w: Int, h: Int) = "$base/img/$key.png?w=$w&h=$h"
internal fun Call.avatar(u: UserRec) = u.image ?: img("avatar-${u.id}", 120, 120)
internal fun b01(v: Boolean) = if (v) 1 else 0

// ---- books

internal fun chapterId(b: BookSeed, n: Int) = "${b.bookId}${"%02d".format(n)}"
internal fun paragraphId(b: BookSeed, seq: Int) = "${b.bookId}9$seq"
internal fun chapterFree(b: BookSeed, n: Int) = b.payMode == 0 || n <= b.freeChapters

internal fun Call.tagView(code: String, bookId: String? = null): Map<String, Any?>? = store.tag(code)?.let { t ->
    obj("bookId" to bookId, "code" to t.code, "name" to t.name, "lvl" to 2, "lvl1Code" to t.lvl1Code, "lvl1Name" to t.lvl1Name,
        "lvl2Code" to t.code, "lvl2Name" to t.name, "weight" to t.weight)
}

internal fun tagPageView(t: TagSeed, lvl: Int) = if (lvl == 1)
    obj("code" to t.lvl1Code, "name" to t.lvl1Name, "status" to "ACTIVE", "lvl" to 1, "lvl1Code" to t.lvl1Code, "lvl1Name" to t.lvl1Name, "weight" to t.weight)
else obj("code" to t.code, "name" to t.name, "status" to "ACTIVE", "seq" to t.weight, "lvl" to 2, "lvl1Code" to t.lvl1Code, "lvl1Name" to t.lvl1Name,
    "lvl2Code" to t.code, "lvl2Name" to t.name, "weight" to t.weight)

internal fun Call.chapterView(b: BookSeed, n: Int, withContent: Boolean): Map<String, Any?> {
    val ch = b.chapters[n - 1]
    val free = chapterFree(b, n)
    val id = chapterId(b, n)
    val readable = free || store.entitled(userOrNull, b.bookId, id)
    return obj("id" to id, "bookId" to b.bookId, "volumeId" to "${b.bookId}1", "chapterNumber" to n, "title" to ch.title,
        "content" to (if (withContent && readable) "$base/content/chapter/$id.txt" else null), "wordCount" to ch.text.length,
        "isFree" to if (free) "1" else "0", "payMode" to if (free) "0" else "1", "isVipOnly" to b01(!free),
        "publishedAt" to b.publishedAt, "auditStatus" to "PASS", "createdAt" to b.publishedAt)
}

internal fun Call.paragraphView(b: BookSeed, seq: Int): Map<String, Any?> {
    val id = paragraphId(b, seq)
    val paid = seq == 1 && b.payMode == 1
    val text = if (seq == 0) b.free else b.paid
    val readable = !paid || store.entitled(userOrNull, b.bookId, id)
    return obj("paragraphId" to id, "bookId" to b.bookId, "seqNum" to seq, "isPaid" to b01(paid), "price" to if (paid) 1.0 else 0.0,
        "content" to (if (readable) "$base/content/paragraph/$id.txt" else null), "briefContent" to text.take(30),
        "createdAt" to b.publishedAt, "updatedAt" to b.publishedAt,
        "audioData" to (if (readable) obj("audio_address" to "$base/audio/paragraph/$id.wav", "sentences" to sentences(text)) else null))
}

/** Sentence timings of the generated audio: 80 ms per character. */
internal fun sentences(text: String): List<Map<String, Any?>> {
    var t = 0
    return text.split(Regex("(?<=[.!?。！？])\\s*")).filter { it.isNotBlank() }.map {
        val end = t + it.length * 80
        obj("beginTime" to t.toString(), "endTime" to end.toString(), "text" to it).also { _ -> t = end }
    }
}

/** BookResp with the caller's flags; [chapters] puts the chapter list (long books) into volumeRespList. */
internal fun Call.bookView(b: BookSeed, chapters: Boolean = false): Map<String, Any?> {
    val uid = userId
    val long = b.bookType == "LONG"
    val readsOf = store.readings.values.count { it.bookId == b.bookId }
    return obj(
        "bookId" to b.bookId, "title" to b.title, "description" to b.description, "introduction" to b.description,
        "bookType" to b.bookType, "serialStatus" to b.serialStatus, "chapterCount" to if (long) b.chapters.size else 1,
        "totalWords" to (if (long) b.chapters.sumOf { it.text.length } else b.free.length + b.paid.length),
        "publishedAt" to b.publishedAt, "createdAt" to b.publishedAt, "status" to (store.bookStatus[b.bookId] ?: "ACTIVE"),
        "payMode" to b.payMode, "bookAudienceType" to b.audience,
        "auto" to obj("imgs" to listOf(obj("imgUrl" to img("book-${b.bookId}", 300, 400), "width" to 300, "height" to 400)),
            "tagClassifications" to b.tags.mapNotNull { tagView(it, b.bookId) }),
        "extend" to mapOf("authorName" to b.author),
        "isShelf" to b01(store.has(store.shelf, uid, "shelf", b.bookId)),
        "isLike" to b01(store.has(store.likes, uid, "book", b.bookId)),
        "isFavorite" to b01(store.has(store.favorites, uid, "book", b.bookId)),
        "feedbackLikeCount" to b.likes + store.count(store.likes, "book", b.bookId),
        "hotCount" to b.hot + readsOf + store.count(store.likes, "book", b.bookId),
        "latestChapterId" to if (long) chapterId(b, b.chapters.size).toLong() else null,
        "volumeRespList" to if (long && chapters) listOf(obj("volumeId" to "${b.bookId}1", "bookId" to b.bookId, "title" to b.title, "seqNum" to 1,
            "chapters" to (1..b.chapters.size).map { chapterView(b, it, false) })) else null,
        "paragraphsResList" to if (!long) listOf(paragraphView(b, 0), paragraphView(b, 1)) else null,
    )
}

/** Likes add to a book's heat; reads too. */
internal fun Call.bookScore(b: BookSeed) = b.hot + store.count(store.likes, "book", b.bookId) * 10 + store.readings.values.count { it.bookId == b.bookId }

// ---- users

internal fun Call.kocInfo(u: UserRec) = u.koc?.takeIf { it.koc }?.let {
    obj("id" to u.id, "userId" to u.id, "weight" to it.weight.toString(), "kocName" to (it.kocName ?: u.nickName), "bio" to it.bio,
        "kocImage" to obj("imgUrl" to avatar(u)), "backgroundImage" to obj("imgUrl" to img("bg-${u.id}", 750, 400)), "createdAt" to u.createTime)
}

internal fun Call.likesReceived(u: UserRec) = (u.koc?.likes ?: 0) +
    store.likes.values.count { m -> (m.kind == "item" && store.posts[m.targetId]?.authorId == u.id) || (m.kind == "coll" && store.collections[m.targetId]?.userId == u.id) }
internal fun Call.followCount(id: String) = store.follows.values.count { it.userId == id }
internal fun Call.fanCount(id: String) = store.count(store.follows, "follow", id)

/** UserFollowRelationsResp.UserBaseDetailResp */
internal fun Call.userBase(u: UserRec): Map<String, Any?> {
    val koc = u.koc?.koc == true
    return obj("id" to u.id, "userImage" to avatar(u), "nickName" to u.nickName, "creator" to b01(koc), "aiRole" to 0, "kocRole" to b01(koc),
        "likeCount" to likesReceived(u), "followCount" to followCount(u.id), "fanCount" to fanCount(u.id), "kocInfo" to kocInfo(u),
        "isFollow" to b01(store.has(store.follows, userId, "follow", u.id)))
}

/** UserKocResp */
internal fun Call.kocView(u: UserRec) = obj("userId" to u.id, "weight" to u.koc?.weight, "kocName" to (u.koc?.kocName ?: u.nickName),
    "kocImage" to obj("imgUrl" to avatar(u)), "backgroundImage" to obj("imgUrl" to img("bg-${u.id}", 750, 400)), "bio" to u.koc?.bio,
    "status" to "ACTIVE", "createdAt" to u.createTime, "likeCount" to likesReceived(u), "followCount" to followCount(u.id),
    "fanCount" to fanCount(u.id), "isFollow" to store.has(store.follows, userId, "follow", u.id), "kocRole" to b01(u.koc?.koc == true))

/** UserDetail: the signed-in user's own record. */
internal fun Call.userDetail(u: UserRec): Map<String, Any?> {
    val vipTime = if (u.adsVipExpire > 0) fmt(u.adsVipExpire) else null
    return obj("id" to u.id, "userPhone" to u.phone, "userImage" to avatar(u), "nickName" to u.nickName, "userType" to "customer",
        "creator" to b01(u.koc?.koc == true), "enable" to 1, "createTime" to u.createTime, "status" to u.status, "lastLoginTime" to u.lastLoginTime,
        "updateTime" to u.lastLoginTime, "deviceId" to u.deviceId, "vipExpiredTime" to vipTime, "giftVipExpiredTime" to u.giftVipExpiredTime,
        "loginType" to if (u.status == "common") 1 else 0, "newUserAwardEffectiveState" to u.awardState,
        "userVip" to obj("userId" to u.id.toLong(), "adsVipStatus" to b01(u.isVip), "vipStatus" to b01(u.isVip), "adsVipExpiredTime" to vipTime,
            "vipExpiredTime" to vipTime, "giftVipExpiredTime" to u.giftVipExpiredTime),
        "likeCount" to likesReceived(u), "followCount" to followCount(u.id), "fanCount" to fanCount(u.id), "adminRole" to u.admin)
}

// ---- posts, videos, collections

internal fun Call.postImages(p: PostSeed) = if (p.itemType == "VIDEO") listOf(img("video-${p.itemId}", 360, 640))
    else (1..p.images.coerceAtLeast(1)).map { img("post-${p.itemId}-$it", 400, 600) }

internal fun Call.commentCount(itemId: String) = store.comments.values.count { it.itemId == itemId } +
    store.replies.values.count { r -> store.comments[r.commentId]?.itemId == itemId }

/** PostResp (also read as ItemsDetailRes and SearchFeedResp). */
internal fun Call.postView(p: PostSeed): Map<String, Any?> {
    val author = store.users[p.authorId]
    val inColl = store.collectionOf(p.itemId)
    val book = p.bookId?.let { store.books[it] }
    val imgs = postImages(p)
    val likers = store.likes.values.filter { it.kind == "item" && it.targetId == p.itemId }.takeLast(3).mapNotNull { store.users[it.userId]?.let(::avatar) }
    return obj(
        "itemId" to p.itemId, "id" to p.itemId, "itemType" to p.itemType, "authorId" to p.authorId, "userId" to p.authorId,
        "authorName" to (author?.koc?.kocName ?: author?.nickName), "authorImg" to author?.let(::avatar),
        "title" to p.title, "content" to p.content, "bookId" to p.bookId, "bookName" to book?.title, "bookType" to book?.bookType,
        "itemImg" to imgs.first(), "platform" to "app", "publishTime" to p.publishTime, "createdAt" to compact(p.publishTime), // read as yyyyMMddHHmmss (formatDateStringDirect)
        "status" to (store.itemStatus[p.itemId] ?: "ACTIVE"), "original" to 1,
        "feedbackLikeCount" to p.likes + store.count(store.likes, "item", p.itemId), "readLikeCount" to p.reads,
        "auto" to obj("imgs" to imgs.map { obj("imgUrl" to it, "width" to (if (p.itemType == "VIDEO") 360 else 400), "height" to (if (p.itemType == "VIDEO") 640 else 600)) },
            "video" to if (p.itemType == "VIDEO") obj("videoUrl" to "$base/media/${p.itemId}.mp4", "videoDuration" to 15.0) else null),
        "likeUserAvatarList" to likers, "isLike" to b01(store.has(store.likes, userId, "item", p.itemId)),
        "isFavorite" to b01(store.has(store.favorites, userId, "item", p.itemId)),
        "favoriteCount" to store.count(store.favorites, "item", p.itemId), "collectCount" to store.count(store.favorites, "item", p.itemId),
        "commentCount" to commentCount(p.itemId), "collectionId" to inColl?.first?.id, "sortOrder" to (inColl?.second ?: 0),
        "sortTotal" to (inColl?.first?.items?.size ?: 0), "isKoc" to b01(author?.koc?.koc == true),
        "contentType" to if (p.itemType == "VIDEO" && inColl != null) 4 else null, // 4: an episode of a collection
    )
}

internal fun Call.collectionItem(c: CollectionSeed, n: Int): Map<String, Any?>? {
    val p = store.posts[c.items[n - 1]]?.takeIf { store.itemActive(it) } ?: return null
    return obj("id" to "${c.id}${"%02d".format(n)}", "title" to p.title, "coverUrl" to postImages(p).first(), "collectionId" to c.id,
        "itemId" to p.itemId, "sortOrder" to n, "recommendV2Dto" to postView(p), "auto" to obj("imgs" to postImages(p).map { obj("imgUrl" to it) }),
        "feedbackLikeCount" to p.likes + store.count(store.likes, "item", p.itemId), "favoriteCount" to store.count(store.favorites, "item", p.itemId),
        "isLike" to b01(store.has(store.likes, userId, "item", p.itemId)), "isFavorite" to b01(store.has(store.favorites, userId, "item", p.itemId)),
        "commentCount" to commentCount(p.itemId))
}

/** VideoCollectionResp and VideoCollectionDetailResp (the same keys). */
internal fun Call.collectionView(c: CollectionSeed): Map<String, Any?> {
    val owner = store.users[c.userId]
    val items = c.items.indices.mapNotNull { collectionItem(c, it + 1) }
    val cover = items.firstOrNull()?.get("coverUrl") ?: img("coll-${c.id}", 360, 640)
    return obj("id" to c.id, "userId" to c.userId, "userName" to (owner?.koc?.kocName ?: owner?.nickName), "title" to c.title,
        "description" to c.description, "coverUrl" to cover, "status" to (store.itemStatus["c" + c.id] ?: "ACTIVE"), "riskLevel" to "0",
        "videoList" to items, "favoriteCount" to store.count(store.favorites, "coll", c.id),
        "feedbackLikeCount" to c.likes + store.count(store.likes, "coll", c.id), "playCount" to c.plays,
        "auto" to obj("imgs" to listOf(obj("imgUrl" to cover)), "tagClassifications" to c.tags.mapNotNull { tagView(it) }), "collectionType" to c.type,
        "isFavorite" to b01(store.has(store.favorites, userId, "coll", c.id)), "isLike" to b01(store.has(store.likes, userId, "coll", c.id)),
        "userInfo" to owner?.let { userBase(it) }, "itemNumber" to items.size, "book" to c.bookId?.let { store.books[it] }?.let { bookView(it) },
        // Read as yyyyMMddHHmmss (formatDateStringDirect); the creator profile dates by updatedAt, and a seeded one is unchanged.
        "createdAt" to compact(c.createdAt), "updatedAt" to compact(c.createdAt))
}

// ---- comments, notices

/** Comment and reply times in the form the comment sheet parses (formatCommentTime: yyyyMMddHHmmss). */
private fun compact(time: String) = time.filter { it.isDigit() }

internal fun Call.replyView(r: ReplyRec) = obj("id" to r.id, "createdAt" to compact(r.time), "updatedAt" to compact(r.time), "userId" to r.userId,
    "user" to store.users[r.userId]?.let { userBase(it) }, "commentId" to r.commentId, "parentId" to r.parentId, "level" to r.level,
    "content" to r.content, "auditStatus" to "PASS", "status" to "ACTIVE")

/** How many of its replies a comment carries; /itemCommentReply/page pages the rest. */
internal const val REPLIES_SHOWN = 3

internal fun Call.commentView(cm: CommentRec): Map<String, Any?> {
    val replies = store.replies.values.filter { it.commentId == cm.id }
    return obj("id" to cm.id, "createdAt" to compact(cm.time), "updatedAt" to compact(cm.time), "itemId" to cm.itemId, "itemType" to cm.itemType,
        "auditStatus" to "PASS", "content" to cm.content, "userId" to cm.userId, "user" to store.users[cm.userId]?.let { userBase(it) },
        "status" to "ACTIVE", "replyState" to b01(replies.isNotEmpty()), "replyList" to replies.take(REPLIES_SHOWN).map { replyView(it) },
        "replyShow" to b01(replies.size > REPLIES_SHOWN))
}

internal fun Call.noticeView(n: NoticeRec): Map<String, Any?> {
    val sender = n.senderId?.let { store.users[it] }
    val post = n.sourceId?.let { store.posts[it] }
    val cover = post?.let { postImages(it).first() } ?: n.sourceId?.let { store.collections[it] }?.let { collectionView(it)["coverUrl"] }
    return obj("id" to n.id, "createdAt" to n.time, "updatedAt" to n.time, "userId" to n.userId, "senderId" to n.senderId,
        "senderName" to sender?.nickName, "sender" to sender?.let { userBase(it) }, "readState" to n.read, "notificationType" to n.type,
        "payload" to n.payload + ("coverUrl" to cover), "sourceId" to n.sourceId, "items" to post?.let { postView(it) })
}

/** UserReading: one row of the read history with the progress the app shows. */
internal fun Call.readingView(r: ReadRec): Map<String, Any?>? {
    val b = store.books[r.bookId] ?: return null
    val long = b.bookType == "LONG"
    val n = if (long) (1..b.chapters.size).firstOrNull { chapterId(b, it) == r.chapterId } ?: 1 else 1
    val total = if (long) b.chapters.size else 1
    return obj("id" to r.id, "userId" to r.userId, "bookId" to b.bookId, "title" to b.title, "bookType" to b.bookType, "status" to "ACTIVE",
        "chapterId" to r.chapterId, "chapterNumber" to n, "chapterTitle" to if (long) b.chapters[n - 1].title else b.title,
        "lastChapterId" to if (long) chapterId(b, total) else r.chapterId, "updateChapterNumber" to 0,
        "finishStatus" to b01(n == total), "notReadChapterNumber" to total - n,
        "isShelf" to b01(store.has(store.shelf, r.userId, "shelf", b.bookId)), "createdAt" to r.time,
        "updatedAt" to r.time.filter(Char::isDigit), "book" to bookView(b)) // read as yyyyMMddHHmmss (String.dateToRelativeDate)
}

// Local stand-in of the app's server, for running and testing the app on this machine; not the real server.
// Posts: feeds, detail, comments and replies, likes and favorites (toggles with counts), status changes.
package com.syverio.stubserver

private const val P = "/novel-customer"

internal fun Call.visiblePosts() = store.activePosts().filter { "$userId|${it.itemId}" !in store.hidden }

/** Whether [type]/[id] names something that exists, for likes and favorites. */
private fun Store.exists(kind: String, id: String) = when (kind) {
    "book" -> books.containsKey(id)
    "coll" -> collections.containsKey(id)
    else -> posts.containsKey(id)
}

private fun Call.setStatus(apply: (String, String) -> Unit): Boolean {
    if (user.admin != 1) fail("没有权限")
    val status = if (str("status") == "INACTIVE") "INACTIVE" else "ACTIVE"
    strs("id").ifEmpty { fail("请选择内容") }.forEach { apply(it, status) }
    return true
}

internal fun Router.postRoutes() {
    post("$P/itemComment/insert") {
        // The collection player names a video by its relation row id; the comment belongs to the video.
        val itemId = need("itemId").let { store.videoOfRelation(it) ?: it }
        val content = str("content")?.trim()?.takeIf { it.isNotEmpty() } ?: fail("评论内容不能为空")
        val type = str("itemType") ?: "POST"
        val cm = CommentRec(store.nextId(), itemId, type, user.id, content)
        val (owner, payload) = store.commentTarget(itemId, type, cm.id, content, cm.time)
        store.comments[cm.id] = cm
        owner?.let { store.notify(it, user.id, "COMMENT", itemId, payload) }
        commentView(cm)
    }
    post("$P/itemComment/page") {
        val itemId = need("itemId").let { store.videoOfRelation(it) ?: it }
        paged(store.comments.values.filter { it.itemId == itemId }.reversed(), int("current", 1), int("size", 20)) { commentView(it) }
    }
    post("$P/itemCommentReply/insert") {
        val cm = store.comments[need("commentId")] ?: fail("评论不存在或已删除")
        val content = str("content")?.trim()?.takeIf { it.isNotEmpty() } ?: fail("回复内容不能为空")
        val parent = str("parentId")?.takeIf { it != "0" }?.let { store.replies[it] ?: fail("回复不存在或已删除") }
        val r = ReplyRec(store.nextId(), cm.id, parent?.id ?: "0", int("level", if (parent == null) 2 else 3), user.id, content)
        store.replies[r.id] = r
        val (_, payload) = store.commentTarget(cm.itemId, cm.itemType, cm.id, content, r.time)
        store.notify(parent?.userId ?: cm.userId, user.id, "REPLY", cm.itemId, payload)
        replyView(r)
    }
    post("$P/itemCommentReply/page") {
        val commentId = need("commentId")
        // Page 1 follows the replies the comment carries (commentView), as the app appends the pages to those.
        paged(store.replies.values.filter { it.commentId == commentId }.drop(REPLIES_SHOWN), int("current", 1), int("size", 20)) { replyView(it) }
    }
    post("$P/itemComment/delete") {
        val cm = store.comments[need("id")] ?: fail("评论不存在或已删除")
        if (cm.userId != user.id && user.admin != 1) fail("只能删除自己的评论")
        store.comments.remove(cm.id)
        store.replies.values.removeIf { it.commentId == cm.id }
        true
    }
    post("$P/itemCommentReply/delete") {
        val r = store.replies[need("id")] ?: fail("回复不存在或已删除")
        if (r.userId != user.id && user.admin != 1) fail("只能删除自己的回复")
        store.replies.remove(r.id)
        store.replies.values.removeIf { it.parentId == r.id }
        true
    }
    post("$P/userLike/like") {
        val type = str("likeType") ?: "POST"
        val kind = store.kindOf(type)
        // A video liked in the collection player comes by its relation row id.
        val id = need("itemId").let { if (kind == "item") store.videoOfRelation(it) ?: it else it }
        if (!store.exists(kind, id)) fail("内容不存在或已下架")
        store.toggle(store.likes, user.id, kind, id, type)
        true
    }
    post("$P/userLike/batch") {
        (json.getAsJsonArray("list") ?: fail("请选择内容")).map { it.asJsonObject }.forEach {
            val type = str("likeType", it) ?: "POST"
            store.set(store.likes, user.id, store.kindOf(type), str("itemId", it) ?: "", type, false)
        }
        true
    }
    get("$P/userLike/page") {
        val mine = store.likes.values.filter { it.userId == user.id && it.kind != "coll" }.reversed()
        paged(mine, qi("current", 1), qi("size", 10)) { m ->
            val post = if (m.kind == "item") store.posts[m.targetId] else null
            obj("itemId" to m.targetId, "likeId" to m.id, "likeType" to (if (m.kind == "book") "BOOK" else post?.itemType ?: "POST"),
                "userId" to m.userId, "item" to post?.let { postView(it) }, "book" to if (m.kind == "book") store.books[m.targetId]?.let { bookView(it) } else null)
        }
    }
    post("$P/userCollectionRelations/collection") {
        val id = need("itemId")
        val type = str("itemType") ?: "POST"
        val kind = store.kindOf(type)
        if (!store.exists(kind, id)) fail("内容不存在或已下架")
        store.toggle(store.favorites, user.id, kind, id, type)
        true
    }
    post("$P/items/updateStatus") { setStatus { id, s -> store.post(id); store.itemStatus[id] = s } }
    post("$P/v2/app/feed") {
        // Recommended: most read and liked first.
        val list = visiblePosts().sortedByDescending { it.reads + 10L * (it.likes + store.count(store.likes, "item", it.itemId)) }
        listData(list, int("current", 1), int("requireNum", 10), int("siteId", 0).takeIf { it > 0 }) { postView(it) }
    }
    post("$P/v2/app/latest") {
        listData(visiblePosts().sortedByDescending { it.publishTime }, int("current", 1), int("requireNum", 10), int("siteId", 0).takeIf { it > 0 }) { postView(it) }
    }
    post("$P/v2/app/follow") {
        val followed = store.follows.values.filter { it.userId == user.id }.map { it.targetId }.toSet()
        listData(visiblePosts().filter { it.authorId in followed }.sortedByDescending { it.publishTime }, int("current", 1),
            int("requireNum", 10), int("siteId", 0).takeIf { it > 0 }) { postView(it) }
    }
    get("$P/v2/app/followUser") {
        store.users.values.filter { it.koc?.koc == true && it.id != userId }.sortedByDescending { it.koc?.weight }.map { kocView(it) }
    }
    get("$P/items/selectById") { postView(store.post(q("id"))) }
}

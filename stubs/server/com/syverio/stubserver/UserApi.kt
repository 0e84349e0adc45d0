// Local stand-in of the app's server, for running and testing the app on this machine; not the real server.
// Users: own profile, account removal, follows, other users and creators, notices, favorites and likes lists,
// teenager mode with its password, app feedback.
package com.syverio.stubserver

private const val P = "/novel-customer"
private val NICK = Regex("^[A-Za-z0-9\\u4e00-\\u9fa5]{1,16}$")

/** UserFollowRelationsResp for [m] (user follows target); the lists show [shown], the other party, as `user`. */
private fun Call.relationView(m: Mark, shown: String = m.userId): Map<String, Any?> = obj(
    "id" to m.id.toString(), "createdAt" to m.time, "updatedAt" to m.time, "userId" to m.userId, "user" to store.users[shown]?.let { userBase(it) },
    "followedUserId" to m.targetId, "followedUser" to store.users[m.targetId]?.let { userBase(it) }, "status" to 1, "followedTime" to m.time,
    "mutualStatus" to b01(store.has(store.follows, m.targetId, "follow", m.userId)))

/** The kinds a list of favorites or likes of [itemType] holds. */
private fun Store.ofType(m: Mark, itemType: String?): Boolean = when (itemType) {
    null -> true
    "BOOK" -> m.kind == "book"
    "COLLECTION_VIDEO", "COLLECTION_IMAGE" -> m.kind == "coll" && collections[m.targetId]?.type == itemType
    "VIDEO", "SINGLE_VIDEO" -> m.kind == "item" && posts[m.targetId]?.itemType == "VIDEO"
    else -> m.kind == "item" && posts[m.targetId]?.itemType == "POST"
}

private fun Call.markContent(m: Mark) = arrayOf<Pair<String, Any?>>(
    "book" to if (m.kind == "book") store.books[m.targetId]?.let { bookView(it) } else null,
    "item" to if (m.kind == "item") store.posts[m.targetId]?.let { postView(it) } else null,
    "collections" to if (m.kind == "coll") store.collections[m.targetId]?.let { collectionView(it) } else null)

private fun Call.favoritesPage(): Map<String, Any?> {
    val type = str("itemType")
    val mine = store.favorites.values.filter { it.userId == user.id && store.ofType(it, type) }.reversed()
    return paged(mine, int("current", 1), int("size", 10)) { m ->
        obj("id" to m.id.toString(), "createdAt" to m.time, "updatedAt" to m.time, "itemType" to m.type, "itemId" to m.targetId,
            "collectionTime" to m.time, "status" to "ACTIVE", "userId" to m.userId, *markContent(m))
    }
}

/** The target user of a list: the one asked for, else the caller. */
private fun Call.listUser(): UserRec = str("userId")?.let { store.users[it] ?: fail("用户不存在") } ?: user

/** Teenager mode changes need the mode's password or a right SMS code for the phone given. */
private fun Call.teenCheck(u: UserRec) {
    val pwd = str("passwdCode")
    val code = str("code")
    when {
        pwd != null && u.teenPwd != null -> if (pwd != u.teenPwd) fail("密码错误")
        code != null -> store.checkSms(str("phone"), code)
        else -> fail("请输入密码或验证码")
    }
}

internal fun Router.userRoutes() {
    get("$P/user/baseUserInfo") { userDetail(user) }
    post("$P/user/updateBase") {
        val u = user
        str("nickName")?.let { if (!NICK.matches(it)) fail("昵称只能包含字母、数字和汉字"); u.nickName = it }
        str("imgUrl")?.let { u.image = it }
        true
    }
    post("$P/user/delete") {
        val u = user
        // The account and what it keeps go; every session of it gets the "kicked" code.
        store.revokeOthers(u.id, null, -140004)
        store.users.remove(u.id)
        store.guestByDevice.values.remove(u.id)
        listOf(store.likes, store.favorites, store.shelf).forEach { map -> map.values.removeIf { it.userId == u.id } }
        store.follows.values.removeIf { it.userId == u.id || it.targetId == u.id }
        store.readings.values.removeIf { it.userId == u.id }
        store.notices.removeIf { it.userId == u.id }
        null
    }
    post("$P/userFollowRelations/follow") {
        val target = store.users[need("followedUserId")] ?: fail("用户不存在")
        if (target.id == user.id) fail("不能关注自己")
        store.toggle(store.follows, user.id, "follow", target.id, "USER")
    }
    post("$P/userFollowRelations/fanList") {
        val id = listUser().id
        // The app's fan list names its page `start` (AccountDetailReq), the follow list `current`.
        paged(store.follows.values.filter { it.targetId == id }.reversed(), int("start", int("current", 1)), int("size", 10)) { relationView(it) }
    }
    post("$P/userFollowRelations/followList") {
        val id = listUser().id
        paged(store.follows.values.filter { it.userId == id }.reversed(), int("current", 1), int("size", 10)) { relationView(it, it.targetId) }
    }
    get("$P/userDetail/userInfo") { userBase(store.users[q("id")] ?: fail("用户不存在")) }
    post("$P/userKoc/userCollections") {
        val id = listUser().id
        val type = str("collectionsType")
        paged(store.activeCollections().filter { it.userId == id && (type == null || it.type == type) }, int("current", 1), int("size", 20)) { collectionView(it) }
    }
    post("$P/userKoc/userHotCollections") {
        val id = listUser().id
        store.activeCollections().filter { it.userId == id }.sortedByDescending { it.plays + it.likes + store.count(store.likes, "coll", it.id) }
            .take(3).map { collectionView(it) }
    }
    post("$P/items/userPage") {
        val id = listUser().id
        paged(store.activePosts().filter { it.authorId == id }.sortedByDescending { it.publishTime }, int("current", 1), int("size", 10)) { postView(it) }
    }
    post("$P/userNotification/page") {
        paged(store.notices.filter { it.userId == user.id }.reversed(), int("current", 1), int("size", 10)) { noticeView(it) }
    }
    post("$P/userNotification/read") {
        val ids = strs("ids").toSet()
        store.notices.filter { it.userId == user.id && it.id in ids }.forEach { it.read = 1 }
        true
    }
    post("$P/userNotification/readAll") { store.notices.filter { it.userId == user.id }.forEach { it.read = 1 }; true }
    post("$P/userNotification/notReadNotification") { store.notices.any { it.userId == user.id && it.read == 0 } }
    post("$P/userCollectionRelations/page") { favoritesPage() }
    post("$P/userCollectionRelations/page/V1") { favoritesPage() }
    post("$P/userLike/page/V1") {
        val type = str("itemType")
        val mine = store.likes.values.filter { it.userId == user.id && store.ofType(it, type) }.reversed()
        paged(mine, int("current", 1), int("size", 10)) { m ->
            // A liked episode is shown as its series, with that episode first in videoList.
            val episode = store.posts[m.targetId]?.takeIf { m.kind == "item" && it.itemType == "VIDEO" }?.let { store.collectionOf(it.itemId) }
            val content = markContent(m).map { (k, v) ->
                if (k == "collections" && episode != null) k to collectionView(episode.first) + ("videoList" to listOfNotNull(collectionItem(episode.first, episode.second)))
                else k to v
            }.toTypedArray()
            obj("likeId" to m.id.toString(), "userId" to m.userId, "itemId" to m.targetId, "appId" to null, "likeType" to m.type, *content)
        }
    }
    get("$P/setting/queryStatus") { user.teenStatus }
    post("$P/setting/safeMode") {
        val u = user
        if (str("status") == "INACTIVE") {
            teenCheck(u)
            u.teenStatus = "INACTIVE"; u.teenPwd = null
        } else {
            val pwd = str("passwdCode")?.takeIf { it.matches(Regex("\\d{4}")) } ?: fail("请设置4位数字密码")
            str("code")?.let { store.checkSms(str("phone"), it) }
            u.teenStatus = "ACTIVE"; u.teenPwd = pwd
        }
        true
    }
    post("$P/setting/closeSafeMode") {
        val u = user
        if (u.teenStatus != "ACTIVE") fail("青少年模式未开启")
        teenCheck(u)
        u.teenStatus = "INACTIVE"; u.teenPwd = null
        true
    }
    post("$P/contact/submit") {
        val content = str("content")?.trim()?.takeIf { it.isNotEmpty() } ?: fail("请填写问题描述")
        store.feedback += obj("userId" to user.id, "content" to content, "contactWay" to str("contactWay"), "contentType" to str("contentType"),
            "images" to strs("contentImages"), "at" to now())
        null
    }
}

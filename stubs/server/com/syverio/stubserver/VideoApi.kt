// Local stand-in of the app's server, for running and testing the app on this machine; not the real server.
// Videos and collections: the video feed, collections by type and tag, a video's place in its collection.
package com.syverio.stubserver

private const val P = "/novel-customer"

private fun Store.collHasTag(c: CollectionSeed, codes: List<String>) = codes.isEmpty() || c.tags.any { t -> t in codes || tag(t)?.lvl1Code in codes }

/** The relation row id of a collection item ("3001" + "02"), or the video id itself. */
internal fun Store.videoOfRelation(id: String): String? =
    seed.collections.firstNotNullOfOrNull { c -> c.items.indices.firstOrNull { "${c.id}${"%02d".format(it + 1)}" == id }?.let { c.items[it] } }
        ?: id.takeIf { posts.containsKey(it) }

internal fun Router.videoRoutes() {
    post("$P/v2/app/video") {
        // Newest videos; a given itemId comes first so a detail page continues into the feed.
        val videos = visiblePosts().filter { it.itemType == "VIDEO" }.sortedByDescending { it.publishTime }
        val start = str("itemId")?.let { id -> videos.firstOrNull { it.itemId == id } }
        val list = if (start == null) videos else listOf(start) + (videos - start)
        listData(list, int("current", 1), int("requireNum", 10), null) { postView(it) }
    }
    post("$P/videoCollections/page") {
        val type = str("collectionType")
        val tags = strs("tagCode")
        paged(store.activeCollections().filter { (type == null || it.type == type) && store.collHasTag(it, tags) }, int("current", 1), int("size", 10)) {
            collectionView(it)
        }
    }
    get("$P/videoCollections/selectById") { collectionView(store.collection(q("id"))) }
    get("$P/videoCollectionsInfo/selectById") {
        val p = store.post(q("id"))
        val (c, n) = store.collectionOf(p.itemId) ?: fail("该视频不属于任何合集")
        obj("id" to "${c.id}${"%02d".format(n)}", "collectionId" to c.id, "itemId" to p.itemId, "title" to p.title, "sortOrder" to n,
            "status" to (store.itemStatus[p.itemId] ?: "ACTIVE"))
    }
    post("$P/videoCollections/recommendedList") {
        val from = str("id")?.let { store.collections[it] }
        val list = store.activeCollections().filter { it != from && (from == null || it.type == from.type) }
            .sortedByDescending { it.likes + store.count(store.likes, "coll", it.id) }
        paged(list, int("current", 1), int("size", 10)) { collectionView(it) }
    }
    post("$P/videoCollections/updateStatus") {
        if (user.admin != 1) fail("没有权限")
        val status = if (str("status") == "INACTIVE") "INACTIVE" else "ACTIVE"
        strs("id").ifEmpty { fail("请选择合集") }.forEach { store.collection(it); store.itemStatus["c$it"] = status }
        true
    }
    post("$P/videoCollectionsInfo/updateStatus") {
        if (user.admin != 1) fail("没有权限")
        val status = if (str("status") == "INACTIVE") "INACTIVE" else "ACTIVE"
        strs("id").ifEmpty { fail("请选择视频") }.forEach { store.itemStatus[store.videoOfRelation(it) ?: fail("视频不存在")] = status }
        true
    }
}

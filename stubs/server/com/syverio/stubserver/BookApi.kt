// Local stand-in of the app's server, for running and testing the app on this machine; not the real server.
// Books: feeds, search, tags, ranking, detail, chapters and paragraphs with their text, shelf, read history, likes, ad unlocks.
package com.syverio.stubserver

private const val P = "/novel-customer"

internal fun matches(query: String, vararg fields: String?) = fields.any { it != null && it.contains(query, ignoreCase = true) }

/** A book carries a tag code itself or under its level-1 code. */
private fun Store.hasTag(b: BookSeed, codes: List<String>) = codes.isEmpty() || b.tags.any { t -> t in codes || tag(t)?.lvl1Code in codes }

/** Recommended order: heat from the seed, stable between pages; items the user marked "not interested" left out. */
private fun Call.feedBooks(tags: List<String> = emptyList()) =
    store.activeBooks().filter { store.hasTag(it, tags) && "$userId|${it.bookId}" !in store.hidden }.sortedByDescending { it.hot }

private fun chapterNo(b: BookSeed, id: String?) = (1..b.chapters.size).firstOrNull { chapterId(b, it) == id }

private fun Call.longBook(): BookSeed = store.book(need("bookId")).also { if (it.bookType != "LONG") fail("该书没有章节") }

/** BookResp holding one chapter (with its text URL when readable); [last] marks the end in the asked direction. */
private fun Call.withChapter(b: BookSeed, n: Int?, last: Boolean) = bookView(b) + mapOf(
    "volumeRespList" to listOf(obj("volumeId" to "${b.bookId}1", "bookId" to b.bookId, "title" to b.title, "seqNum" to 1,
        "chapters" to listOfNotNull(n?.let { chapterView(b, it, true) }))),
    "lastChapter" to last)

/** The text of a chapter or paragraph; paid parts only for a VIP or after an unlock. */
internal fun Call.bookText(p: String): Raw {
    val kind = p.substringBefore('/')
    val id = p.substringAfter('/')
    val text: String? = if (kind == "chapter") {
        store.seed.books.filter { it.bookType == "LONG" }.firstNotNullOfOrNull { b ->
            chapterNo(b, id)?.let { n ->
                if (!chapterFree(b, n) && !store.entitled(userOrNull, b.bookId, id)) return Raw("需要解锁".toByteArray(), "text/plain; charset=utf-8", 403)
                "第${n}章 ${b.chapters[n - 1].title}\n\n${b.chapters[n - 1].text}"
            }
        }
    } else {
        store.seed.books.firstNotNullOfOrNull { b ->
            when (id) {
                paragraphId(b, 0) -> b.free
                paragraphId(b, 1) -> {
                    if (b.payMode == 1 && !store.entitled(userOrNull, b.bookId, id)) return Raw("需要解锁".toByteArray(), "text/plain; charset=utf-8", 403)
                    b.paid
                }
                else -> null
            }
        }
    }
    return text?.let { Raw(it.toByteArray(), "text/plain; charset=utf-8") } ?: Raw("not found".toByteArray(), "text/plain", 404)
}

internal fun Router.bookRoutes() {
    get("$P/publishColumn/page") {
        paged(store.seed.columns, qi("current", 1), qi("size", 10)) { c ->
            obj("columnCode" to c.columnCode, "columnName" to c.columnName, "imgUrl" to img("column-${c.columnCode}", 750, 300), "status" to "ACTIVE",
                "seqNum" to store.seed.columns.indexOf(c) + 1, "description" to c.description, "siteId" to q("siteId")?.toLongOrNull())
        }
    }
    post("$P/publishColumn/detail") {
        val c = store.seed.columns.firstOrNull { it.columnCode.toString() == str("columnCode") } ?: fail("版块不存在")
        obj("columnCode" to c.columnCode, "columnName" to c.columnName, "imgUrl" to img("column-${c.columnCode}", 750, 300), "description" to c.description,
            "seqNum" to store.seed.columns.indexOf(c) + 1,
            "bookRespList" to paged(c.books.mapNotNull { store.books[it]?.takeIf(store::bookActive) }, int("current", 1), int("size", 10)) { bookView(it) })
    }
    prefix("GET $P/book/bookDetail/") { bookView(store.book(path.substringAfterLast('/')), chapters = true) }
    post("$P/bookSelf/collect") {
        val ids = strs("ids").ifEmpty { fail("请选择书籍") }
        ids.forEach { store.book(it); store.set(store.shelf, user.id, "shelf", it, "BOOK", true) }
        true
    }
    post("$P/bookSelf/cancel/batch") { strs("ids").forEach { store.set(store.shelf, user.id, "shelf", it, "BOOK", false) }; true }
    get("$P/bookSelf/searchBookShelf") {
        store.shelf.values.filter { it.userId == user.id && it.kind == "shelf" }.reversed().mapNotNull { m ->
            store.books[m.targetId]?.let { b ->
                obj("id" to m.id, "bookId" to b.bookId, "userId" to m.userId, "title" to b.title, "status" to "ACTIVE", "createdAt" to m.time,
                    "updatedAt" to m.time, "book" to bookView(b), "userReading" to store.readings["${m.userId}|${b.bookId}"]?.let { readingView(it) })
            }
        }
    }
    post("$P/userReading/record") {
        val b = store.book(need("bookId"))
        val chapter = str("chapterId") ?: if (b.bookType == "LONG") chapterId(b, 1) else paragraphId(b, 0)
        val key = "${user.id}|${b.bookId}"
        val r = store.readings.remove(key) ?: ReadRec(store.nextId(), user.id, b.bookId, chapter)
        r.chapterId = chapter
        r.time = now()
        store.readings[key] = r // re-inserted: the newest read comes last
        true
    }
    get("$P/userReading/page") {
        paged(store.readings.values.filter { it.userId == user.id }.reversed(), qi("current", 1), qi("size", 10)) { readingView(it) }
    }
    post("$P/userReading/delete") {
        val ids = strs("ids").toSet()
        store.readings.values.removeIf { it.userId == user.id && it.id in ids }
        true
    }
    get("$P/tagClassification/page") {
        val lvl = q("lvl")?.toIntOrNull()
        val lvl1 = store.seed.tags.distinctBy { it.lvl1Code }.map { tagPageView(it, 1) }
        val lvl2 = store.seed.tags.map { tagPageView(it, 2) }
        paged(when (lvl) { 1 -> lvl1; 2 -> lvl2; else -> lvl1 + lvl2 }, qi("current", 1), qi("size", 20)) { it }
    }
    post("$P/app/tag-search") {
        val audience = str("bookAudienceType")?.takeIf { it != "0" }
        val books = feedBooks(strs("tagCode")).filter { audience == null || it.audience == audience }
        paged(books, int("current", 1), int("size", 10)) { bookView(it) }
    }
    post("$P/app/feed") {
        listData(feedBooks(strs("tagCode")), int("current", 1), int("requireNum", 10), int("siteId", 0).takeIf { it > 0 }) { bookView(it) }
    }
    post("$P/app/ranking") {
        val top = store.activeBooks().sortedByDescending { bookScore(it) }
        listData(top.take(int("requireNum", 10)), 1, int("requireNum", 10), int("siteId", 0).takeIf { it > 0 }) { bookView(it) }
    }
    post("$P/app/search") {
        val query = str("query")?.trim() ?: fail("请输入搜索内容")
        val code = store.seed.codes.firstOrNull { it.code.equals(query, ignoreCase = true) }
        val found = if (code != null) listOfNotNull(store.books[code.bookId])
        else store.activeBooks().filter { b -> matches(query, b.title, b.description, b.author) || b.tags.any { matches(query, store.tag(it)?.name) } }
        obj("recBookResp" to paged(found, int("current", 1), int("size", 10)) { bookView(it) }, "passwordQueryFlag" to (code != null),
            "promoterUserId" to code?.promoterUserId, "passwordCode" to code?.code)
    }
    post("$P/v2/app/itemSearch") {
        val query = str("query")?.trim() ?: fail("请输入搜索内容")
        listData(store.activePosts().filter { matches(query, it.title, it.content) }, int("current", 1), int("size", 10), null) { postView(it) }
    }
    post("$P/videoCollections/search") {
        val query = str("query")?.trim() ?: fail("请输入搜索内容")
        val type = str("collectionType")
        paged(store.activeCollections().filter { (type == null || it.type == type) && matches(query, it.title, it.description) },
            int("current", 1), int("size", 10)) { collectionView(it) }
    }
    post("$P/book/book/shortNextPage") {
        val order = feedBooks().filter { it.bookType == "SHORT" }
        val after = order.drop(order.indexOfFirst { it.bookId == str("bookId") } + 1)
        val page = paged(after, int("current", 1), int("size", 10)) { bookView(it) }
        if ((page["records"] as List<*>).isEmpty()) fail("已经到底了")
        page
    }
    post("$P/book/bookChapters/page") {
        val b = longBook()
        paged((1..b.chapters.size).toList(), int("current", 1), int("size", 100)) { chapterView(b, it, true) }
    }
    post("$P/book/bookChapters/selectById") {
        val b = longBook()
        val n = chapterNo(b, str("chapterId")) ?: chapterNo(b, store.readings["$userId|${b.bookId}"]?.chapterId) ?: 1
        withChapter(b, n, n == b.chapters.size)
    }
    post("$P/book/bookChapters/nextStep") {
        val b = longBook()
        val n = chapterNo(b, need("chapterId")) ?: fail("章节不存在")
        val next = str("nextStep") != "UPPER"
        val m = if (next) n + 1 else n - 1
        if (m !in 1..b.chapters.size) withChapter(b, null, true) else withChapter(b, m, if (next) m == b.chapters.size else m == 1)
    }
    post("$P/book/userLike") {
        val b = store.book(need("bookId"))
        store.set(store.likes, user.id, "book", b.bookId, "BOOK", int("likeType", 1) == 1)
        true
    }
    post("$P/book/adUnlock") {
        val b = store.book(need("bookId"))
        val part = need("chapterId")
        val paid = if (b.bookType == "LONG") chapterNo(b, part)?.let { !chapterFree(b, it) } else part == paragraphId(b, 1) && b.payMode == 1
        if (paid != true) fail("该内容无需解锁")
        store.unlocks += "${user.id}|${b.bookId}|$part"
        true
    }
    post("$P/itemFeedback/insert") {
        val itemId = need("itemId")
        val reasons = (json.getAsJsonArray("feedbackContent") ?: fail("请选择反馈原因")).map { it.asInt }
        store.feedback += obj("userId" to user.id, "itemId" to itemId, "itemType" to str("itemType"), "reasons" to reasons, "at" to now())
        if (0 in reasons) store.hidden += "${user.id}|$itemId" // 不感兴趣: kept out of this user's feeds
        "success"
    }
    post("$P/book/book/updateStatus") {
        if (user.admin != 1) fail("没有权限")
        store.bookStatus[store.book(need("id")).bookId] = if (str("status") == "INACTIVE") "INACTIVE" else "ACTIVE"
        true
    }
    get("$P/key/getAliToken") { fail("本地服务未接入语音服务") }
    get("$P/key/getAliSts") { fail("本地服务未接入语音服务") }
    get("$P/key/getAliSpeech") { throw ApiError(404, "本地服务未接入语音服务", 404) }
}

/*
 * Derives display values and flags from a BookResp. These include the first image URL, the first
 * tag classification and its names, type and serial-status text, shelf, like and favorite flags,
 * the author name from the extend map, and parts of a short book's paragraphs. Each helper reads
 * straight from the response and shares no state with the others. Missing data falls back to an
 * empty string, null, false or a default author string. The property extensions at the end
 * delegate to the get functions, and their JvmName annotations give Java callers getter names that
 * differ from the functions'.
 */
@file:JvmName("BookRespKt")

package com.syverio.model.book

fun BookResp.getImgUrl(): String {
    return auto?.imgs?.firstOrNull()?.imgUrl ?: ""
}

fun BookResp.getTag(): TagClassification? {
    return auto?.tagClassifications?.firstOrNull()
}

/**
 * 获取标签文本（单个标签）
 */
fun BookResp.getLabel(): String {
    return getTag()?.name ?: ""
}

/**
 * 获取标签和层级（单个标签）
 */
fun BookResp.getLabelWithLevel(): String {
    // Blank level names are dropped before joining with a middle dot: "A" and null give "A", "A"
    // and "B" give "A·B", and no tag gives "".
    val tag = getTag()
    return listOf(
        tag?.lvl1Name ?: "",
        tag?.lvl2Name ?: ""
    ).filter { it.isNotBlank() }.joinToString("·")
}

/**
 * 获取标签列表（多个标签）
 * @param size 标签最大数量
 */
fun BookResp?.getLabels(size: Int = 3): List<String> {
    // Null names are removed before take, so up to size non-null names come back; a null receiver
    // or tag list gives an empty list.
    return this?.auto?.tagClassifications?.mapNotNull { it.name }?.take(size) ?: emptyList()
}

fun BookResp.getBookTypeString(): String {
    return when (bookType) {
        "SHORT" -> "短篇"
        "LONG" -> "长篇"
        else -> ""
    }
}


fun BookResp.isLong(): Boolean {
    return bookType == "LONG"
}

/**
 * 连载中
 */
fun BookResp.isSerial(): Boolean {
    return serialStatus == "SERIALIZING"
}

/**
 * 获取图书状态描述
 * @return "连载中"：连载中，已完结："已完结"
 */
fun BookResp.getBookStatus(): String {
    return when (serialStatus) {
        "SERIALIZING" -> "连载中"
        "COMPLETED" -> "已完结"
        else -> ""
    }
}

/**
 * 已完结
 */
fun BookResp.isCompleted(): Boolean {
    return serialStatus == "COMPLETED"
}


fun BookResp?.isInBookshelf(): Boolean {
    return this?.isShelf == 1
}


fun BookResp?.getAuthorName(): String {
    return this?.extend?.getOrDefault("authorName", "未知") ?: "未知"
}

fun BookResp?.getCoverUrl(): String? {
    return this?.auto?.imgs?.firstOrNull()?.imgUrl
}

/**
 * 搜索列表数据
 */
fun BookResp.getSearchChapterData(): BookChaptersResp? {
    return volumeRespList?.firstOrNull()?.chapters?.firstOrNull()
}

/**
 * 短篇充值书免费部分
 */
fun BookResp.getShortFreeData(): ParagraphsResp? {
    return paragraphsResList?.firstOrNull()
}

/**
 * 短篇免费书或充值部分
 */
fun BookResp.getShortData(): ParagraphsResp? {
    // This is the second paragraph block, and it is null when the list has fewer than two entries.
    return paragraphsResList?.getOrNull(1)
}

/**
 * 短篇是否需要拦截
 */
fun BookResp.getShortShouldIntercept(): Boolean {
    // Intercepts only when payMode is 1 and some paragraph block has null or empty content; a null
    // list yields false.
    return payMode == 1 && paragraphsResList?.any { it.content.isNullOrEmpty() } ?: false
}

/**
 * 图书是否点赞
 */
fun BookResp.getLike(): Boolean {
    return isLike == 1
}

/**
 * 图书是否收藏
 */
fun BookResp.getFavorite(): Boolean {
    return isFavorite == 1
}

// 属性写法，与上面的 getXxx() 相同
@get:JvmName("imgUrlOf") val BookResp.imgUrl: String get() = getImgUrl()
@get:JvmName("labelOf") val BookResp.label: String get() = getLabel()
@get:JvmName("labelWithLevelOf") val BookResp.labelWithLevel: String get() = getLabelWithLevel()
@get:JvmName("bookTypeStringOf") val BookResp.bookTypeString: String get() = getBookTypeString()
@get:JvmName("bookStatusOf") val BookResp.bookStatus: String get() = getBookStatus()
/**
 * The receiver is nullable, so the property can be read on a null BookResp and still yields the
 * default author string.
 */
@get:JvmName("authorNameOf") val BookResp?.authorName: String get() = getAuthorName()
@get:JvmName("coverUrlOf") val BookResp?.coverUrl: String? get() = getCoverUrl()
@get:JvmName("searchChapterDataOf") val BookResp.searchChapterData: BookChaptersResp? get() = getSearchChapterData()
@get:JvmName("shortFreeDataOf") val BookResp.shortFreeData: ParagraphsResp? get() = getShortFreeData()
@get:JvmName("shortDataOf") val BookResp.shortData: ParagraphsResp? get() = getShortData()
@get:JvmName("likeOf") val BookResp.like: Boolean get() = getLike()
@get:JvmName("favoriteOf") val BookResp.favorite: Boolean get() = getFavorite()

package com.syverio.model.book

/**
 * 阅读记录（/userReading/page 的每一行）
 *
 * @property chapterId 当前阅读到的章节（短篇为段落 id）
 * @property chapterNumber 当前阅读到的章节序号
 * @property lastChapterId 书籍最新章节 id
 * @property updateChapterNumber 上次阅读后新更新的章节数
 * @property notReadChapterNumber 未读章节数
 * @property finishStatus 1 表示已读完
 * @property isShelf 1 表示在书架中
 */
data class UserReading(
    val id: String? = null,
    val userId: String? = null,
    val bookId: String? = null,
    val bookType: String? = null,
    val chapterId: String? = null,
    val chapterNumber: Int? = null,
    val lastChapterId: String? = null,
    val updateChapterNumber: Int? = null,
    val notReadChapterNumber: Int? = null,
    val finishStatus: Int? = null,
    val isShelf: Int? = null,
    val status: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val book: BookResp? = null,
)

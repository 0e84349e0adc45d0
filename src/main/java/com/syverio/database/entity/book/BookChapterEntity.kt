/*
 * Holds one chapter of a book, tied to its book through bookId, with its text and chapter number.
 */
package com.syverio.database.entity.book

import androidx.room.PrimaryKey

data class BookChapterEntity(
    @PrimaryKey
    val chapterId: String,
    val bookId: String,               // 所属书籍ID
    val title: String,
    val content: String,
    val chapterNumber: Int,
    val updateTime: String
)

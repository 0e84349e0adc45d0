/*
 * Row of the Room "books" table: one book keyed by bookId, with its type, reading progress and the
 * chapter currently open.
 */
package com.syverio.database.entity.book

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "books")
data class BookEntity(
    @PrimaryKey
    val bookId: String,
    val title: String,
    val description: String,
    val bookType: String,
    val readingProgress: Float,
    val currentChapterId: String,
    val shortContent: String          // 书籍简短内容
)

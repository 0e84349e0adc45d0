/*
 * Turns a user's reading state into a short progress label for display. Both readingProgressString
 * properties pass the state and its book to getReadingProgressString, which picks the label by
 * whether the book is serial or completed.
 */
@file:JvmName("BookshelfRespKt")

package com.syverio.model.book

fun UserReading.isInBookshelf()  = isShelf == 1

fun UserReading.isLong() = bookType == "LONG"

val UserReading?.readingProgressString: String
    get() = getReadingProgressString(this?.book)

val BookshelfResp?.readingProgressString: String
    get() = this?.userReading.getReadingProgressString(this?.book)

fun UserReading?.getReadingProgressString(book: BookResp?): String {
    if (this == null || book == null) {
        return "未读过"
    }
    when {
        book.isSerial() -> {
            when {
                // A serial book gets a chapter label only when all four values are present.
                // Otherwise it drops to the final not-read label.
                updateChapterNumber != null && lastChapterId != null && chapterId != null && chapterNumber != null -> {
                    return if (lastChapterId == chapterId) {
                        if (updateChapterNumber > 0) "已更新${updateChapterNumber}章" else "已读到最新章"
                    } else "${chapterNumber}章/${book.chapterCount}章"
                }
            }
        }
        // For a completed book, finishStatus 1 marks it as fully read.
        book.isCompleted() -> {
            return when (finishStatus) {
                1 -> "已读完"
                else -> "${notReadChapterNumber}章未读"
            }
        }
    }
    return "未读过"
}

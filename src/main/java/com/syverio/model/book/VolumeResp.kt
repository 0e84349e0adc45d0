/*
 * Parcelable volume of a book, holding its ID, its parent book's ID, title, sequence number and
 * nested chapter list, all nullable.
 */
package com.syverio.model.book

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VolumeResp(
    /** 卷ID */
    val volumeId: String? = null,
    /** 书籍ID */
    val bookId: String? = null,
    /** 卷名称 */
    val title: String? = null,
    /** 卷序号 */
    val seqNum: Int? = null,
    /** 选集列表 */
    val chapters: List<BookChaptersResp>? = null
) : Parcelable

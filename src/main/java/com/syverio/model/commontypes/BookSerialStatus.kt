package com.syverio.model.commontypes

/**
 * Publication status of a book, from draft through completion or pause.
 */
enum class BookSerialStatus {
    DRAFT,      // 草稿
    SERIALIZING,// 连载中
    COMPLETED,  // 完结
    PAUSED  // 暂停
}

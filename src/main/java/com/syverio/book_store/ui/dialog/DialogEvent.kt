/*
 * Defines the dialog events and orders them by an integer priority, smallest first: ForceInsert
 * (1) comes before NewUserAward (2), which comes before NewUserAwardGot (3).
 */
package com.syverio.book_store.ui.dialog

import com.syverio.model.common.SiteResourceConfInfoResp

/**
 * 弹窗事件
 * 按照 [优先级]：[小]->[大] 顺序排序
 * */
sealed class DialogEvent(private val priority: Int) : Comparable<DialogEvent> {
    /**
     * 新用户赠礼
     * */
    data object NewUserAward : DialogEvent(priority = 2) {
        override fun toString(): String {
            return "NewUserAward"
        }
    }

    /**
     * 新用户赠礼 - 赠送成功后弹窗
     * */
    data class NewUserAwardGot(val displayContent: String) : DialogEvent(priority = 3)

    data class ForceInsert(val data: SiteResourceConfInfoResp) : DialogEvent(priority = 1)

    /**
     * Only priority is compared, so two ForceInsert events with different data compare as equal
     * (0).
     */
    override fun compareTo(other: DialogEvent): Int {
        return this.priority.compareTo(other.priority)
    }
}

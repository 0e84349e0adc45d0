/*
 * Holds one notification entry: who sent it, its read state and type, a payload of display and
 * navigation fields, and the related book, post or video collection. Every field is nullable and
 * defaults to null, so any subset may be set.
 */
package com.syverio.model.post

import com.syverio.model.book.BookResp
import com.syverio.model.user.UserFollowRelationsResp
import com.syverio.model.video.VideoCollectionResp

data class UserNotificationPageResp(
    val id: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val userId: String? = null,
    val senderId: String? = null,
    val senderName: String? = null,
    val sender: UserFollowRelationsResp.UserBaseDetailResp? = null,
    val readState: Int? = null,
    val notificationType: NotificationType? = null,
    val payload: Payload? = null,
    val sourceId: String? = null,
    val book: BookResp? = null,
    val items: PostResp? = null,
    val collections: VideoCollectionResp? = null
) {
    data class Payload(
        val coverUrl: String? = null,
        val itemTitle: String? = null,
        val skipId: String? = null,
        val skipType: String? = null,
        val commentId: String? = null,
        val commentContent: String? = null,
        val commentTime: Long? = null,
        val bookType: String? = null,
        val collectionId: String? = null,
        val sortOrder: Int? = null
    ) {
        /**
         * True only when bookType is exactly "LONG"; a null, lowercase or other value gives false.
         */
        fun isLong(): Boolean {
            return bookType == "LONG"
        }
    }
}

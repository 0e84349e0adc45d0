/*
 * Lists the three kinds of notification: comment, reply and system.
 */
package com.syverio.model.post

enum class NotificationType {
    COMMENT,

    REPLY,

    SYSTEM
}

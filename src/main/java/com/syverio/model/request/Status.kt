/*
 * Two-value state of a work, used by book status update requests.
 */
package com.syverio.model.request

/**
 * @description:作品的状态
 */

enum class Status {
    ACTIVE, INACTIVE
}

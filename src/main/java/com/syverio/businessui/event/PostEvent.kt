/*
 * Events that PostEventBus carries between modules; one subclass reports a deleted item by id.
 */
package com.syverio.businessui.event

sealed class PostEvent {
    /**
     * 帖子/互助删除了
     */
    data class PostDeleted(val itemId: String) : PostEvent()
}

/*
 * Maps a grid index to its item's content type through the given lambda.
 */
package com.syverio.profile.ui.dialog

private class VipItemsContentTypeFunction(private val contentType: Function1<Any, Any?>, private val items: List<Any>) : Function1<Int, Any?> { override fun invoke(p1: Int): Any? = contentType(items.get(p1)) }

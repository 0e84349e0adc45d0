/*
 * Maps an index to a key built from both the index and its item.
 */
package com.syverio.profile.ui.dialog

private class VipItemsIndexedKeyFunction(private val key: Function2<Int, Any, Any>, private val items: List<Any>) : Function1<Int, Any> { override fun invoke(p1: Int): Any = key(p1, items.get(p1)) }

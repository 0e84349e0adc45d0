/*
 * Turns a per-item key lambda into one that takes an index.
 */
package com.syverio.profile.ui.dialog

private class VipItemsKeyFunction(private val key: Function1<Any, Any>, private val items: List<Any>) : Function1<Int, Any> { override fun invoke(p1: Int): Any = key(items.get(p1)) }

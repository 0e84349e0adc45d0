package com.syverio.profile.ui.dialog

// Looks up the item but reports no content type for it.
private class VipItemsIndexedNullType(private val items: List<Any>) : Function1<Int, Nothing?> { override fun invoke(p1: Int): Nothing? { items.get(p1); return null } }

package com.syverio.profile.ui.dialog

// Content type used for every item when none is given.
private object VipItemsNullKey : Function1<Any?, Nothing?> { override fun invoke(p1: Any?): Nothing? = null }

package com.syverio.home.ui.short_story.book.loop

/**
 * A top-level const is inlined wherever used; recompile those users after changing it.
 */
const val PAGE_SIZE = 10

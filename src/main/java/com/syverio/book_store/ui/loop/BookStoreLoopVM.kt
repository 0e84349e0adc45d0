package com.syverio.book_store.ui.loop

/**
 * Compile-time constant, inlined where read, so dependent modules need recompiling after changes.
 */
const val PAGE_SIZE = 10

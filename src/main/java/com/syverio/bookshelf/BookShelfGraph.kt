package com.syverio.bookshelf

import com.ramcosta.composedestinations.annotation.NavGraph

/**
 * Marks this annotation as a Compose Destinations navigation graph for bookshelf screens.
 */
@NavGraph
annotation class BookShelfGraph

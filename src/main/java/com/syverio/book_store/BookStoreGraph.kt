package com.syverio.book_store

import com.ramcosta.composedestinations.annotation.NavGraph

/**
 * Compose Destinations groups screens annotated with this into one navigation graph.
 */
@NavGraph
annotation class BookStoreGraph

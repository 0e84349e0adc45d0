/*
 * Marks a Compose Destinations navigation graph that is external to this module.
 */
package com.syverio.book_store

import com.ramcosta.composedestinations.annotation.ExternalModuleGraph
import com.ramcosta.composedestinations.annotation.NavGraph

@NavGraph<ExternalModuleGraph>
annotation class BookStoreGraph

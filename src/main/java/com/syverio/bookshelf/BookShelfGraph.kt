/*
 * Annotation that groups destinations into a navigation graph that other modules include.
 */
package com.syverio.bookshelf

import com.ramcosta.composedestinations.annotation.ExternalModuleGraph
import com.ramcosta.composedestinations.annotation.NavGraph

@NavGraph<ExternalModuleGraph>
annotation class BookShelfGraph

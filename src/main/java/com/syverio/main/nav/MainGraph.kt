/*
 * Marks the root navigation host graph.
 */
package com.syverio.main.nav

import com.ramcosta.composedestinations.annotation.NavHostGraph

@NavHostGraph
annotation class MainGraph {
    companion object Includes
}

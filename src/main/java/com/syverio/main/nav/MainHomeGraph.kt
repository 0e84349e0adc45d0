/*
 * Declares a navigation graph nested inside MainGraph through its type argument.
 */
package com.syverio.main.nav

import com.ramcosta.composedestinations.annotation.NavGraph

@NavGraph<MainGraph>
annotation class MainHomeGraph {
    companion object Includes
}

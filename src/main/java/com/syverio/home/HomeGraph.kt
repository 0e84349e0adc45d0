/*
 * Declares a Compose Destinations navigation graph annotation whose parent is an external module
 * graph.
 */
package com.syverio.home

import com.ramcosta.composedestinations.annotation.ExternalModuleGraph
import com.ramcosta.composedestinations.annotation.NavGraph

@NavGraph<ExternalModuleGraph>
annotation class HomeGraph

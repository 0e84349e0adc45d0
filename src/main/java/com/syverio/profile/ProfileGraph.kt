/*
 * Declares a navigation graph annotation that is nested under an external module's graph.
 */
package com.syverio.profile

import com.ramcosta.composedestinations.annotation.ExternalModuleGraph
import com.ramcosta.composedestinations.annotation.NavGraph

@NavGraph<ExternalModuleGraph>
annotation class ProfileGraph

/*
 * Declares a runtime-retained Compose Destinations annotation that defines a navigation graph
 * attached as an external module graph.
 */
package com.syverio.benefit

import com.ramcosta.composedestinations.annotation.ExternalModuleGraph
import com.ramcosta.composedestinations.annotation.NavGraph

@NavGraph<ExternalModuleGraph>
@Retention(AnnotationRetention.RUNTIME)
annotation class BenefitGraph

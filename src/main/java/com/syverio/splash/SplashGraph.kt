/*
 * Annotation marking a Compose Destinations graph declared as an external module graph.
 */
package com.syverio.splash

import com.ramcosta.composedestinations.annotation.ExternalModuleGraph
import com.ramcosta.composedestinations.annotation.NavGraph

@NavGraph<ExternalModuleGraph>
annotation class SplashGraph

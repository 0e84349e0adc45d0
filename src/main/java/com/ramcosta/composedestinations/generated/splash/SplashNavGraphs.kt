/*
 * Exposes the splash module's only navigation graph through the property main.
 */
package com.ramcosta.composedestinations.generated.splash

import com.ramcosta.composedestinations.generated.splash.navgraphs.SplashNavGraph

/**
 * All graphs defined
 */
public object SplashNavGraphs {

    public val main: SplashNavGraph = SplashNavGraph

}

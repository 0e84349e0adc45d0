package com.ramcosta.composedestinations.generated.home

import com.ramcosta.composedestinations.generated.home.navgraphs.HomeNavGraph

/**
 * Class containing all wrappers of nav graphs for this module.
 */
public object HomeNavGraphs {

/**
 * Exposes this module's only graph under the name main.
 */
public val main: HomeNavGraph = HomeNavGraph
}

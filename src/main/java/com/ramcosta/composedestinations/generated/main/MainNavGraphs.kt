/*
 * Gathers the main module's two navigation graph singletons under one object, so callers can reach
 * them as MainNavGraphs.main and MainNavGraphs.mainHome.
 */
package com.ramcosta.composedestinations.generated.main

import com.ramcosta.composedestinations.generated.main.navgraphs.MainHomeNavGraph
import com.ramcosta.composedestinations.generated.main.navgraphs.MainNavGraph

public object MainNavGraphs {

  public val main: MainNavGraph = com.ramcosta.composedestinations.generated.main.navgraphs.MainNavGraph

  public val mainHome: MainHomeNavGraph =
      com.ramcosta.composedestinations.generated.main.navgraphs.MainHomeNavGraph
}

/*
 * Exposes the auth module's single root graph as AuthNavGraphs.main.
 */
package com.ramcosta.composedestinations.generated.auth

import com.ramcosta.composedestinations.generated.auth.navgraphs.AuthNavGraph

public object AuthNavGraphs {

  public val main: AuthNavGraph = AuthNavGraph
}

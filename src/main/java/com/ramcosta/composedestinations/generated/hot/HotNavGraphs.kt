/*
 * Exposes the hot module's single graph, HotNavGraph, under the name main.
 */
package com.ramcosta.composedestinations.generated.hot

import com.ramcosta.composedestinations.generated.hot.navgraphs.HotNavGraph

public object HotNavGraphs {

	public val main = HotNavGraph

}

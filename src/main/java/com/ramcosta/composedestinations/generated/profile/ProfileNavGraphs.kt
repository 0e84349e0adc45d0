/*
 * Exposes ProfileNavGraph under the name main, as this module's graph entry point.
 */
package com.ramcosta.composedestinations.generated.profile

import com.ramcosta.composedestinations.generated.profile.navgraphs.ProfileNavGraph

public object ProfileNavGraphs {

    public val main: ProfileNavGraph = ProfileNavGraph
}

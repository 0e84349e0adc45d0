/*
 * Exposes the benefit module's one graph, BenefitNavGraph, under the name main.
 */
package com.ramcosta.composedestinations.generated.benefit

import com.ramcosta.composedestinations.generated.benefit.navgraphs.BenefitNavGraph

/**
 * All graphs defined
 */
public object BenefitNavGraphs {

    public val main: BenefitNavGraph = BenefitNavGraph

}

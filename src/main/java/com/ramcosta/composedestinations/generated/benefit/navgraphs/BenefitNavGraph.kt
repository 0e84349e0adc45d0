/*
 * Defines the benefit feature's navigation graph as a singleton with one destination, which is
 * also where it opens. It takes no arguments, so the graph itself can be used as a navigation
 * target.
 */
package com.ramcosta.composedestinations.generated.benefit.navgraphs

import com.ramcosta.composedestinations.generated.benefit.destinations.BenefitScreenDestination
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DirectionNavGraphSpec
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.spec.TypedRoute

public object BenefitNavGraph : BaseRoute(), DirectionNavGraphSpec {

  /**
   * Null means the graph sets no default animation of its own.
   */
  override val defaultTransitions: DestinationStyle.Animated? = null

  /**
   * The start route is also the only entry in the destinations list, so opening the graph lands on
   * that screen.
   */
  override val startRoute: TypedRoute<Unit> = BenefitScreenDestination

  /**
   * The getter builds a new list on each read rather than storing one.
   */
  override val destinations: List<TypedDestinationSpec<*>>
    get() = listOf(
        BenefitScreenDestination
    )

  override val route: String = "benefit/benefit"

  override fun toString(): String = "BenefitNavGraph"
}

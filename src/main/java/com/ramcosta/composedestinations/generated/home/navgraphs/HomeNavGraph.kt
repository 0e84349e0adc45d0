/*
 * Declares the home navigation graph as one singleton that holds its route string, the destination
 * it opens on and the full set of screens it contains. The start route is also one of the listed
 * destinations. No graph-wide default transition is given here.
 */
package com.ramcosta.composedestinations.generated.home.navgraphs

import com.ramcosta.composedestinations.generated.home.destinations.ClassificationResultScreenDestination
import com.ramcosta.composedestinations.generated.home.destinations.ClassificationScreenDestination
import com.ramcosta.composedestinations.generated.home.destinations.HomeScreenDestination
import com.ramcosta.composedestinations.generated.home.destinations.KocAlbumScreenDestination
import com.ramcosta.composedestinations.generated.home.destinations.KocPictureContentDestination
import com.ramcosta.composedestinations.generated.home.destinations.KocPostContentDestination
import com.ramcosta.composedestinations.generated.home.destinations.KocProfileScreenDestination
import com.ramcosta.composedestinations.generated.home.destinations.RankingScreenDestination
import com.ramcosta.composedestinations.generated.home.destinations.SearchScreenDestination
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.DirectionNavGraphSpec
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.spec.TypedRoute

object HomeNavGraph : BaseRoute(), DirectionNavGraphSpec {

	override val defaultTransitions: DestinationStyle.Animated? = null

	/**
	 * This is a fixed route that identifies the graph, and it is not derived from the destination
	 * list.
	 */
	override val route: String = "home/home"

	override val startRoute: TypedRoute<Unit> = HomeScreenDestination

	/**
	 * This is a getter, so a new list is built on each read. The order is as written here, with
	 * the start screen HomeScreenDestination in fifth place.
	 */
	override val destinations: List<TypedDestinationSpec<*>>
		get() = listOf(
			ClassificationScreenDestination,
			ClassificationResultScreenDestination,
			RankingScreenDestination,
			SearchScreenDestination,
			HomeScreenDestination,
			KocAlbumScreenDestination,
			KocProfileScreenDestination,
			KocPictureContentDestination,
			KocPostContentDestination
		)

	/**
	 * Gives logs and debug output the graph's name instead of the default object text.
	 */
	override fun toString(): String = "HomeNavGraph"
}

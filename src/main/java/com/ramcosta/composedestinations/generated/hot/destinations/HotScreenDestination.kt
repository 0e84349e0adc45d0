/*
 * Declares a navigation destination with no arguments at the route "hot/hot_screen", which shows
 * HotScreen with fading transitions. Content builds a dependency container for the destination and
 * takes an IAppExternalNavigator from it by type. It passes that navigator together with the
 * scope's destinationsNavigator.
 */
package com.ramcosta.composedestinations.generated.hot.destinations

import androidx.compose.runtime.Composable
import com.syverio.hot.ui.HotScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object HotScreenDestination : BaseRoute(), DirectionDestinationSpec {
	public override val baseRoute: String = "hot/hot_screen"

	/**
	 * With no arguments to add, the full route is just the base route.
	 */
	public override val route: String = baseRoute

	public override val style: DestinationStyle = DefaultFadingTransitions

	/**
	 * The object is already a complete Direction, so invoke returns itself and callers can write
	 * HotScreenDestination().
	 */
	public operator fun invoke(): Direction = this

	@Composable
	override fun DestinationScope<Unit>.Content() {
		val dependenciesContainerBuilder = buildDependencies()
		HotScreen(
			navigator = dependenciesContainerBuilder.require<IAppExternalNavigator>(),
			destinationsNavigator = destinationsNavigator
		)
	}

	override fun toString(): String = "HotScreenDestination"
}

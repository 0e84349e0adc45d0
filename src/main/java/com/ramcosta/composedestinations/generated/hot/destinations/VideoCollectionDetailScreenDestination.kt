/*
 * Declares a destination that carries a string collectionId and an int selectedEpisode as two path
 * segments. Callers build a Direction through either invoke overload. The navigation layer reads
 * the values back through argsFrom, from a Bundle or from a SavedStateHandle. Content destructures
 * those values and passes them to VideoCollectionDetailScreen. Neither argument has a default, so
 * both argsFrom overloads throw when either value is absent.
 */
package com.ramcosta.composedestinations.generated.hot.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.hot.ui.collection_detail.VideoCollectionDetailScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object VideoCollectionDetailScreenDestination : BaseRoute(),
	TypedDestinationSpec<VideoCollectionDetailScreenDestinationNavArgs> {
	override val baseRoute: String = "hot/video_collection_detail_screen"

	/**
	 * The placeholder names must match the navArgument names and the keys used in argsFrom. Their
	 * order must match the path that invoke builds.
	 */
	override val route: String = "hot/video_collection_detail_screen/{collectionId}/{selectedEpisode}"

	override val arguments: List<NamedNavArgument>
		get() = listOf(navArgument("collectionId") {
			type = stringNavType
		}, navArgument("selectedEpisode") {
			type = intNavType
		})

	/**
	 * The string is serialized with its argument name, and the int by value alone. For example,
	 * selectedEpisode 3 becomes the final segment "/3".
	 */
	operator fun invoke(collectionId: String, selectedEpisode: Int): Direction =
			Direction(
			baseRoute + "/" + stringNavType.serializeValue("collectionId", collectionId) +
					"/" + intNavType.serializeValue(selectedEpisode))

	/**
	 * Forwards field by field, so both overloads produce an identical route.
	 */
	override operator fun invoke(navArgs: VideoCollectionDetailScreenDestinationNavArgs): Direction =
			invoke(collectionId = navArgs.collectionId,
			selectedEpisode = navArgs.selectedEpisode)

	@Composable
	override fun DestinationScope<VideoCollectionDetailScreenDestinationNavArgs>.Content() {
		val dependenciesContainerBuilder = buildDependencies()
		// Destructuring follows the declaration order of the NavArgs fields: collectionId first,
		// then selectedEpisode.
		val (collectionId, selectedEpisode) = navArgs
		VideoCollectionDetailScreen(
			collectionId = collectionId,
			selectedEpisode = selectedEpisode,
			appExternalNavigator = dependenciesContainerBuilder.require<IAppExternalNavigator>(),
			navigator = destinationsNavigator
		)
	}

	/**
	 * A missing value becomes a RuntimeException that names the absent argument instead of
	 * returning a partial object.
	 */
	override fun argsFrom(bundle: Bundle?): VideoCollectionDetailScreenDestinationNavArgs {
		return VideoCollectionDetailScreenDestinationNavArgs(
			collectionId = stringNavType.safeGet(bundle, "collectionId")
				?: throw RuntimeException("'collectionId' argument is mandatory, but was not present!"),
			selectedEpisode = intNavType.safeGet(bundle, "selectedEpisode")
				?: throw RuntimeException("'selectedEpisode' argument is mandatory, but was not present!"),
		)
	}

	/**
	 * Same checks as the Bundle overload, read from saved state through the same keys.
	 */
	override fun argsFrom(savedStateHandle: SavedStateHandle): VideoCollectionDetailScreenDestinationNavArgs {
		return VideoCollectionDetailScreenDestinationNavArgs(
			collectionId = stringNavType.get(savedStateHandle, "collectionId")
				?: throw RuntimeException("'collectionId' argument is mandatory, but was not present!"),
			selectedEpisode = intNavType.get(savedStateHandle, "selectedEpisode")
				?: throw RuntimeException("'selectedEpisode' argument is mandatory, but was not present!"),
		)
	}

	override fun toString(): String = "VideoCollectionDetailScreenDestination"
}

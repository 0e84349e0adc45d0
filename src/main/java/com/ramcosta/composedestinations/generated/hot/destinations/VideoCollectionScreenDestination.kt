/*
 * Declares a destination with two required path arguments, an int episode and a string
 * collectionId. It also takes an optional boolean query argument, fromShare, which defaults to
 * false. The route template, the arguments list, invoke and both argsFrom overloads all use these
 * three names, so renaming one means changing all of them. Content destructures the arguments and
 * passes them to VideoCollectionScreen, along with the container's IAppExternalNavigator and the
 * scope's navigator.
 */
package com.ramcosta.composedestinations.generated.hot.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.hot.collection.VideoCollectionScreen
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object VideoCollectionScreenDestination : BaseRoute(),
	TypedDestinationSpec<VideoCollectionScreenDestinationNavArgs> {
	override val baseRoute: String = "hot/video_collection_screen"

	/**
	 * fromShare is a query parameter, so the route still matches a URL without it.
	 */
	override val route: String = "hot/video_collection_screen/{episode}/{collectionId}?fromShare={fromShare}"

	override val arguments: List<NamedNavArgument>
		get() = listOf(navArgument("episode") {
			type = intNavType
		}, navArgument("collectionId") {
			type = stringNavType
		}, navArgument("fromShare") {
			type = booleanNavType
			// This default supplies false when the query parameter is left out. That default is
			// what lets argsFrom expect a value.
			defaultValue = false
		})

	/**
	 * Always appends the query, even when the value is false. For example, episode 2 with the
	 * default produces ".../2/<serialized collectionId>?fromShare=false".
	 */
	operator fun invoke(
		episode: Int,
		collectionId: String,
		fromShare: Boolean = false,
	): Direction =
			Direction(
			baseRoute + "/" + intNavType.serializeValue(episode) +
					"/" + stringNavType.serializeValue("collectionId", collectionId) +
					"?fromShare=" + booleanNavType.serializeValue(fromShare))

	/**
	 * Forwards all three fields, so an args object and the explicit overload yield the same route.
	 */
	override operator fun invoke(navArgs: VideoCollectionScreenDestinationNavArgs): Direction = invoke(episode
			= navArgs.episode, collectionId = navArgs.collectionId, fromShare = navArgs.fromShare)

	@Composable
	override fun DestinationScope<VideoCollectionScreenDestinationNavArgs>.Content() {
		val dependenciesContainerBuilder = buildDependencies()
		// Depends on the args class declaring episode, collectionId and fromShare in that order.
		val (episode, collectionId, fromShare) = navArgs
		VideoCollectionScreen(
			appExternalNavigator = dependenciesContainerBuilder.require<IAppExternalNavigator>(),
			navigator = destinationsNavigator,
			episode = episode,
			collectionId = collectionId,
			fromShare = fromShare
		)
	}

	/**
	 * fromShare throws only if its default was not applied and the key is absent. The two path
	 * arguments always throw when missing.
	 */
	override fun argsFrom(bundle: Bundle?): VideoCollectionScreenDestinationNavArgs {
		return VideoCollectionScreenDestinationNavArgs(
			episode = intNavType.safeGet(bundle, "episode")
				?: throw RuntimeException("'episode' argument is mandatory, but was not present!"),
			collectionId = stringNavType.safeGet(bundle, "collectionId")
				?: throw RuntimeException("'collectionId' argument is mandatory, but was not present!"),
			fromShare = booleanNavType.safeGet(bundle, "fromShare")
				?: throw RuntimeException("'fromShare' argument is not mandatory and not nullable but was not present!"),
		)
	}

	/**
	 * Mirrors the Bundle overload against saved state, with the same keys and the same failure
	 * messages.
	 */
	override fun argsFrom(savedStateHandle: SavedStateHandle): VideoCollectionScreenDestinationNavArgs {
		return VideoCollectionScreenDestinationNavArgs(
			episode = intNavType.get(savedStateHandle, "episode")
				?: throw RuntimeException("'episode' argument is mandatory, but was not present!"),
			collectionId = stringNavType.get(savedStateHandle, "collectionId")
				?: throw RuntimeException("'collectionId' argument is mandatory, but was not present!"),
			fromShare = booleanNavType.get(savedStateHandle, "fromShare")
				?: throw RuntimeException("'fromShare' argument is not mandatory and not nullable but was not present!"),
		)
	}

	override fun toString(): String = "VideoCollectionScreenDestination"
}

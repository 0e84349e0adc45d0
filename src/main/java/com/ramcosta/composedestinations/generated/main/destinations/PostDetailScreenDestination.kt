/*
 * Describes the post detail destination: one required itemId path argument, fade transitions from
 * DefaultFadingTransitions, and argsFrom and invoke, which convert between PostDetailScreenNavArgs
 * and a route. Content also wires up a result recipient so PostDetailScreen can receive an Int
 * result sent back from PostImageScreenDestination.
 */
package com.ramcosta.composedestinations.generated.main.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.main.postdetail.PostDetailScreen
import com.syverio.main.postdetail.PostDetailScreenNavArgs
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

object PostDetailScreenDestination : BaseRoute(), TypedDestinationSpec<PostDetailScreenNavArgs> {

  override val baseRoute: String = "main/post_detail_screen"

  /**
   * Replaces the default destination style, so entering and leaving this screen use the library's
   * default fading transitions.
   */
  override val style: DestinationStyle = DefaultFadingTransitions

  override val route: String = "main/post_detail_screen/{itemId}"

  override val arguments: List<NamedNavArgument>
    get() {
      return listOf(
        navArgument("itemId"){
          type = stringNavType
        }
      )
    }

  @Composable
  override fun DestinationScope<PostDetailScreenNavArgs>.Content() {
    PostDetailScreen(
      buildDependencies().require<IAppExternalNavigator>(),
        destinationsNavigator,
        navArgs,
        resultRecipient = resultRecipient<PostImageScreenDestination, Int>(intNavType),
    )
  }

  override fun argsFrom(bundle: Bundle?): PostDetailScreenNavArgs = 
        PostDetailScreenNavArgs(
        itemId = stringNavType.safeGet(bundle, "itemId") ?:
        throw RuntimeException("'itemId' argument is mandatory, but was not present!")
        )

  override fun argsFrom(savedStateHandle: SavedStateHandle): PostDetailScreenNavArgs = 
        PostDetailScreenNavArgs(
        itemId = stringNavType.get(savedStateHandle, "itemId") ?:
        throw RuntimeException("'itemId' argument is mandatory, but was not present!")
        )

  override fun invoke(navArgs: PostDetailScreenNavArgs): Direction = 
        this(
        itemId = navArgs.itemId
        )

  /**
   * For itemId "abc" the Direction is baseRoute, then "/", then stringNavType's serialized form of
   * "abc", which fills the {itemId} slot of route.
   */
  operator fun invoke(itemId: String): Direction {
    return Direction(baseRoute + "/" + stringNavType.serializeValue("itemId", itemId))
  }

  public override fun toString(): String = "PostDetailScreenDestination"
}

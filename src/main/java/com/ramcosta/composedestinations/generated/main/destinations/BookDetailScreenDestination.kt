/*
 * Describes the book detail navigation destination: a route with one required path argument,
 * bookId, which is filled into Directions and read back as BookDetailScreenNavArgs from a Bundle
 * or a SavedStateHandle. Content passes the IAppExternalNavigator dependency, the destinations
 * navigator and the decoded navArgs to BookDetailScreen. The name "bookId" must match across
 * route, arguments, argsFrom and invoke, or argsFrom throws.
 */
package com.ramcosta.composedestinations.generated.main.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.main.bookdetail.BookDetailScreen
import com.syverio.main.bookdetail.BookDetailScreenNavArgs
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

object BookDetailScreenDestination : BaseRoute(), TypedDestinationSpec<BookDetailScreenNavArgs> {

  override val baseRoute: String = "main/book_detail_screen"

  /**
   * The {bookId} placeholder binds to the navArgument of the same name; invoke fills that slot
   * after baseRoute and a slash.
   */
  override val route: String = "main/book_detail_screen/{bookId}"

  override val arguments: List<NamedNavArgument>
    get() {
      return listOf(
        navArgument("bookId"){
          type = stringNavType
        }
      )
    }

  @Composable
  override fun DestinationScope<BookDetailScreenNavArgs>.Content() {
    BookDetailScreen(
      buildDependencies().require<IAppExternalNavigator>(),
        destinationsNavigator,
        navArgs,
    )
  }

  /**
   * A missing or null bookId takes the elvis branch and throws, so this never returns args without
   * an id.
   */
  override fun argsFrom(bundle: Bundle?): BookDetailScreenNavArgs = 
        BookDetailScreenNavArgs(
        bookId = stringNavType.safeGet(bundle, "bookId") ?:
        throw RuntimeException("'bookId' argument is mandatory, but was not present!")
        )

  /**
   * Keeps the same required-id rule as the Bundle overload, but reads from the SavedStateHandle.
   */
  override fun argsFrom(savedStateHandle: SavedStateHandle): BookDetailScreenNavArgs = 
        BookDetailScreenNavArgs(
        bookId = stringNavType.get(savedStateHandle, "bookId") ?:
        throw RuntimeException("'bookId' argument is mandatory, but was not present!")
        )

  override fun invoke(navArgs: BookDetailScreenNavArgs): Direction = 
        this(
        bookId = navArgs.bookId
        )

  /**
   * For bookId "42" the result is baseRoute, then "/", then stringNavType's serialized form of
   * "42", which fills the {bookId} segment of route.
   */
  operator fun invoke(bookId: String): Direction {
    return Direction(baseRoute + "/" + stringNavType.serializeValue("bookId", bookId))
  }

  public override fun toString(): String = "BookDetailScreenDestination"
}

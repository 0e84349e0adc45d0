/*
 * Describes the long reader destination, which takes a required bookId path segment and an
 * optional bookChaptersResp query parameter. Directions are built from raw values or from a
 * LongReaderScreenNavArgs. argsFrom rebuilds the args from a Bundle or a SavedStateHandle, and
 * Content hands them, with the IAppExternalNavigator dependency and the destinations navigator, to
 * LongReaderScreen.
 */
package com.ramcosta.composedestinations.generated.main.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.syverio.main.reader.long_.LongReaderScreen
import com.syverio.main.reader.long_.LongReaderScreenNavArgs
import com.syverio.model.book.BookChaptersResp
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.generated.main.navtype.bookChaptersRespNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

object LongReaderScreenDestination : BaseRoute(), TypedDestinationSpec<LongReaderScreenNavArgs> {

  override val baseRoute: String = "main/long_reader_screen"

  /**
   * bookId is a path segment and must always be present, while bookChaptersResp sits in the query
   * string and can be left out.
   */
  override val route: String = "main/long_reader_screen/{bookId}?bookChaptersResp={bookChaptersResp}"

  override val arguments: List<NamedNavArgument>
    get() {
      return listOf(
        navArgument("bookId"){
          type = stringNavType
        },
        navArgument("bookChaptersResp"){
          type = bookChaptersRespNavType
          // Nullable with a null default marks the query argument as optional, so navigating
          // without chapters still reaches this destination.
          nullable = true
          defaultValue = null
        }
      )
    }

  @Composable
  override fun DestinationScope<LongReaderScreenNavArgs>.Content() {
    LongReaderScreen(
      buildDependencies().require<IAppExternalNavigator>(),
        destinationsNavigator,
        navArgs,
    )
  }

  override fun argsFrom(bundle: Bundle?): LongReaderScreenNavArgs = 
        LongReaderScreenNavArgs(
        bookId = stringNavType.safeGet(bundle, "bookId") ?:
        throw RuntimeException("'bookId' argument is mandatory, but was not present!")
        ,
        bookChaptersResp = bookChaptersRespNavType.safeGet(bundle, "bookChaptersResp")
        )

  override fun argsFrom(savedStateHandle: SavedStateHandle): LongReaderScreenNavArgs = 
        LongReaderScreenNavArgs(
        bookId = stringNavType.get(savedStateHandle, "bookId") ?:
        throw RuntimeException("'bookId' argument is mandatory, but was not present!")
        ,
        bookChaptersResp = bookChaptersRespNavType.get(savedStateHandle, "bookChaptersResp")
        )

  /**
   * Forwards both fields unchanged, so a Direction built from existing args matches one built from
   * the raw values.
   */
  override fun invoke(navArgs: LongReaderScreenNavArgs): Direction = 
        this(
        bookId = navArgs.bookId,
        bookChaptersResp = navArgs.bookChaptersResp
        )

  /**
   * bookChaptersResp defaults to null, and the "?bookChaptersResp=" key is still appended with
   * whatever bookChaptersRespNavType.serializeValue returns, including for null.
   */
  operator fun invoke(bookId: String, bookChaptersResp: BookChaptersResp? = null): Direction {
    return Direction(
      baseRoute + "/" + stringNavType.serializeValue("bookId", bookId) +
        "?bookChaptersResp=" + bookChaptersRespNavType.serializeValue(bookChaptersResp)
    )
  }

  public override fun toString(): String = "LongReaderScreenDestination"
}

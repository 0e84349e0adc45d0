/*
 * Converts BookChaptersResp navigation arguments. In a Bundle or SavedStateHandle the value is
 * stored directly as a Parcelable. In a route string it goes through the injected serializer. Null
 * is written and read as a fixed sentinel and never reaches the serializer.
 */
package com.ramcosta.composedestinations.generated.main.navtype

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import com.syverio.model.book.BookChaptersResp
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute

public class BookChaptersRespNavType(
  private val stringSerializer: DestinationsNavTypeSerializer<Parcelable>,
) : DestinationsNavType<BookChaptersResp?>() {
  /**
   * A missing key yields null from getParcelable, which fits the nullable argument type.
   */
  override fun get(bundle: Bundle, key: String): BookChaptersResp? =
      bundle.getParcelable(key)

  override fun put(
    bundle: Bundle,
    key: String,
    `value`: BookChaptersResp?,
  ): Unit = bundle.putParcelable(key, value)

  /**
   * Any string other than the sentinel goes to the serializer and is cast. If the serializer
   * returns null or another type, the cast throws.
   */
  override fun parseValue(`value`: String): BookChaptersResp? = if (value == "\u0002null\u0003") null else
      stringSerializer.fromRouteString(value) as BookChaptersResp

  /**
   * A non-null value is serialized and then passed through encodeForRoute, so it can be embedded
   * in a route.
   */
  override fun serializeValue(`value`: BookChaptersResp?): String = if (value == null) "%02null%03" else
      encodeForRoute(stringSerializer.toRouteString(value))

  override fun get(savedStateHandle: SavedStateHandle, key: String): BookChaptersResp? =
      savedStateHandle[key]

  override fun put(
    savedStateHandle: SavedStateHandle,
    key: String,
    `value`: BookChaptersResp?,
  ): Unit = savedStateHandle.set(key, value)
}

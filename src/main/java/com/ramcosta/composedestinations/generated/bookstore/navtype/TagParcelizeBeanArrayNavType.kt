/*
 * Converts arrays of TagParcelizeBean between navigation route strings, Bundles and
 * SavedStateHandle. The Bundle and SavedStateHandle paths store the array directly as parcelables.
 * The route path joins each element's serializer string with "%2C" inside brackets and then
 * encodes the whole string. parseValue reverses this by dropping the brackets and splitting on
 * "%2C", and it handles null and empty arrays as special cases.
 */
package com.ramcosta.composedestinations.generated.bookstore.navtype

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import com.syverio.model.book.TagParcelizeBean
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute

public class TagParcelizeBeanArrayNavType(
  private val serializer: DestinationsNavTypeSerializer<Parcelable>
) : DestinationsNavType<Array<TagParcelizeBean>?>() {
  public override fun put(bundle: Bundle, key: String, value: Array<TagParcelizeBean>?) {
    bundle.putParcelableArray(key, value)
  }

  public override fun `get`(bundle: Bundle, key: String): Array<TagParcelizeBean>? =
      bundle.getParcelableArray(key) as Array<TagParcelizeBean>?

  public override fun parseValue(`value`: String): Array<TagParcelizeBean>? = when (value) {
    "\u0002null\u0003" -> null
    "[]" -> emptyArray()
    else -> {
      // For "[a%2Cb]", dropping the first and last characters leaves "a%2Cb", which splits into
      // "a" and "b".
      val splits = value.subSequence(1, value.length - 1).split("%2C")
      Array(splits.size) { serializer.fromRouteString(splits[it]) as TagParcelizeBean }
    }
  }

  public override fun serializeValue(`value`: Array<TagParcelizeBean>?): String {
    // Null returns this percent-escaped marker without further encoding, and parseValue matches
    // its decoded control-character form.
    if (value == null) return "%02null%03"
    return encodeForRoute("[${value.joinToString("%2C") {
        serializer.toRouteString(it)
    }}]")
  }

  public override operator fun `get`(savedStateHandle: SavedStateHandle, key: String):
      Array<TagParcelizeBean>? = savedStateHandle.get<Array<TagParcelizeBean>>(key)

  public override fun put(
    savedStateHandle: SavedStateHandle,
    key: String,
    `value`: Array<TagParcelizeBean>?,
  ) {
    savedStateHandle[key] = value
  }
}

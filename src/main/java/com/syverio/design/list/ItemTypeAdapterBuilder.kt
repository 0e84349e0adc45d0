/*
 * Collects content lambdas keyed by type plus one type function; build wraps both in an adapter
 * that looks content up by type.
 */
package com.syverio.design.list

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

class ItemTypeAdapterBuilder<T> {
  private val typeMap =
          mutableMapOf<Int, @Composable (T, LazyListScope) -> Unit>()
  /**
   * Every item gets type 0 unless typeProvider is called.
   */
  private var typeProvider: (T) -> Int = { 0 }
  fun type(type: Int, content: @Composable (T, LazyListScope) -> Unit) {
    // Registering a type again replaces its earlier content.
    typeMap[type] = content
  }
  fun typeProvider(provider: (T) -> Int) {
    this.typeProvider = provider
  }
  fun build(): ItemTypeAdapter<T> =
          object : ItemTypeAdapter<T> {
            override fun getItemType(item: T): Int = typeProvider(item)
            @Composable
            override fun ItemContent(item: T, type: Int, scope: LazyListScope) {
              // The adapter reads the builder's live map, so types added after build still apply;
              // unregistered types render nothing.
              typeMap[type]?.invoke(item, scope)
            }
          }
}

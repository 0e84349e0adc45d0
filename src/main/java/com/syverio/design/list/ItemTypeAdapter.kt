/*
 * Maps each list item to an integer type, then renders that item by its type within a lazy list
 * scope.
 */
package com.syverio.design.list

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

interface ItemTypeAdapter<T> {
  /**
   * 获取对应项的类型标识
   */
  fun getItemType(item: T): Int

  /**
   * 根据类型渲染对应项的内容
   */
  @Composable
  fun ItemContent(
    item: T,
    type: Int,
    scope: LazyListScope
  )
}

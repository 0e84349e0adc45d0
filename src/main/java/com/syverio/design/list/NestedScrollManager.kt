/*
 * Tracks which indexed scroll components are enabled, held in Compose state so readers recompose,
 * plus the most recently enabled index as the active one.
 */
package com.syverio.design.list

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf

class NestedScrollManager {
  private var _activeScrollStates = mutableStateMapOf<Int, Boolean>()
  val activeScrollStates: Map<Int, Boolean> = _activeScrollStates
  // 用于跟踪当前活动的滚动组件
  private var _activeScrollIndex: MutableState<Int?> = mutableStateOf<Int?>(null)
  val activeScrollIndex: State<Int?> = _activeScrollIndex
  fun setActiveScroll(index: Int, enable: Boolean) {
    if (enable) {
      _activeScrollStates[index] = true
      _activeScrollIndex.value = index
    } else {
      // The active index clears only if it was this one; no other enabled index is promoted in its
      // place.
      _activeScrollStates.remove(index)
      if (_activeScrollIndex.value == index) {
        _activeScrollIndex.value = null
      }
    }
  }
  /**
   * Indexes never enabled or since removed count as inactive.
   */
  fun isActiveScroll(index: Int): Boolean = _activeScrollStates[index] == true
}

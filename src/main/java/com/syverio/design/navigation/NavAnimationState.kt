/*
 * Holds an offset and a scale in Compose snapshot state, so composables reading them recompose on
 * change; only the update methods and reset, which restores 0 and 1, write them.
 */
package com.syverio.design.navigation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Tracks offset and scale for navigation animations.
 */
class NavAnimationState {
    var offset: Float by mutableStateOf(0f)
        private set

    var scale: Float by mutableStateOf(1f)
        private set

    fun updateOffset(value: Float) { offset = value }
    fun updateScale(value: Float) { scale = value }

    fun reset() {
        offset = 0f
        scale = 1f
    }
}

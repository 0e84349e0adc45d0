/*
 * Holds a button's pressed and loading flags as Compose state, which the setters overwrite
 * independently of each other.
 */
package com.syverio.design.button

import androidx.compose.runtime.mutableStateOf

/**
 * Button state class.
 */
class ButtonState {
    /**
     * Reading these during composition causes recomposition when they change; both flags start
     * false.
     */
    private val pressedState = mutableStateOf(false)
    private val loadingState = mutableStateOf(false)

    fun isPressed(): Boolean = pressedState.value
    fun isLoading(): Boolean = loadingState.value

    fun setPressedState(pressed: Boolean) {
        pressedState.value = pressed
    }

    fun setLoadingState(loading: Boolean) {
        loadingState.value = loading
    }
}

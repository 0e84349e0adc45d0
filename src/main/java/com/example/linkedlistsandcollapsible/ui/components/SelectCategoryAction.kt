/*
 * A callable that, when invoked, writes its stored index into the shared selection state.
 */
package com.example.linkedlistsandcollapsible.ui.components

import androidx.compose.runtime.MutableIntState

internal class SelectCategoryAction(
    private val index: Int,
    private val state: MutableIntState
) : () -> Unit {
    override fun invoke() {
        state.intValue = index
    }

}

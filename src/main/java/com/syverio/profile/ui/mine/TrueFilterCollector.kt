/*
 * Passes a Boolean downstream only when it is true; false values are dropped without any signal.
 */
package com.syverio.profile.ui.mine

import kotlinx.coroutines.flow.FlowCollector

internal class TrueFilterCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) downstream.emit(value)
    }
}

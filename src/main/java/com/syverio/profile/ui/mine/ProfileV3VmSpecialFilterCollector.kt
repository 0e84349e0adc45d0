/*
 * Each value is cast to Boolean before the test, so T must be Boolean at runtime; false values are
 * dropped.
 */
package com.syverio.profile.ui.mine

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileV3VmSpecialFilterCollector<T>(val downstream:FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only true values are passed downstream
        if (value as Boolean) {
            downstream.emit(value)
        }
    }
}

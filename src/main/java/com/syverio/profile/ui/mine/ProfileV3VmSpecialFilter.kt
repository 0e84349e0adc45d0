/*
 * Wraps a boolean flow so each collection routes values through ProfileV3VmSpecialFilterCollector,
 * which drops every false.
 */
package com.syverio.profile.ui.mine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileV3VmSpecialFilter(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ProfileV3VmSpecialFilterCollector(collector))
    }
}

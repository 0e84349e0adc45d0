package com.syverio.home.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * A stateless object, so one instance can serve every collection of the effect flow.
 */
internal object HomeEffectCollector : FlowCollector<HomeContract.Effect> {
    override suspend fun emit(value: HomeContract.Effect) {
        // Effects are ignored on the home screen.
    }
}

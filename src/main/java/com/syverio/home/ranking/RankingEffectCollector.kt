package com.syverio.home.ranking

import kotlinx.coroutines.flow.FlowCollector

internal object RankingEffectCollector : FlowCollector<RankingContract.Effect> {
    /**
     * emit returns at once and drops every effect.
     */
    override suspend fun emit(value: RankingContract.Effect) {
        // The ranking screen reacts to no effects.
    }
}

/*
 * Defines a collector for ranking effects that ignores every effect it receives.
 */
package com.syverio.book_store.ranking

import kotlinx.coroutines.flow.FlowCollector

private object RankingEffectCollector : FlowCollector<RankingContract.Effect> {
    override suspend fun emit(value: RankingContract.Effect) = Unit
}

/*
 * Collects classification effects by discarding each emitted value and returning at once.
 */
package com.syverio.book_store.classification

import kotlinx.coroutines.flow.FlowCollector

private object EffectCollector : FlowCollector<ClassificationContract.Effect> {
    override suspend fun emit(value: ClassificationContract.Effect) = Unit
}

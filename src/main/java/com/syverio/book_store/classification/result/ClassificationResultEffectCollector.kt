package com.syverio.book_store.classification.result

import kotlinx.coroutines.flow.FlowCollector

/**
 * Discards every effect; emit returns without doing anything.
 */
internal object ClassificationResultEffectCollector : FlowCollector<ClassificationContract.Effect> {
    override suspend fun emit(value: ClassificationContract.Effect) {
        // Effects are not handled on this screen.
    }
}

/*
 * Collects classification effects and discards every one, so emitting an effect does nothing.
 */
package com.syverio.home.classification.result

import kotlinx.coroutines.flow.FlowCollector

internal object ClassificationEffectCollector : FlowCollector<ClassificationContract.Effect> {
    override suspend fun emit(value: ClassificationContract.Effect) {
        // 不处理任何副作用
    }
}

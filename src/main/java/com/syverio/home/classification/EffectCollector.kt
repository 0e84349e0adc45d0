/*
 * Receives each classification contract effect and takes no action on it.
 */
package com.syverio.home.classification

import kotlinx.coroutines.flow.FlowCollector

private val EffectCollector = object : FlowCollector<ClassificationContract.Effect> {
    override suspend fun emit(value: ClassificationContract.Effect) {
    }
}

/*
 * Exposes the four standard coroutine dispatchers behind an interface that any implementation can
 * supply.
 */
package com.syverio.common.coroutine

import kotlinx.coroutines.CoroutineDispatcher

interface CoroutineDispatchers {
    val main: CoroutineDispatcher
    val io: CoroutineDispatcher
    val default: CoroutineDispatcher
    val unconfined: CoroutineDispatcher

}

/*
 * Dagger qualifier for the CoroutineDispatcher that CoroutineModule binds to Dispatchers.Default.
 */
package com.syverio.common.coroutine

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.RUNTIME)
@Qualifier
annotation class DefaultDispatcher

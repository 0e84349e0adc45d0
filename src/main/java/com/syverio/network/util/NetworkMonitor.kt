/*
 * Source of a Flow that reports whether the device is online.
 */
package com.syverio.network.util

import kotlinx.coroutines.flow.Flow

interface NetworkMonitor {
    val isOnline: Flow<Boolean>
}

/*
 * Ad configuration with a nullable checkpoint count that stays null when absent.
 */
package com.syverio.model.common

data class AdConf(
    val checkpointCount: Int? = null
)

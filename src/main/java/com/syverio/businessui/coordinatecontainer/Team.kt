/*
 * Tells which of the two sides a player belongs to.
 */
package com.syverio.businessui.coordinatecontainer

enum class Team {
    HOME,        // 主队
    AWAY         // 客队
}

package com.syverio.businessui.coordinatecontainer

/**
 * Reordering these entries changes their ordinal values.
 */
enum class PlayerPosition {
    GOALKEEPER,  // 守门员
    DEFENDER,    // 后卫
    MIDFIELDER,  // 中场
    FORWARD      // 前锋
}

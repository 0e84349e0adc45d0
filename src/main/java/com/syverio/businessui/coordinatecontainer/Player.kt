/*
 * Holds one player's identity, team and role, with the position as screen fractions.
 */
package com.syverio.businessui.coordinatecontainer

data class Player(
    val id: String,
    val name: String,
    val number: Int,
    val position: PlayerPosition,
    val team: Team,
    val xPercent: Float, // X 坐标（0.0-1.0，屏幕宽度百分比）
    val yPercent: Float  // Y 坐标（0.0-1.0，屏幕高度百分比）
)

/*
 * Holds an integer x and y coordinate pair.
 */
package com.example.treeview

internal data class PlacementInfo(
    val x: Int,
    val y: Int
)

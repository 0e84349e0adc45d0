/*
 * Bundles a node's id, type, index, size, child ids and position.
 */
package com.example.treeview

internal data class NodeInfo(
    val id: String,
    val nodeType: NodeType,
    val placeableIndex: Int,
    val width: Int,
    val height: Int,
    val childrenIds: List<String>,
    val position: NodePosition
)

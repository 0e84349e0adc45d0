/*
 * The two placements a node can have: top or bottom.
 */
package com.example.treeview

enum class NodePosition {
    TOP,
    BOTTOM
}

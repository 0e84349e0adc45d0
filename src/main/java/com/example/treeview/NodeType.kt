/*
 * Marks a node as either the root or a child.
 */
package com.example.treeview

enum class NodeType {
    ROOT,
    CHILD
}

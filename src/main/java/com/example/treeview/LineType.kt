/*
 * Lists the three shapes a connecting line can take.
 */
package com.example.treeview

enum class LineType {
    STRAIGHT,
    ZIGZAG,
    CURVED
}

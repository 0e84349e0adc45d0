/*
 * Orders map entries by their Int key, ascending; values play no part.
 */
package com.example.treeview

class EntryKeyComparator<T> : Comparator<MutableMap.MutableEntry<Int, T>> {
    override fun compare(o1: MutableMap.MutableEntry<Int, T>, o2: MutableMap.MutableEntry<Int, T>): Int {
        return compareValues(o1.key, o2.key)
    }
}

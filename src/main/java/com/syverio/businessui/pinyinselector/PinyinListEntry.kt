/*
 * One row of a grouped list: a letter header or an item.
 */
package com.syverio.businessui.pinyinselector

sealed class PinyinListEntry {
    data class Header(val letter: String) : PinyinListEntry()
    data class Item(val item: PinyinListItemModel) : PinyinListEntry()
}

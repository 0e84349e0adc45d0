/*
 * Binds a group index to the selection callback, so each tap passes that index on.
 */
package com.syverio.book_store.classification

internal class GroupSelectAction(
    private val onGroupSelected: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onGroupSelected(index)
    }
}

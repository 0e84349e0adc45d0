/*
 * Grid click handler that hands its stored item to onItemSelected.
 */
package com.syverio.design.list

internal class SingleSelectLazyGridClick<V : Any>(
    private val onItemSelected: (V) -> Unit,
    private val item: V,
) : () -> Unit {
    override fun invoke(): Unit = onItemSelected(item)
}

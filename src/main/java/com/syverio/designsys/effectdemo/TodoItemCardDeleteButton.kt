/*
 * Wraps a delete callback as a composable that takes a Modifier, so it can fill a @Composable
 * (Modifier) -> Unit slot and draw a trash icon button tinted with the theme's error color.
 */
package com.syverio.designsys.effectdemo

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/*
 * ================================================================================================
 * DELETE BUTTON
 * ================================================================================================
 */

private class TodoItemCardDeleteButton(
    private val onDelete: () ->
    Unit
) :
    @Composable (Modifier) -> Unit {
    @Composable
    override fun invoke(modifier: Modifier) {
        // The caller's modifier goes on the IconButton, not the Icon, so sizing and placement
        // apply to the whole touch target.
        IconButton(
            onClick = onDelete,
            modifier = modifier
        ) {
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = "Delete",
                tint = MaterialTheme.colorScheme.error
            )
        }
    }
}

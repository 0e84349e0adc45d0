/*
 * Holds the arguments of a rationale-style PermissionExtensions call (title, message, confirm and
 * dismiss callbacks, wrapped content) and, when invoked with a Composer and an Int, hands them to
 * PermissionExtensions.lambda4.
 */
package com.syverio.design.permission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class PermissionExtensionsExternalSyntheticLambda4(
    private val extensions: PermissionExtensions,
    private val permissions: Set<String>,
    private val rationaleTitle: String,
    private val rationaleMessage: String,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
    private val content: @Composable () -> Unit,
    private val changed: Int,
    private val changed1: Int
) : Function2<Composer, Int, Any> {
    override fun invoke(composer: Composer, flags: Int): Any {
        // Captured changed and changed1 come before the invocation's composer and flags; keep this
        // order, as the Ints are not type-distinguishable.
        return PermissionExtensions.lambda4(
            extensions,
            permissions,
            rationaleTitle,
            rationaleMessage,
            onConfirm,
            onDismiss,
            content,
            changed,
            changed1,
            composer,
            flags,
        )
    }
}

/*
 * Captures the arguments of one PermissionExtensions call and replays them when invoked with a
 * Composer and an Int, forwarding everything to PermissionExtensions.lambda21 and returning
 * whatever it returns.
 */
package com.syverio.design.permission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class PermissionExtensionsExternalSyntheticLambda21(
    private val extensions: PermissionExtensions,
    private val permissions: Set<String>,
    private val showIndividualResults: Boolean,
    private val successMessage: String,
    private val partialMessage: String,
    private val onResult: (PermissionBatchResult) -> Unit,
    private val content: @Composable (PermissionController) -> Unit,
    private val changed: Int,
    private val changed1: Int
) : Function2<Composer, Int, Any> {
    override fun invoke(composer: Composer, flags: Int): Any {
        // Order matters: the two captured Ints precede the live composer and flags, and since
        // several parameters share the Int type, swapping them would still compile but pass wrong
        // values.
        return PermissionExtensions.lambda21(
            extensions,
            permissions,
            showIndividualResults,
            successMessage,
            partialMessage,
            onResult,
            content,
            changed,
            changed1,
            composer,
            flags,
        )
    }
}

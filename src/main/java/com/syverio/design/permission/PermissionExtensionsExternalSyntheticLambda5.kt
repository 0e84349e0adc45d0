/*
 * Bundles the inputs of a PermissionExtensions call covering a rationale dialog and a settings
 * prompt, then on invocation with a Composer and an Int passes them unchanged to
 * PermissionExtensions.lambda5.
 */
package com.syverio.design.permission

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class PermissionExtensionsExternalSyntheticLambda5(
    private val extensions: PermissionExtensions,
    private val permissionNames: List<Pair<String, String>>,
    private val rationaleTitle: String,
    private val rationaleMessage: String,
    private val settingsMessage: String,
    private val showIndividualResults: Boolean,
    private val onRationaleDismiss: () -> Unit,
    private val onRationaleConfirm: @Composable () -> Unit,
    private val onSettingsNavigate: () -> Unit,
    private val onSettingsEnd: @Composable () -> Unit,
    private val changed: Int,
    private val changed1: Int
) : Function2<Composer, Int, Any> {
    override fun invoke(composer: Composer, flags: Int): Any {
        // onRationaleConfirm and onSettingsEnd are composable while onRationaleDismiss and
        // onSettingsNavigate are plain, so reordering them breaks type checks; the four Int
        // values, though, must be kept in place by hand, with captured ones ahead of composer and
        // flags.
        return PermissionExtensions.lambda5(
            extensions,
            permissionNames,
            rationaleTitle,
            rationaleMessage,
            settingsMessage,
            showIndividualResults,
            onRationaleDismiss,
            onRationaleConfirm,
            onSettingsNavigate,
            onSettingsEnd,
            changed,
            changed1,
            composer,
            flags,
        )
    }
}

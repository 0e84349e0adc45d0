/*
 * Turns each profile-setting UI effect into a UI action. A log-off success opens a dialog whose
 * button closes it and goes to the main screen through the external navigator. A log-out success
 * pops the current destination.
 */
package com.syverio.profile.ui.setting

import com.syverio.design.dialog.AppDialogManager
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileSettingEffectCollector(
    private val navigator: DestinationsNavigator,
    private val externalNavigator: IAppExternalNavigator,
) : FlowCollector<ProfileSettingContract.UiEffect> {

    override suspend fun emit(value: ProfileSettingContract.UiEffect) {
        // Both effect types shown are handled. If the log-off dialog is closed without its button,
        // the user stays on this screen.
        when (value) {
            is ProfileSettingContract.UiEffect.OnLogOffSuccess -> {
                AppDialogManager.show {
                    LogOffSuccessDialog(
                        onClick = {
                            AppDialogManager.dismiss()
                            externalNavigator.navigateToMain()
                        },
                        onDismiss = {
                            AppDialogManager.dismiss()
                        }
                    )
                }
            }

            is ProfileSettingContract.UiEffect.OnLogOutSuccess -> {
                navigator.navigateUp()
            }
        }
    }
}

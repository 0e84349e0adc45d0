/*
 * Collects logout UI effects from a flow and turns each one into navigation or a dialog. A
 * successful logout goes straight to the login screen. A forced logout shows a dialog. Its first
 * callback dismisses the dialog, navigates to the main screen and then passes OnForceLogOutEnd
 * through handleLogOutIntent with the held view model and scope. Its second callback only
 * dismisses the dialog.
 */
package com.syverio.main

import com.syverio.design.dialog.AppDialogManager
import com.syverio.main.nav.AppExternalNavigator
import com.syverio.runtime.auth.LogoutContract
import com.syverio.runtime.auth.LogoutViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class LogoutEffectCollector(
    private val appExternalNavigator: AppExternalNavigator,
    private val logoutVM: LogoutViewModel,
    private val scope: CoroutineScope,
) : FlowCollector<LogoutContract.UiEffect> {

    override suspend fun emit(effect: LogoutContract.UiEffect) {
        when (effect) {
            LogoutContract.UiEffect.LogoutSuccess -> {
                appExternalNavigator.navigateToLogin()
            }

            LogoutContract.UiEffect.ForceLogout -> {
                AppDialogManager.show {
                    ForceLogoutDialog(
                        {
                            AppDialogManager.dismiss()
                            appExternalNavigator.navigateToMain()
                            // The end-of-force-logout intent is sent only from the first callback,
                            // after the dialog is gone and navigation has started, so dismissing
                            // via the second callback never reports it.
                            handleLogOutIntent(
                                logoutVM,
                                scope,
                                LogoutContract.UiIntent.OnForceLogOutEnd
                            )
                        },
                        {
                            AppDialogManager.dismiss()
                        }
                    )
                }
            }
        }
    }
}

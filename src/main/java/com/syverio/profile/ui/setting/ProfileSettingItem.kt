/*
 * Renders, as an extension on LazyItemScope, a logout button and an account-cancellation link.
 * Each one opens its own dialog through AppDialogManager. The logout dialog gets the view model
 * and scope directly. The cancellation dialog's confirm sends the LogOff intent and then
 * dismisses. Nothing is drawn when the navigation arguments say the user is not logged in.
 */
package com.syverio.profile.ui.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.dialog.AppDialogManager
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import kotlinx.coroutines.CoroutineScope

/**
 * Logout and account-cancellation actions, shown at the end of the settings list only for logged-in users.
 */
class ProfileSettingItem(
    private val navArgs: ProfileSettingScreenNavArgs,
    private val vm: ProfileSettingVM,
    private val scope: CoroutineScope,
) {

    /**
     * As an operator extension member, this needs a LazyItemScope receiver in scope, so it can
     * only be called inside a lazy-list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // The early return skips the leading spacer too, so logged-out users get no extra gap at
        // the list's end.
        if (navArgs.isLogin.not()) return
        Spacer(modifier = Modifier.height(48.dp))

        // Navigation-bar padding keeps both actions clear of the system bar at the bottom of the
        // list.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .background(Color(0xFFF7F7F7), RoundedCornerShape(12.dp))
                    .debounceClick(onClick = {
                        AppDialogManager.show {
                            // Unlike the cancellation dialog below, no confirm or cancel callbacks
                            // are passed here, only vm and scope.
                            LogOutDialogContent(vm, scope)
                        }
                    }),
                contentAlignment = Alignment.TopStart
            ) {
                AppText(
                    text = "退出登录",
                    modifier = Modifier.align(Alignment.Center),
                    color = colorThemeWhiteText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            Spacer(Modifier.height(16.dp))
            AppText(
                text = "注销账号",
                modifier = Modifier
                    .fillMaxWidth()
                    .debounceClick(onClick = {
                        AppDialogManager.show {
                            // Confirm sends the LogOff intent through vm on scope and then
                            // dismisses the dialog, while cancel only dismisses and sends nothing.
                            LogOffDialog(
                                onConfirm = {
                                    vm.sendUiIntent(scope) { ProfileSettingContract.UiIntent.LogOff }
                                    AppDialogManager.dismiss()
                                },
                                onCancel = {
                                    AppDialogManager.dismiss()
                                }
                            )
                        }
                    }),
                color = Color(0xFFE63D3D),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            // This spacing sits below the cancellation link but above the navigation-bar inset,
            // because that padding is on the enclosing Column.
            Spacer(Modifier.height(24.dp))
        }
    }
}

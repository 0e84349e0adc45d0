/*
 * Builds the settings rows of the profile screen as one composable item for a lazy list. Each row
 * opens a screen through the destinations navigator, opens an external route, or shows a dialog
 * through AppDialogManager. The rows read the current user info from the held UI state when
 * clicked. The clear-cache row both displays and resets the cacheSize state that the caller passes
 * in and owns.
 */
package com.syverio.profile.ui.setting

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.AppUtils
import com.syverio.design.dialog.AppDialogManager
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.generated.profile.destinations.ProfileEditScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.ProfileFeedbackScreenDestination
import com.ramcosta.composedestinations.generated.profile.destinations.ProfileVersionScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

internal class ProfileSettingItems(
    private val navigator: DestinationsNavigator,
    private val uiState: State<ProfileSettingContract.UiState>,
    private val externalNavigator: IAppExternalNavigator,
    private val context: Context,
    private val cacheSize: MutableState<String>,
) {

    /**
     * This is an extension on LazyItemScope, so it can only be called inside a lazy list item, on
     * an instance of this class.
     */
    @Composable
    fun LazyItemScope.Content() {
        //core setting part
        Spacer(modifier = Modifier.height(36.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The image and nickname are read when the row is clicked, not when it is composed, so
            // the edit screen gets the latest values. If user info is null, empty strings are
            // passed instead.
            SettingItem("编辑资料", onClick = {
                val userImage = uiState.value.userInfo?.userImage.orEmpty()
                val nickName = uiState.value.userInfo?.nickName.orEmpty()
                navigator.navigate(
                    ProfileEditScreenDestination(
                        imgUrl = userImage,
                        nickName = nickName
                    )
                )
            })
            SettingItem("青少年模式", onClick = {
                externalNavigator.navigateToTeenager()
            })
            // The tracking event is sent after navigation is requested, as an Action count under
            // the "profile" category.
            SettingItem("反馈", onClick = {
                navigator.navigate(
                    ProfileFeedbackScreenDestination
                )
                TrackManager.getInstance()
                    .track(CountType.Action, "profile", "account_customer_click")
            })
            SettingItem("用户协议", onClick = {
                externalNavigator.navigateToUserAgreement()
            })
            SettingItem("隐私政策", onClick = {
                externalNavigator.navigateToPrivacy()
            })
            // The subtitle reads cacheSize.value, so writing to it in the confirm handler
            // recomposes this row with the new text.
            SettingItem("清除缓存", onClick = {
                AppDialogManager.show {
                    ClearCacheDialog(
                        onConfirm = {
                            clearCache(context)
                            cacheSize.value = "0B"
                            AppDialogManager.dismiss()
                        },
                        onCancel = {
                            AppDialogManager.dismiss()
                        }
                    )
                }
            }, subtitle = cacheSize.value)
            // The subtitle is the app version name returned by AppUtils.
            SettingItem("版本", onClick = {
                navigator.navigate(ProfileVersionScreenDestination)
            }, subtitle = AppUtils.getAppVersionName())
        }
    }
}

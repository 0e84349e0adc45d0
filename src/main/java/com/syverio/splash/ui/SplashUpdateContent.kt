/*
 * Draws the forced-update dialog body for the splash screen: a title, the server-supplied update
 * message and a button that opens this app's store listing. The message comes from a ShowUpdate
 * navigation state. When no installed activity can handle the store link, a short toast is shown
 * instead.
 */
package com.syverio.splash.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.common.util.AppToaster
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText

class SplashUpdateContent(
    private val navigationState: SplashVM.SplashNavigationState,
    private val context: Context
) {

    /**
     * Precondition: navigationState must be ShowUpdate, since the cast throws ClassCastException
     * for any other state; inside the with block, msg is that state's message.
     */
    @Composable
    fun Content() = with(navigationState as SplashVM.SplashNavigationState.ShowUpdate) {
        val modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 160.dp)

        // The minimum 160dp height minus 24dp top and 16dp bottom padding leaves at least 120dp for the
        // title, spacers, message and button; the column grows for longer messages.
        Column(
            modifier = modifier
                .padding(
                    top = 24.dp,
                    bottom = 16.dp
                )
                .padding(
                    horizontal = 24.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppText(
                text = "版本更新",
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                color = colorThemeWhiteText
            )
            // The two 13dp spacers keep equal gaps above and below the message.
            Spacer(modifier = Modifier.height(13.dp))
            // The message has no line limit of its own; the column grows to fit it.
            AppText(
                text = msg,
                fontSize = 12.sp,

                color = colorThemeWhiteText,
                maxLines = Int.MAX_VALUE
            )
            Spacer(modifier = Modifier.height(13.dp))
            // A 38dp box with a 9dp rounded background serves as the button, and its click handler
            // is remembered per context so recomposition does not rebuild it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(38.dp)
                    .background(colorThemeWhiteButtonBG, shape = RoundedCornerShape(9.dp))
                    .debounceClick(
                        onClick = remember(context) {
                            {
                                try {
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    val uri = Uri.parse("market://details?id=${context.packageName}")
                                    intent.data = uri
                                    context.startActivity(intent)
                                } catch (e: ActivityNotFoundException) {
                                    AppToaster.showShort("无法跳转应用市场，请手动前往更新！")
                                }
                            }
                        }
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The label is centred by its own align modifier, which overrides the box's
                // TopStart content alignment for this child.
                AppText(
                    text = "立即更新",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = colorThemeWhiteText,
                    modifier = Modifier
                        .align(Alignment.Center)
                )
            }
        }
    }
}

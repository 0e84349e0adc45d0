package com.syverio.profile.ui.mine

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.ColorThemeWhiteButtonBG
import com.syverio.design.theme.ColorThemeWhiteText
import com.syverio.design.utils.CountDownState
import com.syverio.designsys.text.AppText
import com.syverio.model.user.VipProductResp

@Composable
fun RetainDialog(
    product: VipProductResp,
    time: Int,
    countDownState: CountDownState,
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Close the dialog once the countdown has finished.
    LaunchedEffect(countDownState) {
        // The effect is keyed on the state, so it reruns on every change; a state already Finished
        // at first composition closes the dialog at once.
        if (countDownState is CountDownState.Finished) {
            onDismissRequest()
        }
    }

    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(true, false, false),
    ) {
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(contentAlignment = Alignment.TopCenter) {
                // This image sets the Box's size; the overlaid column has no size of its own.
                Image(painter = painterResource(R.drawable.bg_retain_dialog), contentDescription = null)
                // The 156.dp offset places the text over the background image's artwork, so both
                // must change together.
                Column(
                    modifier = Modifier.padding(top = 156.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    AppText(
                        text = product.itemName,
                        color = Color.Black,
                        fontSize = 20.sp,
                    )
                    Spacer(modifier = Modifier.height(30.dp))
                    AppText(
                        text = "${product.itemPrice}元",
                        color = ColorThemeWhiteText,
                        fontSize = 48.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Image(painter = painterResource(R.drawable.ic_text_only_left), contentDescription = null)
                    Spacer(modifier = Modifier.height(21.dp))
                    // A negative remaining time is clamped to 0 so the countdown never shows below
                    // zero.
                    RetainTimeView(time.coerceAtLeast(0))
                    Spacer(modifier = Modifier.height(41.dp))
                    Box(
                        modifier =
                            Modifier
                                .size(250.dp, 48.dp)
                                .background(
                                    ColorThemeWhiteButtonBG,
                                    RoundedCornerShape(10.dp),
                                ).debounceClick(onClick = {
                                    onConfirm()
                                }),
                        contentAlignment = Alignment.Center,
                    ) {
                        AppText(
                            text = "立即抢购",
                            color = ColorThemeWhiteText,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
            // The close icon calls the same callback as back press and the finished countdown.
            Image(
                painter = painterResource(R.drawable.ic_circle_close_white),
                contentDescription = null,
                modifier =
                    Modifier.debounceClick(onClick = {
                        onDismissRequest()
                    }),
            )
        }
    }
}

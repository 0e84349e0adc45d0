package com.syverio.profile.ui.mine

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.dialog.AppAlertDialog
import com.syverio.design.dialog.AppButtonStyle
import com.syverio.design.dialog.AppDialogStyle
import com.syverio.design.theme.ColorThemeWhiteButtonBG
import com.syverio.design.theme.ColorThemeWhiteText
import com.syverio.design.theme.ColorThemeWhiteTextSpecial
import com.syverio.design.utils.AnnotatedStringType
import com.syverio.design.utils.CountDownState
import com.syverio.design.utils.addClickableText
import com.syverio.model.user.VipProductResp

@Composable
fun AgreePrivacyDialog(
    onClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The positive button is the only path that calls onClick. Declining goes to onDismissRequest,
    // so callers must treat that as consent not given.
    AppAlertDialog(
        positiveButtonStyle = AppButtonStyle.DEFAULT.copy(
            "同意",
            backgroundColor = ColorThemeWhiteButtonBG
        ),
        negativeButtonStyle = AppButtonStyle.CANCEL.copy(
            textColor = Color(0xFF333333)
        ),
        dialogStyle = AppDialogStyle.FixWidth.copy(cornerRadius = 28),
        onPositiveClicked = onClick,
        onNegativeClicked = onDismissRequest,
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This inner Column also receives the caller's modifier, so anything passed in applies
            // at both levels.
            Column(
                modifier = modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(36.dp))
                LinkClickText(
                    createDialogLinkAnnotatedString(),
                    size = 14.sp,
                    align = TextAlign.Center,
                    onLinkClick = onLinkClick
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Segments are appended in order, so the call order here is the reading order of the sentence.
 */
fun createLoginAnnotatedString(): AnnotatedString {
    val normalTextColor = Color(0xFFA9A696)
    val linkTextColor = Color(0xFF0B6CFF)
    return buildAnnotatedString {
        addClickableText(
            AnnotatedStringType.Normal("开通前请阅读"),
            normalTextColor
        )
        addClickableText(
            AnnotatedStringType.Link("vip", "会员服务协议"),
            linkTextColor
        )
        addClickableText(
            AnnotatedStringType.Normal("及"),
            normalTextColor
        )
        addClickableText(
            AnnotatedStringType.Link("agreement", "用户协议"),
            linkTextColor
        )
        addClickableText(
            AnnotatedStringType.Normal("和"),
            normalTextColor
        )
        addClickableText(
            AnnotatedStringType.Link("privacy", "隐私协议"),
            linkTextColor
        )
    }
}

/**
 * This is kept private because only AgreePrivacyDialog shows it, using the white-theme colours.
 */
private fun createDialogLinkAnnotatedString(): AnnotatedString {
    return buildAnnotatedString {
        addClickableText(
            AnnotatedStringType.Normal("如需购买，请同意"),
            ColorThemeWhiteText
        )
        // The tags "vip", "agreement" and "privacy" are the same as in createLoginAnnotatedString.
        // Any onLinkClick handler keyed on them serves both texts, so rename them in both places
        // together.
        addClickableText(
            AnnotatedStringType.Link("vip", "会员服务协议"),
            ColorThemeWhiteTextSpecial
        )
        // The newline ends the first line after the first link, so the centred text always breaks
        // before "用户协议" whatever the dialog width.
        addClickableText(
            AnnotatedStringType.Normal("及\n"),
            ColorThemeWhiteText
        )
        addClickableText(
            AnnotatedStringType.Link("agreement", "用户协议"),
            ColorThemeWhiteTextSpecial
        )
        addClickableText(
            AnnotatedStringType.Normal("及"),
            ColorThemeWhiteText
        )
        addClickableText(
            AnnotatedStringType.Link("privacy", "隐私协议"),
            ColorThemeWhiteTextSpecial
        )
    }
}

@Preview
@Composable
private fun RetainDialogPreView() {
    // The preview uses a default VipProductResp and a running countdown.
    RetainDialog(
        vipProductResp = VipProductResp(),
        payClock = 900,
        countDownState = CountDownState.Running,
        onDismissRequest = {},
        onPayClick = {}
    )
}

@Preview
@Composable
private fun ProfileItemPreView() {
    ProfileItem(title = "设置", onClick = {})
}

/*
 * Shows an alert that asks the user to agree to the membership service, user and privacy
 * agreements before purchasing. AgreePrivacyDialog wraps AppAlertDialog, passing its button click
 * to onClick and dismissal to onDismissRequest. It fills the dialog body with text built by
 * createDialogLinkAnnotatedString, which LinkClickText renders with the onLinkClick callback, so
 * the caller decides what each agreement link opens.
 */
package com.syverio.profile.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.dialog.AppAlertDialog
import com.syverio.design.dialog.AppButtonStyle
import com.syverio.design.dialog.AppDialogStyle
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteTextSpecial
import com.syverio.design.utils.AnnotatedStringType
import com.syverio.design.utils.addClickableText
import com.syverio.profile.ui.mine.LinkClickText

@Composable
fun AgreePrivacyDialog(
    onClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The confirm button is relabeled 同意 (agree) on the white-theme button color, the cancel
    // button keeps its preset style but with dark gray text, and the fixed-width dialog gets a
    // horizontal padding of 28.
    AppAlertDialog(
        confirmButtonStyle = AppButtonStyle.DEFAULT.copy(
            text = "同意",
            buttonColor = colorThemeWhiteButtonBG
        ),
        cancelButtonStyle = AppButtonStyle.CANCEL.copy(textColor = Color(0xFF333333)),
        dialogStyle = AppDialogStyle.FixWidth.copy(horizontalPadding = 28),
        onBtnClick = onClick,
        onDismissRequest = onDismissRequest,
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 36 dp spacer above and the 16 dp spacer below the text give the body its
                // vertical padding.
                Spacer(modifier = Modifier.height(36.dp))
                LinkClickText(
                    createDialogLinkAnnotatedString(),
                    fontSize = 14.sp,
                    align = TextAlign.Center,
                    onLinkClick = onLinkClick
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * 弹窗中带协议链接的文字
 */
private fun createDialogLinkAnnotatedString(): AnnotatedString {
    // Segments are appended in reading order: plain text uses the normal color, and each agreement
    // link uses the special color plus a tag that identifies it.
    return buildAnnotatedString {
        addClickableText(AnnotatedStringType.Normal("如需购买，请同意"), colorThemeWhiteText)
        // The tag "vip" marks the membership service agreement link.
        addClickableText(
            AnnotatedStringType.Link("vip", "会员服务协议"),
            colorThemeWhiteTextSpecial
        )
        // The newline ends the first line after the membership link, so the user and privacy
        // agreement links sit together on a second, centered line.
        addClickableText(AnnotatedStringType.Normal("及\n"), colorThemeWhiteText)
        addClickableText(
            AnnotatedStringType.Link("agreement", "用户协议"),
            colorThemeWhiteTextSpecial
        )
        addClickableText(AnnotatedStringType.Normal("及"), colorThemeWhiteText)
        addClickableText(
            AnnotatedStringType.Link("privacy", "隐私协议"),
            colorThemeWhiteTextSpecial
        )
    }
}

/*
 * Shows a consent dialog whose message is a single annotated string built from plain spans and
 * link spans, then passes the user's choice back to the caller. Link spans carry the annotation
 * tags defined below. Each dialog callback dismisses through AppDialogManager before running the
 * caller's lambda, so quitting and accepting both close the dialog.
 */
package com.syverio.businessui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign

import com.syverio.design.dialog.AppAlertDialog
import com.syverio.design.dialog.AppDialogManager
import com.syverio.design.theme.color33
import com.syverio.design.theme.color818181
import com.syverio.design.theme.colorPrimary
import com.syverio.design.utils.addClickableText
import com.syverio.design.utils.AnnotatedStringType

/**
 * Tags that mark the two link spans in the message; each names a different link.
 */
private const val AUTH_ANNOTATION_AGREEMENT = "agreement"
private const val AUTH_ANNOTATION_PRIVACY = "privacy"

@Composable
fun AppPrivacyDialog(
    onQuit: () -> Unit, onAccept: () -> Unit
) {
    // Spans are appended in reading order: intro, agreement link, connector, privacy link, closing
    // paragraph. Links use colorPrimary and the closing text uses color818181 instead of color33.
    val text = buildAnnotatedString {
        addClickableText(
            AnnotatedStringType.Normal(text = "欢迎使用有料比分，我们非常重视您的个人信息和隐私保护。在您使用我们的服务之前，请仔细阅读"),
            color = color33
        )
        addClickableText(AnnotatedStringType.Link(AUTH_ANNOTATION_AGREEMENT, "有料比分服务协议"), color = colorPrimary)
        addClickableText(AnnotatedStringType.Normal(text = "和"), color = color33)
        addClickableText(AnnotatedStringType.Link(AUTH_ANNOTATION_PRIVACY, "有料比分隐私政策"), color = colorPrimary)
        addClickableText(
            AnnotatedStringType.Normal(text = "，我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务。\n\n如您同意此政策，请点击“同意”并开始使用我们的产品和服务，我们尽全力保护您的个人信息安全。"),
            color = color818181
        )
    }
    // Closing from outside and cancel dismiss and call onQuit; confirm dismisses and calls onAccept.
    AppAlertDialog(title = "用户协议及隐私政策",
        message = text,
        messageTextAlign = TextAlign.Start,
        onDismissRequest = { AppDialogManager.dismiss(); onQuit() },
        onDismiss = { AppDialogManager.dismiss(); onQuit() },
        onConfirm = { AppDialogManager.dismiss(); onAccept() })
}

@Composable
private fun Preview() {
    // Composes AppDialogManager's host next to the dialog, with no-op lambdas for quit and accept.
    AppDialogManager.AppDialogHost()
    AppPrivacyDialog({}, {})
}

/*
 * Builds the login consent line shown by PrivacyPolicyText as plain text and link segments,
 * appended in order, with each link tagged by one of the constants below. AuthPrivacyPolicyText
 * passes the checkbox state and both callbacks through unchanged. It rebuilds the text from
 * isOneKeyLogin on each composition. onLinkClick takes a tag String, which callers can compare
 * with these constants.
 */
package com.syverio.auth.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import com.syverio.businessui.privacypolicy.PrivacyPolicyText
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteTextSpecial
import com.syverio.design.utils.AnnotatedStringType
import com.syverio.design.utils.addClickableText

/**
 * These tags identify the link segments, and the one-key tag is only added when isOneKeyLogin is
 * true.
 */
internal const val AUTH_ANNOTATION_TY_AGREEMENT = "tyAgreement"
internal const val AUTH_ANNOTATION_AGREEMENT = "agreement"
internal const val AUTH_ANNOTATION_PRIVACY = "privacy"

@Composable
internal fun AuthPrivacyPolicyText(
    checked: Boolean,
    isOneKeyLogin: Boolean,
    modifier: Modifier = Modifier,
    onLinkClick: (tag: String) -> Unit,
    onCheckedChange: (checked: Boolean) -> Unit,
) {
    PrivacyPolicyText(
        isChecked = checked,
        annotatedText = createLoginAnnotatedString(isOneKeyLogin),
        modifier = modifier,
        onLinkClick = onLinkClick,
        onCheckedChange = onCheckedChange
    )
}

/**
 * Segment order sets reading order, giving six segments when isOneKeyLogin is true and four
 * otherwise.
 */
private fun createLoginAnnotatedString(isOneKeyLogin: Boolean): AnnotatedString {
    val annotatedString = buildAnnotatedString {
        addClickableText(
            string = AnnotatedStringType.Normal("登录即代表您同意"),
            color = colorThemeWhiteText,
        )

        // One-key login additionally requires the carrier's account agreement
        if (isOneKeyLogin) {
            addClickableText(
                string = AnnotatedStringType.Link(
                    tag = AUTH_ANNOTATION_TY_AGREEMENT,
                    text = "天翼账号服务与协议"
                ),
                color = colorThemeWhiteTextSpecial,
            )

            addClickableText(
                string = AnnotatedStringType.Normal("以及"),
                color = colorThemeWhiteText,
            )
        }

        // This link is added in both modes, so the user agreement and privacy links are always
        // present.
        addClickableText(
            string = AnnotatedStringType.Link(
                tag = AUTH_ANNOTATION_AGREEMENT,
                text = "用户协议"
            ),
            color = colorThemeWhiteTextSpecial,
        )

        addClickableText(
            string = AnnotatedStringType.Normal("与"),
            color = colorThemeWhiteText,
        )

        addClickableText(
            string = AnnotatedStringType.Link(
                tag = AUTH_ANNOTATION_PRIVACY,
                text = "隐私协议"
            ),
            color = colorThemeWhiteTextSpecial,
        )
    }
    return annotatedString
}

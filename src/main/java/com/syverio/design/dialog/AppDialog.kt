/*
 * Builds the app's Compose dialogs and the functions that open them through AppDialogManager.
 * AppDialog wraps the platform Dialog in a rounded, colored box whose width comes from
 * AppDialogStyle. The alert and input dialogs render inside it, while the loading dialog uses
 * Dialog directly. The title/message alert overloads delegate to the ColumnScope overload, which
 * draws the content, a divider and one or two equal-width buttons. The show helpers pass a
 * composable lambda to AppDialogManager.show and wrap each button callback so the caller's
 * callback runs first and AppDialogManager.dismiss() runs after it.
 */
package com.syverio.design.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.syverio.design.loading.AppLoadingIndicator
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.MainAppTheme
import com.syverio.designsys.text.AppText

/**
 * Back-press and outside-tap dismissal follow the style flags, and either one only calls
 * onDismissRequest, so whether the dialog actually closes depends on that callback. The caller's
 * modifier goes on the outer Box ahead of the size, clip and background steps.
 */
@Composable
fun AppDialog(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    style: AppDialogStyle = AppDialogStyle.DEFAULT,
    content: @Composable () -> Unit
) {
    // usePlatformDefaultWidth = false lifts the platform's default dialog width limit, so the
    // width chosen by the Box below is the width the window gets.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = style.dismissOnBackPress,
            dismissOnClickOutside = style.dismissOnClickOutside,
            usePlatformDefaultWidth = false
        ),
    ) {
        // fixedWidth chooses between an exact width in dp and the full window width minus
        // horizontal padding on each side.
        if (style.fixedWidth) {
            Box(
                modifier = modifier
                    .width(style.width.dp)  // 固定宽度
                    .clip(RoundedCornerShape(style.corner.dp))  // 圆角
                    .background(style.backgroundColor),        // 背景
                contentAlignment = Alignment.TopStart  // 内容布局方式
            ) {
                content()
            }
        } else {
            // Padding comes before fillMaxWidth and clip, so the inset lies outside the rounded
            // background. For example, a 360dp window with horizontalPadding 24 gives a 312dp
            // card. The clip must come before background, or the background would paint square
            // corners.
            Box(
                modifier = modifier
                    .padding(horizontal = style.horizontalPadding.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(style.corner.dp))  // 圆角
                    .background(style.backgroundColor),        // 背景
                contentAlignment = Alignment.TopStart  // 内容布局方式
            ) {
                content()
            }
        }
    }
}

/**
 * Places caller content above a row of two equal buttons styled by AppButtonStyle and sized by
 * dialogStyle. The cancel button calls onDismissRequest, which defaults to
 * AppDialogManager.dismiss(), so cancel shares its path with back and outside-tap dismissal. The
 * confirm button only calls onBtnClick and does not close anything itself.
 */
@Composable
fun AppAlertDialog(
    confirmButtonStyle: AppButtonStyle = AppButtonStyle.DEFAULT,
    cancelButtonStyle: AppButtonStyle = AppButtonStyle.CANCEL,
    dialogStyle: AppDialogStyle = AppDialogStyle.DEFAULT,
    onBtnClick: () -> Unit,
    onDismissRequest: () -> Unit = {
        AppDialogManager.dismiss()
    },
    content: @Composable () -> Unit
) {
    AppDialog(
        style = dialogStyle,
        onDismissRequest = onDismissRequest
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Content sits at the top with no padding of its own, so any inset around it has to
            // come from the caller.
            content()
            // The row height is fixed to btnHeight and the horizontal padding sits inside it. The
            // width left after the padding and the inner spacer is split evenly by the weight(1f)
            // buttons. For example, a 300dp row with btnHorizontalPadding 16 and btnInnerPadding
            // 12 leaves 256dp, or 128dp per button.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dialogStyle.btnHeight.dp)
                    .padding(horizontal = dialogStyle.btnHorizontalPadding.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The background takes the button shape directly instead of clipping, so only the
                // fill is rounded while the clickable area stays the Box's rectangle.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .background(
                            cancelButtonStyle.buttonColor,
                            RoundedCornerShape(cancelButtonStyle.buttonCorner.dp)
                        )
                        .debounceClick(onClick = onDismissRequest),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The cancel label uses AppText and the confirm label uses material Text. Both
                    // center themselves through align(Alignment.Center), because the Box's
                    // contentAlignment is TopStart.
                    AppText(
                        text = cancelButtonStyle.text,
                        modifier = Modifier.align(Alignment.Center),
                        color = cancelButtonStyle.textColor,
                        fontSize = cancelButtonStyle.textSize.sp,
                        fontWeight = cancelButtonStyle.fontWeight
                    )
                }
                Spacer(Modifier.width(dialogStyle.btnInnerPadding.dp))
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .background(
                            confirmButtonStyle.buttonColor,
                            RoundedCornerShape(confirmButtonStyle.buttonCorner.dp)
                        )
                        .debounceClick(onClick = onBtnClick),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = confirmButtonStyle.text,
                        modifier = Modifier.align(Alignment.Center),
                        color = confirmButtonStyle.textColor,
                        fontSize = confirmButtonStyle.textSize.sp,
                        fontWeight = confirmButtonStyle.fontWeight
                    )
                }
            }
            // The only gap below the buttons is btnBottomPadding. No gap is added between the
            // content and the row, so the spacing above the buttons is up to the content.
            Spacer(Modifier.height(dialogStyle.btnBottomPadding.dp))
        }
    }
}

/**
 * No style is passed to AppDialog, so AppDialogStyle.DEFAULT always applies. Content runs in a
 * ColumnScope with 16dp/20dp padding and centered horizontal alignment, so its items are centered
 * unless they align themselves. A null dismissButton removes both the dismiss button and its
 * divider, which leaves the confirm button the whole row width.
 */
@Composable
fun AppAlertDialog(
    confirmButton: String = "确认",
    confirmButtonStyle: AppButtonStyle = AppButtonStyle.DEFAULT,
    onConfirm: () -> Unit,
    dismissButton: String? = "取消",
    dismissButtonStyle: AppButtonStyle = AppButtonStyle.CANCEL,
    onDismiss: () -> Unit,
    onDismissRequest: () -> Unit = { AppDialogManager.dismiss() },
    content: @Composable ColumnScope.() -> Unit,
) {
    AppDialog(
        onDismissRequest = onDismissRequest,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                content()
            }

            HorizontalDivider(
                thickness = 0.5.dp,
                color = Color(0xFFD1D1D6)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The let block emits the dismiss Box and the divider together, so they appear or
                // vanish as a pair.
                dismissButton?.let {
                    // debounceClick is applied before the padding, so the 12dp vertical padding
                    // lies inside the tappable bounds. This button calls onDismiss rather than
                    // onDismissRequest, so the button and back/outside dismissal can behave
                    // differently.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .debounceClick(onClick = onDismiss)
                            .padding(vertical = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            it,
                            color = dismissButtonStyle.textColor,
                            fontSize = dismissButtonStyle.textSize.sp,
                            fontWeight = dismissButtonStyle.fontWeight
                        )
                    }
                    // A VerticalDivider with 0.5dp width and a fixed 48dp height is drawn as a
                    // vertical separator. Its height is not taken from the buttons' measured
                    // height.
                    VerticalDivider(
                        color = Color(0xFFD1D1D6),
                        modifier = Modifier
                            .width(0.5.dp)
                            .height(48.dp)
                    )
                }

                // The confirm Box is always shown. With a dismiss button present, the equal
                // weights give each button half of the width left after the 0.5dp divider.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .debounceClick(onClick = onConfirm)
                        .padding(vertical = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        confirmButton,
                        color = confirmButtonStyle.textColor,
                        fontSize = confirmButtonStyle.textSize.sp,
                        fontWeight = confirmButtonStyle.fontWeight
                    )
                }
            }
        }
    }
}

/**
 * 通用 Dialog（通过 Dialog onDismissRequest 控制关闭）
 */
@Composable
fun AppAlertDialog(
    title: String,
    message: String? = null,
    messageTextAlign: TextAlign = TextAlign.Center,
    confirmButton: String = "确认",
    confirmButtonStyle: AppButtonStyle = AppButtonStyle.DEFAULT,
    onConfirm: () -> Unit,
    dismissButton: String? = "取消",
    dismissButtonStyle: AppButtonStyle = AppButtonStyle.CANCEL,
    onDismiss: () -> Unit,
    onDismissRequest: () -> Unit = { AppDialogManager.dismiss() },
) {
    // Delegates to the ColumnScope overload, passing every button argument through unchanged. The
    // title and optional message become its centered content.
    AppAlertDialog(
        confirmButton = confirmButton,
        confirmButtonStyle = confirmButtonStyle,
        onConfirm = onConfirm,
        dismissButton = dismissButton,
        dismissButtonStyle = dismissButtonStyle,
        onDismiss = onDismiss,
        onDismissRequest = onDismissRequest
    ) {
        // The title is always composed, even when empty, in black 16sp semibold text.
        Text(
            title,
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center
        )
        // A null message and an empty message both skip the 8dp spacer and the message text, so a
        // title-only dialog has no extra gap. messageTextAlign only has a visible effect on
        // multi-line messages, because this Text wraps its width inside a centered column.
        if (!message.isNullOrEmpty()) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = message, color = Color.Gray,
                fontSize = 14.sp,
                textAlign = messageTextAlign
            )
        }
    }
}

/**
 * Uses the same layout as the String-message overload, but takes an AnnotatedString message so
 * spans can style parts of it. Kotlin picks between the two overloads by the static type of the
 * message argument.
 */
@Composable
fun AppAlertDialog(
    title: String,
    message: AnnotatedString? = null,
    messageTextAlign: TextAlign = TextAlign.Center,
    confirmButton: String = "确认",
    confirmButtonStyle: AppButtonStyle = AppButtonStyle.DEFAULT,
    onConfirm: () -> Unit,
    dismissButton: String? = "取消",
    dismissButtonStyle: AppButtonStyle = AppButtonStyle.CANCEL,
    onDismiss: () -> Unit,
    onDismissRequest: () -> Unit = { AppDialogManager.dismiss() },
) {
    AppAlertDialog(
        confirmButton = confirmButton,
        confirmButtonStyle = confirmButtonStyle,
        onConfirm = onConfirm,
        dismissButton = dismissButton,
        dismissButtonStyle = dismissButtonStyle,
        onDismiss = onDismiss,
        onDismissRequest = onDismissRequest
    ) {
        Text(
            title,
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center
        )
        // isNullOrEmpty applies because AnnotatedString is a CharSequence, so an AnnotatedString
        // with no characters is treated like null.
        if (!message.isNullOrEmpty()) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = message, color = Color.Gray,
                fontSize = 14.sp,
                textAlign = messageTextAlign
            )
        }
    }
}

/**
 * Draws a spinner in a rounded tile above the message. Back presses reach onDismissRequest but
 * outside taps do not, and with the default empty callback a back press changes nothing.
 * usePlatformDefaultWidth keeps its default here, so unlike AppDialog the platform width limit
 * applies.
 */
@Composable
fun AppLoadingDialog(
    message: String = "加载中...",
    onDismissRequest: () -> Unit = {},
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .wrapContentSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 24dp indicator sits in a 50dp tile, leaving 13dp on each side. The tile's
                // fill uses its own 10dp shape.
                Box(
                    modifier = Modifier
                        .size(50.dp)
                        .background(Color(0xFFE5E5EA), RoundedCornerShape(10.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    AppLoadingIndicator(
                        modifier = Modifier.size(24.dp),
                        color = Color(0xFF8E8E93),
                        strokeWidth = 3f
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = message,
                    color = Color.Gray,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Keeps the typed text in local state seeded from initialValue and hands it to onConfirm when
 * confirm is tapped. Unlike the alert overloads, onDismissRequest has no default here.
 * dismissButton is non-null, so both buttons and the divider are always shown.
 */
@Composable
fun AppInputDialog(
    title: String,
    message: String? = null,
    hint: String = "",
    initialValue: String = "",
    confirmButton: String = "确认",
    confirmButtonStyle: AppButtonStyle = AppButtonStyle.DEFAULT,
    onConfirm: (String) -> Unit,
    dismissButton: String = "取消",
    dismissButtonStyle: AppButtonStyle = AppButtonStyle.CANCEL,
    onDismiss: () -> Unit,
    onDismissRequest: () -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text,
    maxLength: Int = Int.MAX_VALUE
) {
    // remember has no key, so if initialValue changes while the dialog stays composed, the field
    // is not reset.
    var inputText by remember { mutableStateOf(initialValue) }

    AppDialog(
        onDismissRequest = onDismissRequest,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                if (!message.isNullOrEmpty()) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = message,
                        color = Color.Gray,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center,
                    )
                }
                Spacer(Modifier.height(16.dp))
                // An edit longer than maxLength is rejected whole rather than cut. For example,
                // with maxLength 4 and text abc, pasting de produces abcde, which is dropped, and
                // the field stays abc. The default Int.MAX_VALUE accepts any length. No
                // keyboardActions are set, so the Done key does not call onConfirm. The
                // transparent indicators hide the underline in every state, leaving the white
                // 8dp-clipped container to mark the field.
                TextField(
                    value = inputText,
                    onValueChange = {
                        if (it.length <= maxLength) {
                            inputText = it
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp)),
                    placeholder = {
                        Text(text = hint)
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = keyboardType,
                        imeAction = ImeAction.Done,
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        disabledContainerColor = Color.White,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )
            }
            HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFD1D1D6))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .debounceClick { onDismiss() }
                        .padding(vertical = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The labels here use a fixed 16sp and take only color and weight from the
                    // button styles, unlike the alerts, which also use textSize.
                    Text(
                        dismissButton,
                        color = dismissButtonStyle.textColor,
                        fontSize = 16.sp,
                        fontWeight = dismissButtonStyle.fontWeight
                    )
                }
                // The 0.5dp thickness matches the 0.5dp width, so the line fills its slot between
                // the weighted buttons.
                VerticalDivider(
                    modifier = Modifier
                        .width(0.5.dp)
                        .height(48.dp),
                    thickness = 0.5.dp,
                    color = Color(0xFFD1D1D6)
                )
                // inputText is read when the tap happens, so onConfirm receives the latest
                // accepted edit.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .debounceClick { onConfirm(inputText) }
                        .padding(vertical = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        confirmButton,
                        color = confirmButtonStyle.textColor,
                        fontSize = 16.sp,
                        fontWeight = confirmButtonStyle.fontWeight
                    )
                }
            }
        }
    }
}

/**
 * Composes the String-message alert with the default button labels and no-op callbacks inside
 * MainAppTheme.
 */
@Composable
private fun Previwer() {

    MainAppTheme {
        AppAlertDialog(
            title = "删除账户",
            message = "确定要删除当前账户吗？\n此操作不可恢复",
            onConfirm = {},
            onDismiss = {}
        )
    }
}

// ====================== Show Helpers ======================
fun showAppAlertDialog(
    title: String,
    message: String? = null,
    messageTextAlign: TextAlign = TextAlign.Center,
    confirmButton: String = "确认",
    confirmButtonStyle: AppButtonStyle = AppButtonStyle.DEFAULT,
    dismissButton: String? = "取消",
    dismissButtonStyle: AppButtonStyle = AppButtonStyle.CANCEL,
    onDismiss: () -> Unit = {},
    onConfirm: () -> Unit = {},
) {
    // Hands AppDialogManager.show a lambda that composes the String-message alert. Each button
    // runs the caller's callback before AppDialogManager.dismiss(), so a callback that throws
    // skips the dismiss. A back press or outside tap only dismisses and never calls onDismiss.
    // onDismiss is declared before onConfirm, so a trailing lambda at a call site becomes
    // onConfirm.
    AppDialogManager.show {
        AppAlertDialog(
            title = title,
            message = message,
            messageTextAlign = messageTextAlign,
            confirmButton = confirmButton,
            confirmButtonStyle = confirmButtonStyle,
            onConfirm = {
                onConfirm()
                AppDialogManager.dismiss()
            },
            dismissButton = dismissButton,
            dismissButtonStyle = dismissButtonStyle,
            onDismiss = {
                onDismiss()
                AppDialogManager.dismiss()
            },
            onDismissRequest = { AppDialogManager.dismiss() }
        )
    }
}

fun showAppAlertDialog(
    title: String,
    message: AnnotatedString,
    messageTextAlign: TextAlign = TextAlign.Center,
    confirmButton: String = "确认",
    confirmButtonStyle: AppButtonStyle = AppButtonStyle.DEFAULT,
    onConfirm: () -> Unit = {},
    dismissButton: String? = "取消",
    dismissButtonStyle: AppButtonStyle = AppButtonStyle.CANCEL,
    onDismiss: () -> Unit = {},
) {
    // Wraps the callbacks the same way as the String helper, but message is required and non-null.
    // Here onDismiss is the last parameter, so a trailing lambda becomes onDismiss rather than
    // onConfirm.
    AppDialogManager.show {
        AppAlertDialog(
            title = title,
            message = message,
            messageTextAlign = messageTextAlign,
            confirmButton = confirmButton,
            confirmButtonStyle = confirmButtonStyle,
            onConfirm = {
                onConfirm()
                AppDialogManager.dismiss()
            },
            dismissButton = dismissButton,
            dismissButtonStyle = dismissButtonStyle,
            onDismiss = {
                onDismiss()
                AppDialogManager.dismiss()
            },
            onDismissRequest = { AppDialogManager.dismiss() }
        )
    }
}

fun showAppLoadingDialog(message: String = "加载中...") {
    // The empty onDismissRequest means back presses leave the loading dialog showing, so closing
    // it is left to a later AppDialogManager.dismiss() call.
    AppDialogManager.show {
        AppLoadingDialog(message = message, onDismissRequest = {})
    }
}

fun showAppInputDialog(
    title: String,
    message: String? = null,
    hint: String = "",
    initialValue: String = "",
    confirmButton: String = "确认",
    confirmButtonStyle: AppButtonStyle = AppButtonStyle.DEFAULT,
    onConfirm: (String) -> Unit = {},
    dismissButton: String = "取消",
    dismissButtonStyle: AppButtonStyle = AppButtonStyle.CANCEL,
    onDismiss: () -> Unit = {},
    keyboardType: KeyboardType = KeyboardType.Text,
    maxLength: Int = Int.MAX_VALUE,
) {
    // Confirm passes the entered text to the caller's onConfirm and then dismisses. The dismiss
    // button calls onDismiss and then dismisses, while onDismissRequest only dismisses.
    // keyboardType and maxLength pass straight through to AppInputDialog.
    AppDialogManager.show {
        AppInputDialog(
            title = title,
            message = message,
            hint = hint,
            initialValue = initialValue,
            confirmButton = confirmButton,
            confirmButtonStyle = confirmButtonStyle,
            onConfirm = {
                onConfirm(it)
                AppDialogManager.dismiss()
            },
            dismissButton = dismissButton,
            dismissButtonStyle = dismissButtonStyle,
            onDismiss = {
                onDismiss()
                AppDialogManager.dismiss()
            },
            onDismissRequest = { AppDialogManager.dismiss() },
            keyboardType = keyboardType,
            maxLength = maxLength,
        )
    }
}

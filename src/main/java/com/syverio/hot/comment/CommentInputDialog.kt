/*
 * Shows a modal bottom sheet holding a text field and a send button, composed only while isVisible
 * is true. What is typed lives in local state; the send button reads it when clicked and passes it
 * to onSend, while the sheet's own dismissal goes to onDismiss. Focus is requested as soon as the
 * field is laid out, so typing can start right away.
 */
package com.syverio.hot.comment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.theme.colorF5
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText

@Composable
fun CommentInputDialog(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    onSend: (String) -> Unit,
) {
    // Created outside the visibility check, so the same sheet state survives hiding and reshowing.
    // skipPartiallyExpanded makes the sheet open straight to its expanded state instead of
    // stopping half way.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    if (isVisible) {
        // Remembered only inside the visible branch, so a new requester is made each time the
        // sheet opens.
        val focusRequester = remember { FocusRequester() }
        val softwareKeyboardController = LocalSoftwareKeyboardController.current
        // Remembered only while visible, so the input starts empty each time the sheet opens
        var text by remember { mutableStateOf("") }

        LaunchedEffect(isVisible) {
            if (!isVisible) {
                softwareKeyboardController?.hide()
            }
        }

        // The sheet never changes isVisible itself. It stays composed until the caller passes
        // false, typically from onDismiss.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            shape = RoundedCornerShape(0.dp),
            containerColor = Color.White,
        ) {
            // imePadding adds bottom space equal to the keyboard height, which keeps the row above
            // the on-screen keyboard.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .imePadding()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // weight(1f) gives the field all the width left after the 16 dp spacer and the
                // send button.
                BasicTextField(
                    value = text,
                    onValueChange = { text = it },
                    modifier = Modifier
                        .weight(1f)
                        .height(32.dp)
                        .border(1.dp, colorF5, CircleShape)
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .focusRequester(focusRequester)
                        .onGloballyPositioned {
                            // This runs on every layout pass of the field, not only the first.
                            // Focus is therefore requested again whenever the field is positioned.
                            focusRequester.requestFocus()
                        },
                    textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = 12.sp,
                        lineHeight = 24.sp,
                    ),
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.CenterStart) {
                            // The decoration box only aligns the inner field to the vertical
                            // centre at the start edge and draws no placeholder.
                            innerTextField()
                        }
                    }
                )
                Spacer(Modifier.width(16.dp))
                // When text is "", the button uses colorF5 and clicks are disabled. Any other
                // text, even a single space, switches it to colorThemeWhiteButtonBG and makes it
                // clickable. The click lambda is rebuilt only when onSend changes, but it reads
                // text through its state at click time, so it sends the current input. The field
                // is not cleared and the sheet is not closed here.
                Text(
                    text = "发送",
                    modifier = Modifier
                        .background(
                            color = if (text.isEmpty()) colorF5 else colorThemeWhiteButtonBG,
                            shape = CircleShape
                        )
                        .padding(horizontal = 20.dp, vertical = 4.dp)
                        .clickable(
                            enabled = text.isNotEmpty(),
                            onClick = remember(onSend) { { onSend(text) } },
                        ),
                    color = colorThemeWhiteText,
                    fontSize = 12.sp,
                    letterSpacing = (-0.30).sp,
                    lineHeight = 24.sp,
                )
            }
        }
    }
}

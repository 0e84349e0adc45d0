/*
 * Renders a themed text input: an optional label, a rounded box holding AppTextFieldInput between
 * optional icons, and an optional error line below. Two pieces of local state drive the extras.
 * Focus state decides whether the clear button shows, and the reveal flag decides whether password
 * text is masked. An error message takes over the placeholder slot and turns the label red, and is
 * repeated under the box once text exists. The text itself stays with the caller, since edits and
 * clearing both go out through onValueChange.
 */
package com.syverio.designsys.textfield

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import com.syverio.designsys.R
import com.syverio.designsys.text.AppText
import com.syverio.designsys.theme.AppColor
import com.syverio.designsys.theme.AppShape
import com.syverio.designsys.theme.AppTextStyle

/**
 * A value of 0 for leadingIcon or trailingIcon means no icon, because both are checked against 0
 * before painterResource is called.
 */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "",
    placeholder: String = "",
    keyboardType: KeyboardType = KeyboardType.Text,
    readOnly: Boolean = false,
    enabled: Boolean = true,
    clearable: Boolean = false,
    backgroundColor: Color = AppColor.Neutral.line,
    shape: Shape = AppShape.RC.v4,
    errorMessage: String = "",
    maxLines: Int = 1,
    minLines: Int = 1,
    @DrawableRes leadingIcon: Int = 0,
    @DrawableRes trailingIcon: Int = 0,
    onTrailingIconClick: () -> Unit = {},
) {
    // Starts false, so password fields open masked. Only the eye icon's click handler changes it.
    val passValueVisible = remember {
        mutableStateOf(false)
    }
    // Set from the input's onFocusChanged callback. It is a key of isClearable, so the clear
    // button appears and disappears as focus moves.
    val focused = remember {
        mutableStateOf(false)
    }
    // Both Password and NumberPassword count as password types. Keying on keyboardType reruns the
    // check only when the type changes.
    val isPass = remember(keyboardType) {
        keyboardType == KeyboardType.Password
                || keyboardType == KeyboardType.NumberPassword
    }
    // For a password field with passValueVisible false, each character is drawn as '*'. After the
    // toggle sets it true, or for any other keyboard type, text shows as typed.
    val visualTransformation = remember(isPass, passValueVisible.value) {
        if (!passValueVisible.value && isPass)
            PasswordVisualTransformation('*')
        else
            VisualTransformation.None
    }
    // A disabled field reuses the hint style, so its text looks dimmed rather than normal.
    val inputTextStyle = remember(enabled) {
        if (enabled)
            AppTextStyle.normal.body.default
        else
            AppTextStyle.normal.hint.default
    }
    // With placeholder "Email" and errorMessage "Required", the empty field shows "Required". With
    // an empty errorMessage it shows "Email".
    val hintText = remember(errorMessage, placeholder) {
        errorMessage.ifEmpty { placeholder }
    }
    // Follows the same test as hintText, so the placeholder's colour matches whichever string was
    // chosen.
    val hintTextStyle = remember(errorMessage) {
        if (errorMessage.isEmpty())
            AppTextStyle.normal.hint.default
        else
            AppTextStyle.normal.error.default
    }
    // All three must hold. For example, clearable true and focused with value "" gives false, so
    // no clear button sits over an empty field.
    val isClearable = remember(value, focused.value, clearable) {
        clearable && (focused.value && value.isNotEmpty())
    }
    Column(modifier = modifier, Arrangement.Top, Alignment.Start) {
        if (label.isNotEmpty())
            AppText(
                label, modifier = Modifier.padding(bottom = 4.dp),
                color = if (errorMessage.isNotEmpty())
                    AppColor.Func.error
                else
                    AppColor.Neutral.title,
                style = AppTextStyle.normal.body.default
            )
        // Background is applied before padding, so the colour fills the whole shape while the row
        // is inset 12dp horizontally and 8dp vertically.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = backgroundColor, shape = shape)
                .padding(horizontal = 12.dp, vertical = 8.dp), Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                Arrangement.Start, Alignment.CenterVertically
            ) {
                if (leadingIcon != 0) {
                    Icon(
                        painter = painterResource(id = leadingIcon),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = AppColor.Neutral.title
                    )
                    Spacer(Modifier.width(8.dp))
                }
                // weight(1f) gives the input all width left after the fixed 20dp icons and 8dp
                // spacers, keeping those icons at the row's end. maxLines of 1 also makes the
                // input single-line.
                AppTextFieldInput(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .weight(1f)
                        .onFocusChanged {
                            focused.value = it.isFocused
                        },
                    enabled = enabled,
                    readOnly = readOnly,
                    inputTextStyle = inputTextStyle,
                    placeholder = hintText,
                    placeholderColor = hintTextStyle,
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = keyboardType),
                    visualTransformation = visualTransformation,
                    singleLine = maxLines == 1,
                    maxLines = maxLines,
                    minLines = minLines
                )
                // Trailing controls always appear in this order: clear button, password toggle,
                // then the caller's trailing icon.
                if (isClearable) {
                    Spacer(Modifier.width(8.dp))
                    Icon(
                        painter = painterResource(id = R.drawable.ic_round_cancel_24),
                        contentDescription = "清除",
                        modifier = Modifier
                            .size(20.dp)
                            .clip(AppShape.RC.cycle)
                            .clickable {
                                // Clearing only asks the caller for an empty string. The field
                                // empties only if the caller then passes "" back as value.
                                onValueChange.invoke("")
                            },
                        tint = AppColor.Neutral.hint
                    )
                }
                if (isPass) {
                    Spacer(Modifier.width(8.dp))
                    Icon(
                        painter = painterResource(
                            id = if (passValueVisible.value)
                                R.drawable.ic_baseline_visibility_24
                            else
                                R.drawable.ic_baseline_visibility_off_24
                        ),
                        contentDescription = if (passValueVisible.value) "隐藏密码" else "显示密码",
                        modifier = Modifier
                            .size(20.dp)
                            .clip(CircleShape)
                            .clickable {
                                // Flipping this changes a key of visualTransformation, so masking
                                // switches on the next recomposition.
                                passValueVisible.value = !passValueVisible.value
                            },
                        tint = AppColor.Neutral.hint
                    )
                }
                if (trailingIcon != 0) {
                    Spacer(Modifier.width(8.dp))
                    Icon(
                        painter = painterResource(id = trailingIcon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp)
                            .clickable { onTrailingIconClick() },
                        tint = AppColor.Neutral.title
                    )
                }
            }
        }
        // For an empty field the error already shows as the placeholder, so it is only repeated
        // here once the user has typed something.
        if (errorMessage.isNotEmpty() && value.isNotEmpty()) {
            AppText(
                errorMessage, Modifier.padding(top = 4.dp),
                style = AppTextStyle.normal.error.small
            )
        }
    }
}

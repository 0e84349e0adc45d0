/*
 * Provides a shared bottom action button that fills the width of its parent minus 16dp margins on
 * each side, inside a 48dp-high row. The button takes its colors, shape and text style from the
 * theme, and a preview shows its disabled state.
 */
package com.syverio.businessui.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.syverio.design.button.AppButton
import com.syverio.design.button.ButtonSize
import com.syverio.design.button.AppDefaultButtonDefaultConfig
import com.syverio.design.theme.AppThemeUtils
import com.syverio.design.theme.MainAppTheme
import com.syverio.designsys.text.AppText

/**
 * 通用底部文本按钮。
 *
 * @param text 按钮文字
 * @param enabled 按钮是否可用
 * @param onClick 点击回调
 */
@Composable
fun CommonBottomTextButton(
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // The row's height is fixed at 48dp and its content is aligned to the top.
    Row(
        modifier = Modifier.height(48.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Spacer(Modifier.width(16.dp))
        // weight(1f) gives the button all the width left after both spacers, so a 360dp row leaves
        // it 328dp. When disabled, the button keeps the primary color at half opacity.
        AppButton(
            onClick = onClick,
            colors = ButtonDefaults.buttonColors(
                containerColor = AppThemeUtils.colorScheme.primary,
                disabledContainerColor = AppThemeUtils.colorScheme.primary.copy(alpha = 0.5f)
            ),
            config = AppDefaultButtonDefaultConfig.copy(shape = AppThemeUtils.shapes.extraLarge, size = ButtonSize.LARGE),
            modifier = Modifier.weight(weight = 1f),
            enabled = enabled
        ) {
            // The label is always onPrimary, whether the button is enabled or not.
            AppText(
                text = text,
                color = AppThemeUtils.colorScheme.onPrimary,
                style = AppThemeUtils.typography.labelLarge
            )
        }
        // This spacer matches the leading one, which keeps the button centered.
        Spacer(Modifier.width(16.dp))
    }
}

@Preview(showBackground = true)
@Composable
private fun CommonButtonsPreview(){
    MainAppTheme {
        // The preview passes enabled = false, so it shows the faded, disabled look.
        CommonBottomTextButton(text = "确认", enabled = false, onClick = {})
    }
}

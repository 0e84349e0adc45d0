/*
 * Shows a title and a switch on one line, with the title centred at the start edge and the switch
 * at the end edge of a shared Box. The caller owns the checked state, and a toggle only passes the
 * new value to onCheckChange.
 */
package com.syverio.businessui.switch_

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.syverio.design.switch_.AppSwitch
import com.syverio.design.switch_.AppSwitchConfig
import com.syverio.design.theme.AppThemeUtils
import com.syverio.design.theme.MainAppTheme
import com.syverio.design.theme.color33
import com.syverio.designsys.text.AppText

@Composable
fun SwitchTitleRow(
    checked: Boolean,
    title: String,
    config: AppSwitchConfig,
    modifier: Modifier = Modifier,
    onCheckChange: (Boolean) -> Unit,
) {
    // Box stacks its children rather than placing them side by side, so a long title can run
    // beneath the switch. The modifier must supply the width that pulls the two alignments apart.
    Box(modifier = modifier) {
        AppText(
            text = title,
            modifier = Modifier.align(Alignment.CenterStart),
            color = color33,
            style = AppThemeUtils.typography.bodyMedium,
        )
        AppSwitch(
            checked = checked,
            onCheckedChange = onCheckChange,
            modifier = Modifier.align(Alignment.CenterEnd),
            config = config,
        )
    }
}

@Preview
@Composable
private fun Previewer() {
    MainAppTheme {
        // Full width and a 40dp height give the end alignment room to show in the preview.
        SwitchTitleRow(
            checked = true,
            title = "标题",
            config = AppSwitchConfig(),
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
            onCheckChange = {},
        )
    }
}

package com.syverio.businessui.state

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/**
 * 多设备预览：手机与平板各一份。
 */
@Preview(name = "phone", device = Devices.PHONE, showBackground = true)
@Preview(name = "tablet", device = Devices.TABLET, showBackground = true)
annotation class PreviewCombinedAllScreens

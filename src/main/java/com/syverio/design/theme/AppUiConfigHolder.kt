/*
 * Holds one default AppUiConfig built from appTypography and default-constructed parts; every call
 * returns that same instance.
 */
package com.syverio.design.theme

object AppUiConfigHolder {
    fun getDefaultAppUiConfig(): AppUiConfig = defaultAppUiConfig

    private val defaultAppUiConfig = AppUiConfig(
        appTypography,
        AppSpacing(),
        AppRadius(),
        AppElevation(),
        AppAnimation(),
        AppShapes(),
    )
}

/*
 * Carries whether the user is logged in, which gates the settings actions.
 */
package com.syverio.profile.ui.setting

data class ProfileSettingScreenNavArgs(val isLogin: Boolean)

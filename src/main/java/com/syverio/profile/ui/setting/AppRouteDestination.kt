package com.syverio.profile.ui.setting

/**
 * 设置页的路由标记，[ProfileSettingScreen] 以它标明自己是 Profile 图中的一个页面；
 * 路由本身由 ProfileSettingScreenDestination 给出
 */
@Target(AnnotationTarget.FUNCTION)
annotation class AppRouteDestination

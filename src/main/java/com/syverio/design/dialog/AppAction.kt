/*
 * Pairs a button's title and style with a click callback that does nothing by default.
 */
package com.syverio.design.dialog

data class AppAction(
    val title: String,
    val style: AppButtonStyle = AppButtonStyle.DEFAULT,
    val onClick: () -> Unit = {},
)

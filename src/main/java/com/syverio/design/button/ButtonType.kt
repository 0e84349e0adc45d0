/*
 * Closed set of button variants, so a when over a ButtonType can be exhaustive without an else
 * branch.
 */
package com.syverio.design.button

/**
 * Button type sealed class.
 */
sealed class ButtonType {
    data object Filled : ButtonType()
    data object Outlined : ButtonType()
    data object Text : ButtonType()
    data object Icon : ButtonType()
    data object IconText : ButtonType()
    data object Tonal : ButtonType()
}

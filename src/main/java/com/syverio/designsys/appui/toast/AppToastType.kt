/*
 * Lists the toast kinds; every current kind has a null icon id.
 */
package com.syverio.designsys.appui.toast

enum class AppToastType(val iconId: Int?) {

    Normal(null),

    Success(null),

    Fail(null)
}

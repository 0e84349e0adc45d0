/*
 * Holds the checked, unchecked and optional disabled images plus the size for a checkbox.
 */
package com.syverio.design.switch_

data class CheckboxConfig(
    val checkedImage: Int,
    val uncheckedImage: Int,
    val disabledImage: Int? = null,
    val size: CheckboxSize = CheckboxSize.Medium,
)

/*
 * Offers three checkbox sizes, each carrying a fixed integer size.
 */
package com.syverio.design.switch_

enum class CheckboxSize(
    val size: Int,
) {
    Small(20),
    Medium(24),
    Large(28),
}

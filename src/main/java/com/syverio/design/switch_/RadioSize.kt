/*
 * Three radio sizes, each holding an Int, and RadioConfig defaults to Medium.
 */
package com.syverio.design.switch_

/**
 * 单选框大小
 */
enum class RadioSize(val size: Int) {
    Small(16),
    Medium(18),
    Large(24)
}

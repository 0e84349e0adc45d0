package com.syverio.designsys.coutdowns

/**
 * A verify-code button takes exactly one of these three states.
 */
enum class VerifyCodeButtonState {
    IDLE,
    COUNTING,
    DISABLED
}

package com.syverio.model.commontypes

/**
 * Unlock method with exactly two choices, watching an ad or paying.
 */
enum class UnlockType {
    Ad, // 广告
    Pay // 付费
}

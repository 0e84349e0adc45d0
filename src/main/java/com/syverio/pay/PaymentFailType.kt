/*
 * Kinds of payment failure that a caller can tell apart.
 */
package com.syverio.pay

enum class PaymentFailType {
    CreateOrder,
    LoadOrder,
    JumpThirdParty,
    ThirdPartyReason,
    S2SReason
}

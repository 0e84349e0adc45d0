/*
 * Enum naming three reward failure kinds: Skip, Callback and a catch-all Unknown.
 */
package com.syverio.ad

enum class RewardFailedType {
    Skip, Callback, Unknown
}

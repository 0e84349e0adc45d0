/*
 * This selects the masking rule for maskSensitiveInfo. AUTO makes it infer the kind from the
 * string's shape.
 */
package com.syverio.common.ext

enum class SensitiveInfoType {
    AUTO,
    PHONE,
    EMAIL,
    ID_CARD,
    BANK_CARD,
    TEXT,
}

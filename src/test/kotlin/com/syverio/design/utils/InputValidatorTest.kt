/*
 * Checks that InputValidator.validate tries its rules in order and returns false with the first
 * failing rule's message, or true and null when every rule passes.
 */
package com.syverio.design.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** Form checks: the first failing rule decides the message. */
class InputValidatorTest {

    @Test
    fun firstFailingRuleGivesTheMessage() {
        val length = InputValidator.createLengthRule(2, 10)
        assertEquals("输入长度必须在2-10之间", length.errorMessage)

        val digits = ValidationRule.Pattern(Regex("\\d+"), "只能输入数字")
        // a fails the length rule first, so the digit rule is never reached; abc passes on length
        // and fails on digits.
        assertEquals(false to "输入长度必须在2-10之间", InputValidator.validate("a", length, digits))
        assertEquals(false to "只能输入数字", InputValidator.validate("abc", length, digits))
        assertEquals(true to null, InputValidator.validate("123", length, digits))
        // With no rules given, any input passes.
        assertEquals(true to null, InputValidator.validate("anything"))
    }
}

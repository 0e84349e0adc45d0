/*
 * Checks AppTextFieldUtils' input rules, each of which takes the current text, a callback and a
 * limit and returns a function that passes an accepted new value on to the callback. It also
 * checks the email, phone and password validators. The applied helper feeds one input through a
 * rule and returns whatever reached the callback, or null when the rule dropped the value.
 */
package com.syverio.designsys.textfield

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Input rules and format checks used by the forms. */
class AppTextFieldUtilsTest {

    private fun applied(rule: ((String) -> Unit) -> (String) -> Unit, input: String): String? {
        var got: String? = null
        // The rule is called with the recording callback and the returned function with the input;
        // a dropped value never sets got.
        rule { got = it }(input)
        return got
    }

    @Test
    fun inputRulesDropOrFilterTheNewValue() {
        // too long is dropped whole, not cut
        assertEquals("abcde", applied({ AppTextFieldUtils.limitMaxLength("", it, 5) }, "abcde"))
        assertEquals(null, applied({ AppTextFieldUtils.limitMaxLength("", it, 5) }, "abcdef"))
        // n newlines make n + 1 lines
        assertEquals("a\nb", applied({ AppTextFieldUtils.limitMaxLines("a", it, 2) }, "a\nb"))
        // Three lines against a limit of two, so the new value is dropped.
        assertEquals(null, applied({ AppTextFieldUtils.limitMaxLines("a\nb", it, 2) }, "a\nb\nc"))
        // Chinese characters count two bytes
        assertEquals(3, AppTextFieldUtils.getByteLength("a中"))
        // 中文a counts 2 + 2 + 1 = 5, which is over 4, so the whole value is dropped.
        assertEquals(null, applied({ AppTextFieldUtils.limitMaxByteLength("", it, 4) }, "中文a"))
        // numbersOnly filters rather than drops, so 1a2 reaches the callback as 12.
        assertEquals("12", applied({ AppTextFieldUtils.numbersOnly("", it) }, "1a2"))
        // combined: digits are kept first, then the length rule sees the filtered text
        val combined: ((String) -> Unit) -> (String) -> Unit = { cb ->
            AppTextFieldUtils.combine(
                "", cb,
                { t, c -> AppTextFieldUtils.limitMaxLength(t, c, 3) },
                { t, c -> AppTextFieldUtils.numbersOnly(t, c) },
            )
        }
        // 1a2b3 filters to 123, three digits within the limit; 1234 stays four digits and is
        // dropped.
        assertEquals("123", applied(combined, "1a2b3"))
        assertEquals(null, applied(combined, "1234"))
    }

    @Test
    fun emailPhoneAndPasswordChecks() {
        assertTrue(AppTextFieldUtils.isValidEmail("reader@example.com"))
        assertFalse(AppTextFieldUtils.isValidEmail("reader@example"))
        assertTrue(AppTextFieldUtils.isValidChinesePhone("13812345678"))
        // A number beginning 12 is refused, while 138 passes.
        assertFalse(AppTextFieldUtils.isValidChinesePhone("12812345678"))
        // The +86 prefixed form is refused.
        assertFalse(AppTextFieldUtils.isValidChinesePhone("+8613812345678"))
        assertTrue(AppTextFieldUtils.isValidPassword("abcdefg1"))
        // Eight letters without a digit fail, and so do four characters even with a digit.
        assertFalse(AppTextFieldUtils.isValidPassword("abcdefgh"))
        assertFalse(AppTextFieldUtils.isValidPassword("abc1"))
    }
}

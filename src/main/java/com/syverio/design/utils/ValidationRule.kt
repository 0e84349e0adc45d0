/*
 * Text-input validation rules, each pairing a boolean check on a string with an error message for
 * when the check fails. Composite combines other rules under AND logic.
 */
package com.syverio.design.utils

/**
 * Validation rules for input fields.
 */
sealed interface ValidationRule {
    fun validate(text: String): Boolean
    val errorMessage: String

    /**
     * Length validation.
     */
    data class Length(
        val min: Int,
        val max: Int,
        override val errorMessage: String
    ) : ValidationRule {
        /**
         * The range is inclusive: with min 2 and max 4, "ab" and "abcd" pass but "abcde" fails. If
         * min exceeds max, no text passes.
         */
        override fun validate(text: String): Boolean = text.length in min..max
    }

    /**
     * Regex pattern validation.
     */
    data class Pattern(
        val regex: Regex,
        override val errorMessage: String
    ) : ValidationRule {
        /**
         * matches requires the whole text to fit the pattern; a match on only part of it fails.
         */
        override fun validate(text: String): Boolean = regex.matches(text)
    }

    /**
     * Custom validation.
     */
    data class Custom(
        val validator: (String) -> Boolean,
        override val errorMessage: String
    ) : ValidationRule {
        override fun validate(text: String): Boolean = validator(text)
    }

    /**
     * Composite validation (AND logic).
     */
    data class Composite(
        val rules: List<ValidationRule>,
        override val errorMessage: String
    ) : ValidationRule {
        /**
         * all stops at the first failing rule, and it returns true for an empty list. Only the
         * composite's own message is exposed, not the message of the rule that failed.
         */
        override fun validate(text: String): Boolean = rules.all { it.validate(text) }
    }
}

/*
 * Checks a string against reusable rules and reports the message of the first rule that fails. The
 * predefined rules are built once as properties of the object. The factory methods wrap a caller's
 * lengths, regex strings, predicates or rule lists in the matching ValidationRule subtype.
 * validate walks the given rules in argument order and stops at the first failure, so a call
 * yields at most one message.
 */
package com.syverio.design.utils

/**
 * 输入验证工具类
 * 提供常用的输入验证方法，也支持自定义验证规则
 * 
 * 使用示例：
 * ```
 * // 验证是否为手机号
 * val (isValid, errorMessage) = InputValidator.validate(
 *     input,
 *     InputValidator.PHONE
 * )
 * 
 * // 使用自定义规则
 * val rule = InputValidator.createPatternRule(
 *     "^[a-zA-Z]{6,}$",
 *     "请输入至少6位字母"
 * )
 * val (isValid, errorMessage) = InputValidator.validate(input, rule)
 * ```
 */
object InputValidator {
    
    // 预定义的验证规则
    val REQUIRED = ValidationRule.Custom({ it.isNotBlank() }, "此项不能为空")
    /**
     * Each pattern is anchored with ^ and $, so the whole input must fit it. For example, "12a"
     * fails NUMERIC, and the empty string fails every pattern that uses +.
     */
    val NUMERIC = ValidationRule.Pattern("^\\d+$".toRegex(), "只能输入数字")
    val ALPHABETIC = ValidationRule.Pattern("^[a-zA-Z]+$".toRegex(), "只能输入字母")
    val ALPHANUMERIC = ValidationRule.Pattern("^[a-zA-Z0-9]+$".toRegex(), "只能输入字母和数字")
    /**
     * "13812345678" passes: it has 11 digits, starts with 1, and its second digit is in 3-9.
     * "12812345678" fails on the second digit.
     */
    val PHONE = ValidationRule.Pattern("^1[3-9]\\d{9}$".toRegex(), "请输入正确的手机号")
    val VERIFICATION_CODE = ValidationRule.Pattern("^\\d{6}$".toRegex(), "请输入6位验证码")
    /**
     * Bundles a length check with a lookahead pattern. "abcdefgh" meets the 8-20 length but has no
     * digit, so the pattern part rejects it.
     */
    val PASSWORD = ValidationRule.Composite(
        listOf(
            ValidationRule.Length(8, 20, "密码长度必须在8-20位之间"),
            ValidationRule.Pattern("^(?=.*[a-zA-Z])(?=.*\\d).*$".toRegex(), "密码必须包含字母和数字")
        ),
        "密码必须包含字母和数字，长度8-20位"
    )
    val EMAIL = ValidationRule.Pattern("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$".toRegex(), "请输入正确的邮箱地址")
    val URL = ValidationRule.Pattern("^(https?://)?([\\da-z.-]+)\\.([a-z.]{2,6})[/\\w .-]*/?$".toRegex(), "请输入正确的URL地址")
    val ID_CARD = ValidationRule.Pattern("^[1-9]\\d{5}(19|20)\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$".toRegex(), "请输入正确的身份证号")
    val CHINESE = ValidationRule.Pattern("^[\\u4e00-\\u9fa5]+$".toRegex(), "只能输入中文")

    /**
     * 验证输入是否满足所有规则
     * @param text 输入文本
     * @param rules 验证规则
     * @return 验证结果和错误信息
     */
    fun validate(text: String, vararg rules: ValidationRule): Pair<Boolean, String?> {
        // With no rules the input always counts as valid, which matches what the loop would return
        // anyway.
        if (rules.isEmpty()) return true to null
        
        // Order decides which message comes back. validate("", REQUIRED, PHONE) returns REQUIRED's
        // message because PHONE is never checked.
        for (rule in rules) {
            if (!rule.validate(text)) {
                return false to rule.errorMessage
            }
        }
        return true to null
    }
    
    /**
     * 创建长度验证规则
     */
    fun createLengthRule(min: Int, max: Int, errorMessage: String = "输入长度必须在$min-${max}之间"): ValidationRule.Length {
        // The braces in the default message are needed because Kotlin identifiers may contain
        // Chinese letters. Without them, "$max之间" would be read as one variable name.
        // createLengthRule(2, 5) yields "输入长度必须在2-5之间". min and max are not checked against each
        // other here.
        return ValidationRule.Length(min, max, errorMessage)
    }
    
    /**
     * 创建正则表达式验证规则
     */
    fun createPatternRule(pattern: String, errorMessage: String): ValidationRule.Pattern {
        // toRegex compiles at once, so an invalid pattern string throws PatternSyntaxException
        // when the rule is created, not when it is used.
        return ValidationRule.Pattern(pattern.toRegex(), errorMessage)
    }
    
    /**
     * 创建自定义验证规则
     */
    fun createCustomRule(validator: (String) -> Boolean, errorMessage: String): ValidationRule.Custom {
        return ValidationRule.Custom(validator, errorMessage)
    }
    
    /**
     * 创建组合验证规则
     */
    fun createCompositeRule(rules: List<ValidationRule>, errorMessage: String): ValidationRule.Composite {
        return ValidationRule.Composite(rules, errorMessage)
    }
    
    /**
     * 组合多个规则
     */
    fun combine(vararg rules: ValidationRule, errorMessage: String): ValidationRule {
        // Works like createCompositeRule but takes the rules as varargs, so errorMessage must be
        // passed by name.
        return ValidationRule.Composite(rules.toList(), errorMessage)
    }
}

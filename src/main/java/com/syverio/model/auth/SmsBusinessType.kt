/*
 * Holds string codes that name the purpose of an SMS verification code, such as registration,
 * login or changing the password.
 */
package com.syverio.model.auth

object SmsBusinessType {
    const val REGISTER = "CUS_SMS_CODE_REG" // 用户短信验证码注册
    const val LOGIN = "CUS_SMS_CODE_CER" //用户短信验证码认证
    const val ADMIN = "ADMIN_SMS_CODE_CER" //管理员短信验证码认证
    const val BIND_PHONE = "MSG_BIND_PHONE" //绑定新手机号短信验证码
    const val UPDATE_PHONE = "MSG_UPDATE_PHONE" //修改新手机号短信验证码
    const val UPDATE_PWD = "MSG_UPDATE_PASSWORD" //修改密码
}

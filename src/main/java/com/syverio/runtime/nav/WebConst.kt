/*
 * Holds the URLs of the app's privacy policy, user agreement and VIP auto-renewal agreement, plus
 * third-party ad SDK pages, as compile-time string constants.
 */
package com.syverio.runtime.nav

object WebConst {
    // 隐私政策
    const val PRIVACY = "https://cdn.storyapp.example/prod/static/PrivacyPolicy.html"
    // 用户协议
    const val AGREEMENT = "https://cdn.storyapp.example/prod/static/UserAgreement.html"
    // VIP自动续订协议
    const val VIP_AGREEMENT = "https://cdn.storyapp.example/prod/static/VipService.html"

    // 第三方sdk页面
    // 穿山甲广告
    const val CSJ_AD_URL = "https://www.csjplatform.com/"
    const val CSJ_AD_PRIVACY = "https://www.csjplatform.com/privacy/partner"
    // 百盟广告
    const val BD_AD_PRIVACY = "https://union.baidu.com/bqt/#/legal/policies"

}

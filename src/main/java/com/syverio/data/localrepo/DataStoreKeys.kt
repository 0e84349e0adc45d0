package com.syverio.data.localrepo

/**
 * 本地缓存使用的键名
 */
object DataStoreKeys {
    /** 设备 id */
    const val DEVICE_ID = "device_id"

    /** 用户是否 VIP（1 是，0 否） */
    const val USER_IS_VIP = "user_is_vip"

    /** 用户私有证书 */
    const val USER_PRIVATE_KEY = "user_private_key"

    /** 用户公共证书 */
    const val USER_PUBLIC_KEY = "user_public_key"
}

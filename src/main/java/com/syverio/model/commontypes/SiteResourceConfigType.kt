package com.syverio.model.commontypes

/**
 * 后台点位类型 0:开机启动  1:弹窗
 * */
enum class SiteResourceConfigType(val confType: Int) {
    /**
     * confType must match the numeric code from the server; keep existing numbers.
     */
    Splash(0),
    Dialog(1)
}

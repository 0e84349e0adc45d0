package com.syverio.model.commontypes

/**
 * 后台点位资源类型 0:书籍  1:站内  2:外链  3:广告
 * */
enum class SiteResourceSourceType(val sourceType: Int) {
    /**
     * valueToType takes the first entry with a matching code, so keep codes unique.
     */
    Book(0),
    Inner(1),
    Url(2),
    Ad(3)
}

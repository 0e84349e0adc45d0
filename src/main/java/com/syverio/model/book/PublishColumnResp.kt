package com.syverio.model.book

/**
 * Every field defaults to null, so an instance can be built from any subset of fields.
 */
data class PublishColumnResp(
    val columnCode: Long? = null, // 版块编码
    val columnName: String? = null, // 版块名
    val imgUrl: String? = null, // 图片URL
    val seoType: Int? = null, // SEO类型
    val columnMode: String? = null, // 版块模式编码
    val status: String? = null, // 版块状态
    val seqNum: Int? = null, // 版块顺序
    val description: String? = null, // 版块描述
    val createdAt: String? = null, // 创建时间
    val updatedAt: String? = null, // 更新时间
    val siteId: Long? = null // 站点ID
)

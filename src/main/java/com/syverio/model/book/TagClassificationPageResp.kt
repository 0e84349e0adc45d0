/*
 * Holds one tag classification record: its code, name, status, sequence and weight, its level with
 * level-one and level-two codes and names, audit fields and a nested tdkInfo.
 */
package com.syverio.model.book

/**
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * fields; extend keeps extra entries untyped as Map<Any, Any>.
 */
data class TagClassificationPageResp(val code: String? = null,
                                     val name: String? = null,
                                     val description: String? = null,
                                     val status: String? = null,
                                     val seq: Long? = null,
                                     val lvl: Long? = null,
                                     val lvl1Code: String? = null,
                                     val lvl1Name: String? = null,
                                     val lvl2Code: String? = null,
                                     val lvl2Name: String? = null,
                                     val weight: Int? = null,
                                     val extend: Map<Any, Any>? = null,
                                     val createdAt: String? = null,
                                     val createdBy: String? = null,
                                     val updatedAt: String? = null,
                                     val updatedBy: String? = null,
                                     val tdkInfo: TdkInfoDetailResp? = null)

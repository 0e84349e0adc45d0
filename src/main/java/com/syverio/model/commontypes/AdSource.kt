/*
 * Enumerates ad sources, each carrying a string equal to its name.
 */
package com.syverio.model.commontypes

enum class AdSource(val adSource: String) {
    CSJ("CSJ"),
    BAIDU("BAIDU")
}

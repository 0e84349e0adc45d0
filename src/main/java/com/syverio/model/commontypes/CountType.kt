/*
 * Counting categories, each mapped to the lowercase string stored in value.
 */
package com.syverio.model.commontypes

enum class CountType(val value: String) {
    Page("page"),
    Action("action"),
    Dwell("dwell"),
}

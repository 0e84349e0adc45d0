/*
 * Bundles the audience type and second category name and code as one immutable value.
 */
package com.syverio.book_store.classification.result

data class ClassificationResultNavArgs(
    val bookAudienceType: String,
    val secondCategory: String,
    val secondCategoryCode: String,
)

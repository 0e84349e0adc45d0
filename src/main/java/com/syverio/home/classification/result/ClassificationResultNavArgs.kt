/*
 * Bundles three strings: a book audience type, a second category and its code.
 */
package com.syverio.home.classification.result

data class ClassificationResultNavArgs(
    val bookAudienceType: String,
    val secondCategory: String,
    val secondCategoryCode: String
)

/*
 * Returns a null content type for every category group, ignoring the index.
 */
package com.syverio.home.classification

private val classificationCategoryGroupContentType = { _: Int, _: CategoryGroup ->
    null
}

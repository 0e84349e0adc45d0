/*
 * Maps an index and a category group to the group itself, for use as its key.
 */
package com.syverio.home.classification

private val classificationCategoryGroupKey = { index: Int, group: CategoryGroup ->
    group
}

/*
 * Sorts submodules by weight, highest first: the swapped arguments to compareValues reverse the
 * natural order, so weight 7 comes before 3.
 */
package com.syverio.home.ui.image_feed

import com.syverio.model.common.SubmoduleResp

import java.util.Comparator

import kotlin.comparisons.compareValues

class SubmoduleWeightDescending : Comparator<SubmoduleResp> {
    override fun compare(lhs: SubmoduleResp, rhs: SubmoduleResp): Int = compareValues(rhs.weight, lhs.weight)

}

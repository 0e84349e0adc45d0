/*
 * Express ad states as singleton data objects, letting a when cover every case without an else
 * branch.
 */
package com.syverio.ad

sealed class ExpressAdState {
    data object Idle : ExpressAdState()
    data object Loading : ExpressAdState()
    data object LoadSuccess : ExpressAdState()
    data object Show : ExpressAdState()
    data object LoadFailed : ExpressAdState()
    data object Close : ExpressAdState()
}

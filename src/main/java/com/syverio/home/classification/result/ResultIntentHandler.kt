package com.syverio.home.classification.result

import kotlinx.coroutines.CoroutineScope

/**
 * 分页列表 Intent 回调：绑定 vm + scope，把 Intent 转交给 handleIntent。
 */
internal class ResultIntentHandler(
    private val vm: ClassificationResultVM,
    private val scope: CoroutineScope,
) : (ClassificationContract.UiIntent) -> Unit {

    /**
     * Each intent is forwarded at once with the bound vm and scope; nothing is queued or filtered.
     */
    override fun invoke(intent: ClassificationContract.UiIntent) {
        handleIntent(vm, scope, intent)
    }
}

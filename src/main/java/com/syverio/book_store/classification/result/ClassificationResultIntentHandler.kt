package com.syverio.book_store.classification.result

import kotlinx.coroutines.CoroutineScope

/**
 * Forwards UI intents to handleIntent with the screen's view model and scope.
 */
internal class ClassificationResultIntentHandler(
    private val vm: ClassificationResultVM,
    private val scope: CoroutineScope
) : (ClassificationContract.UiIntent) -> Unit {
    /**
     * Every intent goes to handleIntent with the view model and scope given at construction.
     */
    override fun invoke(intent: ClassificationContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }
}

/*
 * Wraps the view model and scope into a plain intent callback, so a composable forwards each
 * UiIntent to handleIntent without holding either one.
 */
package com.syverio.main.reader.short_

import com.syverio.main.shortReader.ShortReaderContract
import com.syverio.main.shortReader.ShortReaderVM
import kotlinx.coroutines.CoroutineScope

private class ShortReaderIntentHandler(
    private val vm: ShortReaderVM,
    private val scope: CoroutineScope,
) : (ShortReaderContract.UiIntent) -> Unit {
    override fun invoke(uiIntent: ShortReaderContract.UiIntent) {
        handleIntent(vm, scope, uiIntent)
    }
}

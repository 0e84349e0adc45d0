/*
 * Dialog content for removing the book from the bookshelf: the first callback sends
 * RemoveFromBookshelf to the view model and closes the dialog, and the second only closes it.
 */
package com.syverio.main.reader.long_

import androidx.compose.runtime.Composable
import com.syverio.design.dialog.AppDialogManager
import com.syverio.main.longReader.LongReaderContract
import com.syverio.main.longReader.LongReaderVM
import kotlinx.coroutines.CoroutineScope

internal class RemoveBookShelfDialogContent(
    private val vm: LongReaderVM,
    private val scope: CoroutineScope,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        RemoveBookShelfDialog(
            {
                handleIntent(vm, scope, LongReaderContract.UiIntent.RemoveFromBookshelf)
                AppDialogManager.dismiss()
            },
            { AppDialogManager.dismiss() }
        )
    }
}

/*
 * Shows a red retry message centred in a full-width lazy list item, with 48 dp of space above and
 * below and none at the sides. A debounced tap on the message calls preLoadChapter with
 * JumpChapterType.NEXT. The message text comes from the net_work_error_retry string resource.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
import com.syverio.model.commontypes.JumpChapterType

@Composable
internal fun LazyItemScope.ScrollContentRetryItem(preLoadChapter: (JumpChapterType) -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 48.dp),
        contentAlignment = Alignment.Center,
    ) {
        val netWorkRetry = stringResource(R.string.net_work_error_retry)
        // Tapping the retry text loads the next chapter again.
        val retryNextChapter: () -> Unit =
            remember(preLoadChapter) {
                {
                    preLoadChapter(JumpChapterType.NEXT)
                }
            }
        // remember is keyed on preLoadChapter, so the click lambda keeps the same instance across
        // recompositions. It is rebuilt only when a different preLoadChapter arrives, and then the
        // new tap calls that new callback.
        AppText(
            netWorkRetry,
            modifier = Modifier.debounceClick(onClick = retryNextChapter),
            color = Color.Red,
            fontSize = 12.sp,
        )
    }
}

/*
 * Lazy-list item that shows the original-work entry when the current UI state carries a book, with
 * a 16dp gap above it; when there is no book it emits nothing.
 */
package com.syverio.hot.ui.collection_detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syverio.runtime.nav.IAppExternalNavigator

internal class HeaderItem(private val navigator: IAppExternalNavigator,private val uiState: State<VideoCollectionDetailContract.UiState>) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
            // Reading uiState.value here, inside composition, makes the item recompose when the
            // state changes; a missing nickname falls back to an empty author string.
            if(uiState.value.data?.book!= null){
                Spacer(modifier = Modifier.height(16.dp))
                // The click handler is remembered with navigator as key, so it is rebuilt only
                // when the navigator changes.
                OriginalWorkItem(
                    author = uiState.value.data?.userInfo?.nickName?:"",
                    resp = uiState.value.data?.book!!,
                    onClick = remember(navigator) { BookClickHandler(navigator) }
                )
            }
    }
}

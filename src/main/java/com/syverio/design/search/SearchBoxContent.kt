/*
 * Draws a single-line search row with a leading search icon, a text field with a placeholder, and
 * optional clear, voice and scan buttons that the config flags turn on. The field only shows the
 * value passed in, so the caller must feed each onValueChange result back in for typing to appear.
 * Each edit is forwarded at once and also sets the shared expanded state that the suggestion
 * classes read and write. The edit then restarts a delayed coroutine on the given scope, so
 * onSearch runs once typing pauses. invoke is composable and must be called inside a composition.
 */
package com.syverio.design.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SearchBoxContent(
    private val config: SearchConfig,
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val scope: CoroutineScope,
    private val onSearch: (String) -> Unit,
    private val focusRequester: FocusRequester,
    private val onClear: () -> Unit,
    private val onVoiceSearch: () -> Unit,
    private val onScanSearch: () -> Unit,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Padding is applied before height, so the 48dp applies to the content and contentPadding
        // is added around it.
        Row(
            modifier = Modifier
                .padding(config.style.contentPadding)
                .height(48.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null content description, accessibility services skip this decorative icon.
            Icon(
                Icons.Default.Search,
                null,
                tint = config.style.iconColor
            )

            Spacer(modifier = Modifier.width(8.dp))

            // remember keeps the pending Job across recompositions, and each edit causes one.
            // Without it the next edit could not cancel the previous delayed search, and every
            // keystroke's search would fire.
            val searchJob = remember { mutableStateOf<Job?>(null) }

            // The field is controlled: value comes from the constructor, and edits go out only
            // through the onValueChange lambda below.
            BasicTextField(
                value = value,
                onValueChange = { newValue ->
                    onValueChange(newValue)
                    // Suggestions are shown only while there is text
                    setExpanded(expanded, newValue.isNotEmpty())
                    searchJob.value?.cancel()
                    searchJob.value = scope.launch {
                        // Each edit cancels the pending delayed call, so only the last typed value
                        // reaches onSearch config.debounceMillis after it was entered.
                        delay(config.debounceTime)
                        // The lambda captured newValue when it was launched, so the search uses
                        // the text from that edit. For example, typing "a" and then "ab" within
                        // the delay cancels the first job, and only "ab" is searched.
                        onSearch(newValue)
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester),
                textStyle = config.style.textStyle.copy(color = config.style.contentColor),
                singleLine = true,
                decorationBox = { innerTextField ->
                    Box {
                        // The placeholder shows only while value is empty. It sits in the same Box
                        // as the field, so the field draws over it.
                        if (value.isEmpty()) {
                            Text(
                                text = config.placeholder,
                                color = config.style.iconColor
                            )
                        }
                        // A decorationBox must call innerTextField, or no editable text is drawn.
                        innerTextField()
                    }
                }
            )

            // The clear button appears only when there is text and config.showClearButton is true.
            if (value.isNotEmpty() && config.showClearButton) {
                // Clearing empties the text and collapses the suggestions before calling onClear.
                IconButton(
                    onClick = {
                        onValueChange("")
                        setExpanded(expanded, false)
                        onClear()
                    }
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "Clear",
                        tint = config.style.iconColor
                    )
                }
            }

            // The voice button only calls onVoiceSearch. It leaves the text and expanded state
            // unchanged.
            if (config.showVoiceSearch) {
                IconButton(onClick = onVoiceSearch) {
                    Icon(
                        imageVector = Icons.Default.Mic,
                        contentDescription = "Voice Search",
                        tint = config.style.iconColor
                    )
                }
            }

            // The scan button only calls onScanSearch, in the same way as the voice button.
            if (config.showScanSearch) {
                IconButton(onClick = onScanSearch) {
                    Icon(
                        imageVector = Icons.Default.QrCodeScanner,
                        contentDescription = "Scan Search",
                        tint = config.style.iconColor
                    )
                }
            }
        }
    }
}

/*
 * Builds a search field on top of AppTextField, with a search icon in front and a clear button at
 * the end while there is text. The text is observed from the controller's state; pressing the
 * button hands the current text to onSearch and then empties the field.
 */
package com.syverio.design.textfield

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * 搜索输入框
 */
@Composable
fun SearchTextField(
    controller: TextFieldController,
    onSearch: (String) -> Unit,
    modifier: Modifier = Modifier,
    style: TextFieldStyle = TextFieldStyle(),
    content: @Composable (() -> Unit)? = null
) {
    // Collected so the trailing icon recomposes when the text switches between empty and
    // non-empty.
    val state by controller.state.collectAsState()

    AppTextField(
        controller = controller,
        modifier = modifier,
        type = TextFieldType.Search,
        style = style,
        content = content,
        leadingIcon = {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = null,
                tint = style.leadingIconColor
            )
        },
        trailingIcon = {
            if (state.text.isNotEmpty()) {
                // Remembered per onSearch and controller, so the button keeps the same click
                // lambda across recompositions.
                val iconClick = remember(onSearch, controller) {
                    {
                        // Reads the controller's live value at click time, before the reset below;
                        // for example, text "abc" is passed to onSearch, then cleared.
                        onSearch(controller.state.value.text)
                        controller.setText("")
                    }
                }
                IconButton(onClick = iconClick) {
                    Icon(
                        imageVector = Icons.Default.Clear,
                        contentDescription = null,
                        tint = style.trailingIconColor
                    )
                }
            }
        }
    )
}

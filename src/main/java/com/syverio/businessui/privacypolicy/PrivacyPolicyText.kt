/*
 * Draws a consent row made of a 15dp checkbox image followed by annotated text, where taps on the
 * box or on tagged text spans toggle the check or report links. The composable holds no check
 * state of its own. It sends the flipped value through onCheckedChange, and the caller must pass
 * it back as isChecked. The text's latest layout is kept in remembered state so that tap offsets
 * can be mapped to the annotations under them.
 */
package com.syverio.businessui.privacypolicy

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.utils.AnnotatedStringTag
import com.syverio.design.utils.firstOrNull
import com.syverio.design.utils.getOffsetAnnotations
import com.syverio.designsys.text.AppText

@Composable
fun PrivacyPolicyText(
    isChecked: Boolean,
    annotatedText: AnnotatedString,
    modifier: Modifier = Modifier,
    onLinkClick: (String) -> Unit,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Holds the most recent layout from onTextLayout. It stays null until the text has been laid
    // out once, and taps before that do nothing.
    val textLayoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier
            .size(15.dp)
            .debounceClick {
                // Sends the opposite of the current value. The icon changes only after the caller
                // recomposes with the new isChecked.
                onCheckedChange.invoke(isChecked.not())
            }
        ) {
            Image(
                painter = painterResource(
                    id = if (isChecked) {
                        R.drawable.ic_selected
                    } else {
                        R.drawable.ic_unselect
                    }
                ),
                contentDescription = if (isChecked) {
                    "取消同意"
                } else {
                    "同意"
                },
                modifier = Modifier.fillMaxSize(),
            )
        }

        // Rebuilt whenever isChecked or either callback changes, so the tap handler never flips a
        // stale value or calls an old lambda.
        val pointerInputEventHandler =
            remember(isChecked, onCheckedChange, onLinkClick) {
                PointerInputEventHandler {
                    detectTapGestures(
                        onTap = { offset ->
                            val layoutResult = textLayoutResult.value
                            if (layoutResult != null) {
                                // Going by the null check that follows, this helper may return
                                // null for an offset.
                                val annotations = layoutResult.getOffsetAnnotations(offset)
                                if (annotations != null) {
                                    // Looks for a NORMAL span whose item is "checkBox". The block
                                    // passed here flips the check, so tapping that text can act
                                    // like the box itself.
                                    annotations.firstOrNull(
                                        tag = AnnotatedStringTag.NORMAL,
                                        item = "checkBox",
                                    ) {
                                        onCheckedChange(!isChecked)
                                    }

                                    // Every LINK-tagged span under the tap is reported with its
                                    // item. If a link overlaps the checkBox span, one tap can both
                                    // toggle and report a link.
                                    annotations
                                        .filter { it.tag == AnnotatedStringTag.LINK.tag }
                                        .forEach {
                                            onLinkClick(it.item)
                                        }
                                }
                            }
                        }
                    )
                }
            }
        // pointerInput is keyed on isChecked and the handler, so gesture detection restarts
        // whenever either of them changes.
        AppText(
            text = annotatedText,
            modifier = Modifier.pointerInput(isChecked, pointerInputEventHandler),
            fontSize = 12.sp,
            lineHeight = 18.sp,
            onTextLayout = {
                textLayoutResult.value = it
            },
        )
    }
}

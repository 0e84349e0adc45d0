/*
 * Shows a modal multi-choice list in Compose: a title, an optional message, a scrollable list of
 * checkable rows, and a confirm button with an optional dismiss button. The chosen rows are kept
 * as a state list of indices, seeded from each item's isSelected flag. Every tap updates that list
 * and reports the new state through onItemSelected, and confirm hands over a copy of the indices.
 * The show helper builds the dialog through AppDialogManager under a fresh random key. It keeps
 * its own copy of the items and calls the caller's callbacks before closing by that key.
 */
package com.syverio.design.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import java.util.UUID

/**
 * The dialog tracks selection itself, so callers only need onItemSelected if they want each toggle
 * as it happens. The index order given to onConfirm is the order in which indices entered the
 * state list, not list order.
 */
@Composable
fun AppMultiChoiceDialog(
    title: String,
    message: String? = null,
    items: List<MultiChoiceItem>,
    onItemSelected: (Int, Boolean) -> Unit,
    confirmButton: String = "确认",
    confirmButtonStyle: AppButtonStyle = AppButtonStyle.DEFAULT,
    onConfirm: (List<Int>) -> Unit,
    dismissButton: String? = "取消",
    dismissButtonStyle: AppButtonStyle = AppButtonStyle.CANCEL,
    onDismiss: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // Holds row indices, not items, and survives recomposition. Preselected indices go in
    // ascending order and each tap adds to the end, so preselected 0 and 2 followed by a tap on 1
    // gives [0, 2, 1].
    val selectedItems = remember { mutableStateListOf<Int>() }

    // Clears and reseeds whenever the items key changes, so a changed list throws away any taps
    // that have not been confirmed. The seeding runs as an effect after composition rather than
    // during it.
    LaunchedEffect(items) {
        selectedItems.clear()
        items.forEachIndexed { index, item ->
            if (item.isSelected) {
                selectedItems.add(index)
            }
        }
    }

    Dialog(onDismissRequest = onDismissRequest) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(Color(0xFFF2F2F7))
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    color = Color.Black,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                // Both null and an empty string skip the spacer as well as the text, so there is
                // no 8 dp gap below the title.
                if (!message.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = message,
                        color = Color.Gray,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }

            Divider(thickness = 0.5.dp, color = Color(0xFFD1D1D6))

            // With fill set to false, the weight lets the list shrink to its content and grow to
            // at most 300 dp. The header and buttons keep their space, and longer lists scroll
            // inside the box.
            Box(
                modifier = Modifier
                    .weight(1f, false)
                    .fillMaxWidth()
                    .heightIn(max = 300.dp)
            ) {
                LazyColumn {
                    itemsIndexed(items) { index, item ->
                        val isSelected = selectedItems.contains(index)
                        // isSelected is read once per composition of the row, so the click handler
                        // flips that captured value. Tapping an unchecked row 3 adds 3 and calls
                        // onItemSelected(3, true), and the recomposition that follows shows the
                        // check mark.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    if (isSelected) {
                                        selectedItems.remove(index)
                                    } else {
                                        selectedItems.add(index)
                                    }
                                    onItemSelected(index, !isSelected)
                                }
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = item.text,
                                modifier = Modifier.weight(1f),
                                color = Color.Black,
                                fontSize = 16.sp
                            )
                            if (isSelected) {
                                Icon(
                                    imageVector = Icons.Default.Check,
                                    contentDescription = null,
                                    tint = Color(0xFF007AFF)
                                )
                            }
                        }
                        // Separators go only between rows, so a list of n items draws n − 1 of
                        // them and none after the last row.
                        if (index < items.size - 1) {
                            Divider(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                thickness = 0.5.dp,
                                color = Color(0xFFD1D1D6)
                            )
                        }
                    }
                }
            }

            Divider(thickness = 0.5.dp, color = Color(0xFFD1D1D6))

            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                // A null dismiss label drops both the button and its vertical separator, so the
                // confirm box alone takes the full row width.
                if (dismissButton != null) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clickable(onClick = onDismiss)
                            .padding(vertical = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = dismissButton,
                            color = dismissButtonStyle.textColor,
                            fontSize = 17.sp,
                            fontWeight = dismissButtonStyle.fontWeight
                        )
                    }
                    Divider(
                        modifier = Modifier
                            .width(0.5.dp)
                            .height(48.dp),
                        color = Color(0xFFD1D1D6)
                    )
                }
                // toList() copies the state list, so the callback keeps the selection as it was at
                // the moment of the tap, even if the state list changes later.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clickable { onConfirm(selectedItems.toList()) }
                        .padding(vertical = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = confirmButton,
                        color = confirmButtonStyle.textColor,
                        fontSize = 17.sp,
                        fontWeight = confirmButtonStyle.fontWeight
                    )
                }
            }
        }
    }
}

/**
 * Unlike the composable, every callback here is optional, and closing is handled for the caller.
 * Confirm and the dismiss button each run their callback and then close. A back press or a tap
 * outside the dialog closes it without calling onDismiss.
 */
fun showAppMultiChoiceDialog(
    title: String,
    message: String? = null,
    items: List<MultiChoiceItem>,
    confirmButton: String = "确认",
    confirmButtonStyle: AppButtonStyle = AppButtonStyle.DEFAULT,
    onConfirm: (selectedIndices: List<Int>) -> Unit = {},
    dismissButton: String? = "取消",
    dismissButtonStyle: AppButtonStyle = AppButtonStyle.CANCEL,
    onDismiss: () -> Unit = {}
) {
    // Writes go to this copy, so the caller's list is never changed. The same instance is passed
    // on every composition, so the dialog's LaunchedEffect key stays the same and the selection is
    // not reseeded after a toggle.
    val mutItems = items.toMutableList()
    // Closed by its own key, so a dialog shown by its callbacks or stacked above it stays open.
    val key = UUID.randomUUID()
    // The key is captured by every callback, so each close targets this dialog alone.
    AppDialogManager.show(key) {
        AppMultiChoiceDialog(
            title = title,
            message = message,
            items = mutItems,
            onItemSelected = { index, isSelected ->
                mutItems[index] = mutItems[index].copy(isSelected = isSelected)
            },
            confirmButton = confirmButton,
            confirmButtonStyle = confirmButtonStyle,
            onConfirm = {
                onConfirm(it)
                AppDialogManager.dismiss(key)
            },
            dismissButton = dismissButton,
            dismissButtonStyle = dismissButtonStyle,
            onDismiss = {
                onDismiss()
                AppDialogManager.dismiss(key)
            },
            onDismissRequest = { AppDialogManager.dismiss(key) }
        )
    }
}

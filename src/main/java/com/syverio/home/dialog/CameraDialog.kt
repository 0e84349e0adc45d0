/*
 * Shows a white bottom sheet with three centred text rows and reports the tapped row to the caller
 * as a CameraDialogEvent. Because nothing here hides the sheet, the caller controls visibility and
 * must stop composing CameraDialog once it handles an event.
 */
package com.syverio.home.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.modifier.debounceClick

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CameraDialog(
    onClick: (CameraDialogEvent) -> Unit
) {
    // Swiping the sheet away or tapping outside it sends Cancel, the same event as the Cancel row,
    // so the caller has one dismissal case. skipPartiallyExpanded opens the sheet fully in one
    // step.
    ModalBottomSheet(
        onDismissRequest = { onClick(CameraDialogEvent.Cancel) },
        sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true
        ),
        shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
        containerColor = androidx.compose.ui.graphics.Color.White,
        dragHandle = null
    ) {
        // The 1dp divider is inset 16dp and separates the two choices. The full-width 8dp band
        // sets Cancel apart.
        Item("相册") { onClick(CameraDialogEvent.TakeAlbum) }
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = androidx.compose.ui.graphics.Color(0xFFF1F0F4)
        )
        Item("相机") { onClick(CameraDialogEvent.TakePhoto) }
        HorizontalDivider(
            thickness = 8.dp,
            color = androidx.compose.ui.graphics.Color(0xFFFBFBFA)
        )
        Item("取消") { onClick(CameraDialogEvent.Cancel) }
        // Leaves space below the Cancel row at the bottom edge.
        Spacer(
            Modifier.height(20.dp)
        )
    }
}

@Composable
private fun Item(text: String, onClick: () -> Unit) {
    // The padding comes before debounceClick, so the 14dp above and below the text is outside the
    // clickable area.
    Text(
        text = text,
        modifier = Modifier
            .padding(vertical = 14.dp)
            .fillMaxWidth()
            .debounceClick(onClick = onClick),
        color = androidx.compose.ui.graphics.Color.Black,
        fontSize = 16.sp,
        textAlign = TextAlign.Center
    )
}

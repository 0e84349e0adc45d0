package com.syverio.main.reader.long_

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.dialog.AppAlertDialog
import com.syverio.design.dialog.AppButtonStyle
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.main.R

// Confirmation dialog for removing a book from the shelf.
@Composable
internal fun RemoveBookShelfDialog(
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both button styles are passed by position, so their order must follow AppAlertDialog's
    // parameter order.
    AppAlertDialog(
        AppButtonStyle(
            textColor = Color.White,
            backgroundColor = colorThemeWhiteButtonBG,
        ),
        AppButtonStyle.CANCEL,
        onConfirm = onConfirm,
        onCancel = onCancel,
    ) {
        // The caller's modifier styles this inner column, not the dialog frame.
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(21.dp))
            AppText(
                text = "移除书架",
                color = colorThemeWhiteText,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(14.dp))
            AppText(
                text = "确定要移除书架吗",
                color = colorThemeWhiteText,
                fontSize = 12.sp,
            )
            Spacer(Modifier.height(13.dp))
        }
    }
}

// Bottom sheet with the report and feedback entry.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MoreBottomSheet(
    sheetState: SheetState,
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onClickButton: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The sheet is composed only while visible is true. Setting visible to false removes it
    // without an exit animation through sheetState, so onDismissRequest is where the caller clears
    // visible.
    if (visible) {
        // An empty dragHandle lambda hides the default handle. Only the top corners are rounded
        // because the sheet rises from the bottom edge.
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
            containerColor = Color(0xFFE8E3CF),
            dragHandle = {}
        ) {
            // The click handler sits on the whole column, so a tap anywhere in the sheet content,
            // not just the icon, calls onClickButton.
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .debounceClick(onClick = onClickButton),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Sheet content
                Spacer(Modifier.height(35.dp))
                Image(
                    painter = painterResource(id = R.drawable.ic_report),
                    contentDescription = "report"
                )
                Spacer(Modifier.height(19.dp))
                AppText(
                    "举报与反馈",
                    color = colorThemeWhiteText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(40.dp))
            }
        }
    }
}

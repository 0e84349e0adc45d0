/*
 * Provides a lazy-list item showing the 更早 (earlier) heading.
 */
package com.syverio.bookshelf.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText

internal object ReadHistoryContentLambda6 {
  /**
   * Text, colour, 18 sp size and SemiBold weight are all fixed, so the item takes no input and
   * looks the same wherever it is placed.
   */
  val `lambda-6`: @Composable LazyItemScope.() -> Unit = {
    AppText(
      text = "更早",
      color = colorThemeWhiteText,
      fontSize = 18.sp,
      fontWeight = FontWeight.SemiBold
    )
  }
}

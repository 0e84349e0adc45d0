/*
 * Provides a lazy-list item showing the 今天 (today) heading.
 */
package com.syverio.bookshelf.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText

internal object ReadHistoryContentLambda2 {
  /**
   * It is drawn in colorThemeWhiteText at 18 sp, SemiBold, the same style used for the 昨天 and 更早
   * headings.
   */
  val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
    AppText(
      text = "今天",
      color = colorThemeWhiteText,
      fontSize = 18.sp,
      fontWeight = FontWeight.SemiBold
    )
  }
}

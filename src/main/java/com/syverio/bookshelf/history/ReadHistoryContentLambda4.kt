/*
 * Provides a lazy-list item showing the 昨天 (yesterday) heading.
 */
package com.syverio.bookshelf.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText

internal object ReadHistoryContentLambda4 {
  /**
   * It uses the same 18 sp SemiBold colorThemeWhiteText style as the 今天 and 更早 headings, so the
   * section titles match.
   */
  val `lambda-4`: @Composable LazyItemScope.() -> Unit = {
    AppText(
      text = "昨天",
      color = colorThemeWhiteText,
      fontSize = 18.sp,
      fontWeight = FontWeight.SemiBold
    )
  }
}

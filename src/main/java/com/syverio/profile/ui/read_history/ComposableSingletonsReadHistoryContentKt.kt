/*
 * Holds fixed composable lambdas for the read-history lazy list: vertical spacers, three semibold
 * white 18sp group headings for today, yesterday and earlier entries, and a loading indicator.
 * Each lambda is created once when the object initializes, so every use shares the same instance.
 */
package com.syverio.profile.ui.read_history

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.businessui.state.Loading
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText

object `ComposableSingletons$ReadHistoryContentKt` {
    /**
     * A 12dp gap, twice the 6dp gaps in lambda_3, lambda_5 and lambda_7.
     */
    internal var lambda_1: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(Modifier.height(12.dp))
    }
        /**
         * The setter is private, so other code can read the lambda but cannot replace it.
         */
        private set

    /**
     * lambda_4 and lambda_6 repeat this heading style with different text, so any style change
     * must be made in all three.
     */
    internal var lambda_2: @Composable (LazyItemScope.() -> Unit) = {
        AppText(
            text = "今天",
            color = colorThemeWhiteText,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
        private set

    internal var lambda_3: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(Modifier.height(6.dp))
    }
        private set

    internal var lambda_4: @Composable (LazyItemScope.() -> Unit) = {
        AppText(
            text = "昨天",
            color = colorThemeWhiteText,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
        private set

    internal var lambda_5: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(Modifier.height(6.dp))
    }
        private set

    internal var lambda_6: @Composable (LazyItemScope.() -> Unit) = {
        AppText(
            text = "更早",
            color = colorThemeWhiteText,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
        private set

    internal var lambda_7: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(Modifier.height(6.dp))
    }
        private set

    /**
     * Shows the shared Loading composable as a list item.
     */
    internal var lambda_8: @Composable (LazyItemScope.() -> Unit) = {
        Loading()
    }
        private set
}

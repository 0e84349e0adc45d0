/*
 * Binds the navigator, UI state, view model and scope into a single-argument callback, so a VIP
 * product click passes only the product. The UI state is handed over as its State holder, not as a
 * copied value, so the rest comes from onVipProductClick.
 */
package com.syverio.main.reader.short_

import androidx.compose.runtime.State
import com.syverio.main.shortReader.ShortReaderContract
import com.syverio.main.shortReader.ShortReaderVM
import com.syverio.model.user.VipProductResp
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope

private class ShortReaderVipClickHandler(
    private val externalNavigator: IAppExternalNavigator,
    private val uiStateDelegate: State<ShortReaderContract.UiState>,
    private val vm: ShortReaderVM,
    private val scope: CoroutineScope,
) : (VipProductResp) -> Unit {
    override fun invoke(vipProduct: VipProductResp) {
        onVipProductClick(externalNavigator, uiStateDelegate, vm, scope, vipProduct)
    }
}

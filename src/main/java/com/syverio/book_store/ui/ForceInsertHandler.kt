/*
 * Wraps the force-insert click as a one-argument callback taking a nullable site resource
 * response, so it can be passed where a plain function is expected. Each call forwards the
 * captured navigator, user state, view model and scope, plus the response, to onClickForceInsert.
 */
package com.syverio.book_store.ui

import androidx.compose.runtime.State
import com.syverio.model.auth.UserDetail
import com.syverio.model.common.SiteResourceConfInfoResp
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope

class ForceInsertHandler(
    private val appExternalNavigator: IAppExternalNavigator,
    private val userInfo: State<UserDetail?>,
    private val vm: BookStoreVM,
    private val scope: CoroutineScope
) : Function1<SiteResourceConfInfoResp?, Unit> {
    override operator fun invoke(resp: SiteResourceConfInfoResp?) {
        onClickForceInsert(appExternalNavigator, userInfo, vm, scope, resp)
    }
}

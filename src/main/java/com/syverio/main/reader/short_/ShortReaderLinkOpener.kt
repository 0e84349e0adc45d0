/*
 * Binds the navigator to gotoLink and exposes it as a one-argument URL callback.
 */
package com.syverio.main.reader.short_

import com.syverio.runtime.nav.IAppExternalNavigator

private class ShortReaderLinkOpener(
    private val externalNavigator: IAppExternalNavigator,
) : (String) -> Unit {
    override fun invoke(url: String) {
        gotoLink(externalNavigator, url)
    }
}

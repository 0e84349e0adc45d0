/*
 * Keeps a private lambda that shows any given message as a short toast.
 */
package com.syverio.hot.collection

import com.syverio.common.util.AppToaster

private val showToast: (String) -> Unit = { msg -> AppToaster.showShort(msg) }

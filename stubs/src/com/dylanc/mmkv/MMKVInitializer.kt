// Stand-in for MMKV-KTX (com.dylanc.mmkv), not the real library: the androidx.startup initializer
// that opens MMKV for the application.
package com.dylanc.mmkv

import android.content.Context
import androidx.startup.Initializer
import com.tencent.mmkv.MMKV

class MMKVInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        MMKV.initialize(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}

// Stand-in for MMKV-KTX (com.dylanc.mmkv), not the real library: the owner base class that gives
// its subclasses the MMKV instance of their mmapID in the current application.
package com.dylanc.mmkv

import com.tencent.mmkv.MMKV

interface IMMKVOwner {
    val mmapID: String
    val kv: MMKV

    fun clearAllKV() = kv.clearAll()
}

open class MMKVOwner(override val mmapID: String) : IMMKVOwner {
    override val kv: MMKV get() = MMKV.mmkvWithID(mmapID)
}

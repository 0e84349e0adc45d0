package com.syverio.profile.testing

import com.syverio.runtime.nav.IAppExternalNavigator
import java.lang.reflect.Proxy
import java.util.Collections

/** An IAppExternalNavigator that records the name and arguments of every navigation asked of it. */
class RecordingNavigator {
    val calls: MutableList<String> = Collections.synchronizedList(mutableListOf())

    val navigator: IAppExternalNavigator = Proxy.newProxyInstance(
        IAppExternalNavigator::class.java.classLoader,
        arrayOf(IAppExternalNavigator::class.java)
    ) { _, method, args ->
        calls.add(method.name + (args?.joinToString(prefix = "(", postfix = ")") ?: "()"))
        null
    } as IAppExternalNavigator
}

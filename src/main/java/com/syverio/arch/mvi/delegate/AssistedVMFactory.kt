/*
 * Wraps an assisted factory and its parameter in a ViewModelProvider.Factory, then lets a
 * composable fetch a view model from the current ViewModelStoreOwner under a key derived from that
 * parameter, so each distinct parameter gets its own cached instance.
 */
package com.syverio.arch.mvi.delegate

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

fun <P, VM : ViewModel> createAssistedFactory(
    factory: AssistedViewModelFactory<P, VM>,
    param: P
): ViewModelProvider.Factory {
    // The requested modelClass is ignored; whatever the assisted factory builds is returned for
    // every request.
    return object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return factory.create(param) as T
        }
    }
}

/**
 * A null param gives the key "assisted_0", and params with equal hashCode values share one
 * instance.
 */
@Composable
inline fun <P, reified VM : ViewModel> assistedViewModel(
    param: P?,
    key: String = "assisted_${param?.hashCode() ?: 0}",
    noinline factoryProducer: @Composable () -> ViewModelProvider.Factory
): VM {
    val factory = factoryProducer()

    // 使用 viewModel 函数，它会正确处理生命周期
    val viewModelStoreOwner = androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    val extras = if (viewModelStoreOwner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
        viewModelStoreOwner.defaultViewModelCreationExtras
    } else {
        androidx.lifecycle.viewmodel.CreationExtras.Empty
    }

    return androidx.lifecycle.viewmodel.compose.viewModel(
        viewModelStoreOwner = viewModelStoreOwner,
        key = key,
        factory = factory,
        extras = extras
    )
}

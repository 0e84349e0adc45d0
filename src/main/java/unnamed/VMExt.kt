/*
 * Composable helpers get a ViewModel from a ViewModelStoreOwner's store and pass constructor
 * arguments through a creator lambda. Each helper wraps the creator and its argument in a
 * parameterized factory. It uses the owner's default creation extras when the owner has them, then
 * calls Compose's viewModel, which returns the instance already stored under the key or builds a
 * new one through the factory. The tab variants build the key from a tab id. The multi-argument
 * variants pack their values into ViewModelParams2 or ViewModelParams3 and call
 * viewModelWithParams.
 */
package unnamed

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Because viewModel returns an instance already stored under the key unchanged, param and creator
 * are used only when the instance is first built. With a null key, every call for the same VM
 * class shares one instance. The default owner comes from LocalViewModelStoreOwner and fails with
 * IllegalStateException when none is provided.
 */
@Composable
inline fun <reified VM : ViewModel, P> viewModelWithParams(
    key: String? = null,
    param: P,
    owner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    noinline creator: (P) -> VM
): VM {
    val factory = ParameterizedViewModelFactory(creator, param)
    // Falls back to CreationExtras.Empty when the owner does not implement
    // HasDefaultViewModelProviderFactory.
    val extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty

    return viewModel(
        modelClass = VM::class,
        viewModelStoreOwner = owner,
        key = key,
        factory = factory,
        extras = extras
    )
}

/**
 * Works like viewModelWithParams, but the creator also takes a SavedStateHandle. The default
 * savedStateOwner is the store owner cast to SavedStateRegistryOwner, so an owner that is not one
 * throws ClassCastException unless savedStateOwner is passed.
 */
@Composable
inline fun <reified VM : ViewModel, P> savedStateViewModelWithParams(
    key: String? = null,
    param: P,
    owner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    savedStateOwner: SavedStateRegistryOwner = owner as SavedStateRegistryOwner,
    defaultArgs: Bundle? = null,
    noinline creator: (SavedStateHandle, P) -> VM
): VM {
    val factory = ParameterizedSavedStateViewModelFactory(creator, param, savedStateOwner, defaultArgs)
    val extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty

    return viewModel(
        modelClass = VM::class,
        viewModelStoreOwner = owner,
        key = key,
        factory = factory,
        extras = extras
    )
}

/**
 * Tab별로 독립적인 ViewModel 생성 (키에 tabId 포함)
 */
@Composable
inline fun <reified VM : ViewModel, P> tabViewModel(
    tabId: String,
    param: P,
    noinline creator: (P) -> VM
): VM {
    // The prefix turns tabId "home" into key "tab_home", so each distinct tab id gets its own
    // instance in the same store.
    val key = "tab_$tabId"
    val owner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }

    val factory = ParameterizedViewModelFactory(creator, param)
    val extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty

    return viewModel(
        modelClass = VM::class,
        viewModelStoreOwner = owner,
        key = key,
        factory = factory,
        extras = extras
    )
}

/**
 * Tab별로 독립적인 SavedState ViewModel 생성
 */
@Composable
inline fun <reified VM : ViewModel, P> tabSavedStateViewModel(
    tabId: String,
    param: P,
    noinline creator: (SavedStateHandle, P) -> VM
): VM {
    val key = "tab_$tabId"
    val owner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Throws ClassCastException when the current owner is not a SavedStateRegistryOwner.
    val savedStateOwner = owner as SavedStateRegistryOwner

    // Tab saved-state models get no default arguments.
    val factory = ParameterizedSavedStateViewModelFactory(creator, param, savedStateOwner, null)
    val extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty

    return viewModel(
        modelClass = VM::class,
        viewModelStoreOwner = owner,
        key = key,
        factory = factory,
        extras = extras
    )
}

/**
 * 2개의 파라미터를 가진 ViewModel 생성
 */
@Composable
inline fun <reified VM : ViewModel, A, B> viewModelWith2Params(
    key: String? = null,
    param1: A,
    param2: B,
    owner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "Required value was null."
    },
    noinline creator: (A, B) -> VM
): VM {
    // Both values travel as one ViewModelParams2, and the lambda unpacks them for creator. They
    // matter only when a new instance is built.
    return viewModelWithParams(
        key = key,
        param = ViewModelParams2(param1, param2),
        owner = owner
    ) { params ->
        creator(params.param1, params.param2)
    }
}

/**
 * 3개의 파라미터를 가진 ViewModel 생성
 */
@Composable
inline fun <reified VM : ViewModel, A, B, C> viewModelWith3Params(
    key: String? = null,
    param1: A,
    param2: B,
    param3: C,
    owner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "Required value was null."
    },
    noinline creator: (A, B, C) -> VM
): VM {
    // Same packing as the two-argument helper, using ViewModelParams3.
    return viewModelWithParams(
        key = key,
        param = ViewModelParams3(param1, param2, param3),
        owner = owner
    ) { params ->
        creator(params.param1, params.param2, params.param3)
    }
}

/**
 * 2개의 파라미터를 가진 Tab ViewModel 생성
 */
@Composable
inline fun <reified VM : ViewModel, A, B> tabViewModelWith2Params(
    tabId: String,
    param1: A,
    param2: B,
    noinline creator: (A, B) -> VM
): VM {
    // Uses the same "tab_" prefix as tabViewModel, so both helpers with the same tab id and VM
    // class resolve to one stored instance.
    return viewModelWith2Params(
        key = "tab_$tabId",
        param1 = param1,
        param2 = param2,
        creator = creator
    )
}

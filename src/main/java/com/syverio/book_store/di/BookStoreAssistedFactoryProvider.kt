/*
 * Gives Compose screens view models built by Hilt assisted factories from one string parameter.
 * Hilt fills the singleton provider with one factory per view model. getFactoryProvider reads it
 * from the application's singleton component through the entry point. Each composable below casts
 * it to the concrete class, takes its factory and hands it, with the param, to
 * createAssistedFactory for viewModel().
 */
package com.syverio.book_store.di

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.syverio.arch.mvi.delegate.createAssistedFactory
import com.syverio.book_store.ranking.all.RankingAllVM
import com.syverio.book_store.ranking.tag.RankingTagVM
import com.syverio.book_store.ui.feed.BookStoreFeedVM
import com.syverio.book_store.ui.loop.BookStoreLoopVM
import com.syverio.book_store.ui.pager.BookStorePagerVM
import dagger.hilt.android.EntryPointAccessors
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton scope gives every composable the same provider and the same factory instances.
 */
@Singleton
class BookStoreAssistedFactoryProvider @Inject constructor(
    val bookStoreFeedFactory: BookStoreFeedVM.Factory,
    val bookStorePagerFactory: BookStorePagerVM.Factory,
    val bookStoreLoopFactory: BookStoreLoopVM.Factory,
    val rankingAllFactory: RankingAllVM.Factory,
    val rankingTagFactory: RankingTagVM.Factory,
) : FactoryProvider

@Composable
fun getFactoryProvider(): FactoryProvider {
    // Reading LocalContext needs composition, so this function is @Composable; the application
    // context matches the SingletonComponent the entry point is installed in.
    val context = LocalContext.current
    return EntryPointAccessors.fromApplication(
        context.applicationContext,
        FactoryProviderEntryPoint::class.java
    ).getFactoryProvider()
}

/**
 * The default key comes from param's hashCode, so the same param gives back the cached view model,
 * and each function's prefix keeps keys of different view model types apart.
 */
@Composable
fun assistedBookStoreFeedViewModel(
    param: String,
    key: String = "assisted_${param.hashCode()}"
): BookStoreFeedVM {
    val factoryProvider = getFactoryProvider()
    // This cast only succeeds because the module binds FactoryProvider to this class; any other
    // binding would throw ClassCastException.
    val factory = (factoryProvider as BookStoreAssistedFactoryProvider).bookStoreFeedFactory
    // viewModel returns the instance already stored under key in the current ViewModelStoreOwner,
    // so the factory runs only on first creation.
    return viewModel<BookStoreFeedVM>(
        key = key,
        factory = createAssistedFactory(factory, param)
    )
}

@Composable
fun assistedBookStorePagerViewModel(
    param: String,
    key: String = "assisted_pager_${param.hashCode()}"
): BookStorePagerVM {
    val factoryProvider = getFactoryProvider()
    // Same cast and lookup as the feed version, using the pager factory.
    val factory = (factoryProvider as BookStoreAssistedFactoryProvider).bookStorePagerFactory
    return viewModel<BookStorePagerVM>(
        key = key,
        factory = createAssistedFactory(factory, param)
    )
}

@Composable
fun assistedBookStoreLoopViewModel(
    param: String,
    key: String = "assisted_loop_${param.hashCode()}"
): BookStoreLoopVM {
    val factoryProvider = getFactoryProvider()
    val factory = (factoryProvider as BookStoreAssistedFactoryProvider).bookStoreLoopFactory
    return viewModel<BookStoreLoopVM>(
        key = key,
        factory = createAssistedFactory(factory, param)
    )
}

@Composable
fun assistedRankingAllViewModel(
    param: String,
    key: String = "assisted_ranking_${param.hashCode()}"
): RankingAllVM {
    val factoryProvider = getFactoryProvider()
    val factory = (factoryProvider as BookStoreAssistedFactoryProvider).rankingAllFactory
    return viewModel<RankingAllVM>(
        key = key,
        factory = createAssistedFactory(factory, param)
    )
}

@Composable
fun assistedRankingTagViewModel(
    param: String,
    key: String = "assisted_ranking_tag_${param.hashCode()}"
): RankingTagVM {
    val factoryProvider = getFactoryProvider()
    // The tag prefix extends the ranking prefix, keeping keys apart from
    // assistedRankingAllViewModel for the same param.
    val factory = (factoryProvider as BookStoreAssistedFactoryProvider).rankingTagFactory
    return viewModel<RankingTagVM>(
        key = key,
        factory = createAssistedFactory(factory, param)
    )
}

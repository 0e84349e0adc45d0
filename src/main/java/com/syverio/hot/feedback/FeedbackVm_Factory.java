/*
 * Builds FeedbackVm objects from a book repository and a local storage repository; each is read
 * from its stored provider on every get() and passed to newInstance. Both create overloads reach
 * the same constructor, and the javax.inject one first wraps each provider with
 * Providers.asDaggerProvider. No instance is kept, so each get() yields a new view model.
 */
package com.syverio.hot.feedback;

import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.BookRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FeedbackVm_Factory implements Factory<FeedbackVm> {
    private final Provider<BookRepository> bookRepositoryProvider;

    private final Provider<LocalStorageRepository> localStorageRepositoryProvider;

    public FeedbackVm_Factory(Provider<BookRepository> bookRepositoryProvider,
                              Provider<LocalStorageRepository> localStorageRepositoryProvider) {
        this.bookRepositoryProvider = bookRepositoryProvider;
        this.localStorageRepositoryProvider = localStorageRepositoryProvider;
    }

    @Override
    public FeedbackVm get() {
        // Both providers are asked again at each call; a null provider stored by the constructor
        // fails only here, as a NullPointerException.
        return newInstance(bookRepositoryProvider.get(), localStorageRepositoryProvider.get());
    }

    public static FeedbackVm_Factory create(Provider<BookRepository> bookRepositoryProvider,
                                            Provider<LocalStorageRepository> localStorageRepositoryProvider) {
        return new FeedbackVm_Factory(bookRepositoryProvider, localStorageRepositoryProvider);
    }

    public static FeedbackVm_Factory create(
            javax.inject.Provider<BookRepository> bookRepositoryProvider,
            javax.inject.Provider<LocalStorageRepository> localStorageRepositoryProvider) {
        return new FeedbackVm_Factory(Providers.asDaggerProvider(bookRepositoryProvider), Providers.asDaggerProvider(localStorageRepositoryProvider));
    }

    /**
     * Passes its two arguments straight to the FeedbackVm constructor, in the same order.
     */
    public static FeedbackVm newInstance(BookRepository bookRepository,
                                         LocalStorageRepository localStorageRepository) {
        return new FeedbackVm(bookRepository, localStorageRepository);
    }
}

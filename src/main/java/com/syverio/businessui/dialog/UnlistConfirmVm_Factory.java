/*
 * Builds UnlistConfirmVm instances for the dependency injector out of book, post, video and
 * local-storage repository providers. The constructor stores each provider. Each get() pulls one
 * value from every provider and passes them through newInstance to the UnlistConfirmVm constructor
 * in that same order. The second create overload wraps javax.inject providers as Dagger providers
 * before building the same factory.
 */
package com.syverio.businessui.dialog;

import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.BookRepository;
import com.syverio.data.repo.PostRepository;
import com.syverio.data.repo.VideoRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class UnlistConfirmVm_Factory implements Factory<UnlistConfirmVm> {
    private final Provider<BookRepository> bookRepositoryProvider;
    private final Provider<LocalStorageRepository> localStorageRepositoryProvider;
    private final Provider<PostRepository> postRepositoryProvider;
    private final Provider<VideoRepository> videoRepositoryProvider;

    /**
     * Parameters come in book, post, video, storage order, which differs from the field order
     * above; the four types differ, so passing them in the wrong order does not compile.
     */
    public UnlistConfirmVm_Factory(Provider<BookRepository> provider, Provider<PostRepository> provider2, Provider<VideoRepository> provider3, Provider<LocalStorageRepository> provider4) {
        this.bookRepositoryProvider = provider;
        this.postRepositoryProvider = provider2;
        this.videoRepositoryProvider = provider3;
        this.localStorageRepositoryProvider = provider4;
    }

    @Override // javax.inject.Provider
    public UnlistConfirmVm get() {
        // Every call asks each provider again, so each get() returns a new UnlistConfirmVm;
        // whether the repositories inside are shared depends on how those providers are bound.
        return newInstance(this.bookRepositoryProvider.get(), this.postRepositoryProvider.get(), this.videoRepositoryProvider.get(), this.localStorageRepositoryProvider.get());
    }

    public static UnlistConfirmVm_Factory create(Provider<BookRepository> provider, Provider<PostRepository> provider2, Provider<VideoRepository> provider3, Provider<LocalStorageRepository> provider4) {
        return new UnlistConfirmVm_Factory(provider, provider2, provider3, provider4);
    }

    /**
     * Wraps each javax.inject provider with Providers.asDaggerProvider so it can reuse the
     * constructor that takes Dagger providers.
     */
    public static UnlistConfirmVm_Factory create(javax.inject.Provider<BookRepository> provider, javax.inject.Provider<PostRepository> provider2, javax.inject.Provider<VideoRepository> provider3, javax.inject.Provider<LocalStorageRepository> provider4) {
        return new UnlistConfirmVm_Factory(Providers.asDaggerProvider(provider), Providers.asDaggerProvider(provider2), Providers.asDaggerProvider(provider3), Providers.asDaggerProvider(provider4));
    }

    /**
     * Plain constructor call, usable without any providers when the repositories are already at
     * hand.
     */
    public static UnlistConfirmVm newInstance(BookRepository bookRepository, PostRepository postRepository, VideoRepository videoRepository, LocalStorageRepository localStorageRepository) {
        return new UnlistConfirmVm(bookRepository, postRepository, videoRepository, localStorageRepository);
    }
}

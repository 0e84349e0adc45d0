/*
 * Builds PictureAlbumVm instances for the dependency injector out of four repository providers.
 * The constructor stores one provider per repository. Each get() pulls one value from every
 * provider and passes them to newInstance, which calls the PictureAlbumVm constructor in video,
 * post, profile, storage order. The two create overloads yield the same factory; the second first
 * wraps plain javax.inject providers as Dagger providers.
 */
package com.syverio.businessui.dialog;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.PostRepository;
import com.syverio.data.repo.VideoRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PictureAlbumVm_Factory implements Factory<PictureAlbumVm> {
    private final Provider<LocalProfileRepository> localRepoProvider;
    private final Provider<LocalStorageRepository> localStorageProvider;
    private final Provider<PostRepository> postRepositoryProvider;
    private final Provider<VideoRepository> videoRepositoryProvider;

    /**
     * Parameters come in video, post, profile, storage order, which differs from the field order
     * above; callers of create must follow this order, and because the four types differ a swap
     * fails to compile.
     */
    public PictureAlbumVm_Factory(Provider<VideoRepository> provider, Provider<PostRepository> provider2, Provider<LocalProfileRepository> provider3, Provider<LocalStorageRepository> provider4) {
        this.videoRepositoryProvider = provider;
        this.postRepositoryProvider = provider2;
        this.localRepoProvider = provider3;
        this.localStorageProvider = provider4;
    }

    @Override // javax.inject.Provider
    public PictureAlbumVm get() {
        // Every call asks each provider again, so each get() builds a new PictureAlbumVm; whether
        // the repositories inside are shared depends on how those providers are bound.
        return newInstance(this.videoRepositoryProvider.get(), this.postRepositoryProvider.get(), this.localRepoProvider.get(), this.localStorageProvider.get());
    }

    public static PictureAlbumVm_Factory create(Provider<VideoRepository> provider, Provider<PostRepository> provider2, Provider<LocalProfileRepository> provider3, Provider<LocalStorageRepository> provider4) {
        return new PictureAlbumVm_Factory(provider, provider2, provider3, provider4);
    }

    /**
     * Wraps each javax.inject provider with Providers.asDaggerProvider so it can reuse the
     * constructor that takes Dagger providers.
     */
    public static PictureAlbumVm_Factory create(javax.inject.Provider<VideoRepository> provider, javax.inject.Provider<PostRepository> provider2, javax.inject.Provider<LocalProfileRepository> provider3, javax.inject.Provider<LocalStorageRepository> provider4) {
        return new PictureAlbumVm_Factory(Providers.asDaggerProvider(provider), Providers.asDaggerProvider(provider2), Providers.asDaggerProvider(provider3), Providers.asDaggerProvider(provider4));
    }

    /**
     * Plain constructor call, usable without any providers, for example to build the view model by
     * hand with chosen repositories.
     */
    public static PictureAlbumVm newInstance(VideoRepository videoRepository, PostRepository postRepository, LocalProfileRepository localProfileRepository, LocalStorageRepository localStorageRepository) {
        return new PictureAlbumVm(videoRepository, postRepository, localProfileRepository, localStorageRepository);
    }
}

/*
 * Builds VideoCollectionVm objects for the dependency graph. It holds one provider per constructor
 * dependency, and each get() pulls a value from every provider and passes the values to
 * newInstance. The two create overloads differ only in provider type: the javax.inject one wraps
 * each provider with Providers.asDaggerProvider, then uses the same constructor. Nothing is
 * cached, so every get() yields a new view model.
 */
package com.syverio.hot.collection;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.PostRepository;
import com.syverio.data.repo.VideoRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Implementing Factory lets this object stand wherever a provider of VideoCollectionVm is
 * requested.
 */
public final class VideoCollectionVm_Factory implements Factory<VideoCollectionVm> {
    /**
     * The providers are read only inside get(), never in the constructor, so dependencies are
     * resolved at each request rather than when the factory is built.
     */
    private final Provider<VideoRepository> videoRepositoryProvider;

    private final Provider<PostRepository> postRepositoryProvider;

    private final Provider<LocalProfileRepository> localRepoProvider;

    private final Provider<LocalStorageRepository> localStorageProvider;

    public VideoCollectionVm_Factory(Provider<VideoRepository> videoRepositoryProvider,
                                     Provider<PostRepository> postRepositoryProvider,
                                     Provider<LocalProfileRepository> localRepoProvider,
                                     Provider<LocalStorageRepository> localStorageProvider) {
        // The providers are stored without null checks; a null one fails only later, as a
        // NullPointerException from get().
        this.videoRepositoryProvider = videoRepositoryProvider;
        this.postRepositoryProvider = postRepositoryProvider;
        this.localRepoProvider = localRepoProvider;
        this.localStorageProvider = localStorageProvider;
    }

    @Override
    public VideoCollectionVm get() {
        // All four providers are asked again on each call, so the new view model gets whatever
        // each provider returns at that moment. The argument order must match the parameters of
        // newInstance.
        return newInstance(videoRepositoryProvider.get(), postRepositoryProvider.get(), localRepoProvider.get(), localStorageProvider.get());
    }

    public static VideoCollectionVm_Factory create(Provider<VideoRepository> videoRepositoryProvider,
                                                   Provider<PostRepository> postRepositoryProvider,
                                                   Provider<LocalProfileRepository> localRepoProvider,
                                                   Provider<LocalStorageRepository> localStorageProvider) {
        return new VideoCollectionVm_Factory(videoRepositoryProvider, postRepositoryProvider, localRepoProvider, localStorageProvider);
    }

    /**
     * Lets callers that hold the standard javax.inject interface build this factory; once wrapped,
     * the factory behaves exactly as one from the other create.
     */
    public static VideoCollectionVm_Factory create(javax.inject.Provider<VideoRepository> videoRepositoryProvider,
                                                   javax.inject.Provider<PostRepository> postRepositoryProvider,
                                                   javax.inject.Provider<LocalProfileRepository> localRepoProvider,
                                                   javax.inject.Provider<LocalStorageRepository> localStorageProvider) {
        return new VideoCollectionVm_Factory(Providers.asDaggerProvider(videoRepositoryProvider), Providers.asDaggerProvider(postRepositoryProvider), Providers.asDaggerProvider(localRepoProvider), Providers.asDaggerProvider(localStorageProvider));
    }

    /**
     * Static, so no factory instance is needed to make a view model; it forwards its four
     * arguments, unchanged, to the VideoCollectionVm constructor.
     */
    public static VideoCollectionVm newInstance(VideoRepository videoRepository,
                                                PostRepository postRepository,
                                                LocalProfileRepository localRepo,
                                                LocalStorageRepository localStorage) {
        return new VideoCollectionVm(videoRepository, postRepository, localRepo, localStorage);
    }
}

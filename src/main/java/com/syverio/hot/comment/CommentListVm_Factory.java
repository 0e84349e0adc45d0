/*
 * Builds CommentListVm objects by taking a post repository and a local profile repository from two
 * stored providers on every get() and passing them to newInstance. The javax.inject overload of
 * create wraps both providers first and otherwise behaves like the other. Nothing is cached, so
 * each get() returns a new view model.
 */
package com.syverio.hot.comment;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.repo.PostRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CommentListVm_Factory implements Factory<CommentListVm> {
    private final Provider<PostRepository> postRepositoryProvider;

    private final Provider<LocalProfileRepository> localRepoProvider;

    public CommentListVm_Factory(Provider<PostRepository> postRepositoryProvider,
                                 Provider<LocalProfileRepository> localRepoProvider) {
        this.postRepositoryProvider = postRepositoryProvider;
        this.localRepoProvider = localRepoProvider;
    }

    @Override
    public CommentListVm get() {
        // Providers are queried at each call, not at construction, so a null provider fails only
        // here, with a NullPointerException.
        return newInstance(postRepositoryProvider.get(), localRepoProvider.get());
    }

    public static CommentListVm_Factory create(Provider<PostRepository> postRepositoryProvider,
                                               Provider<LocalProfileRepository> localRepoProvider) {
        return new CommentListVm_Factory(postRepositoryProvider, localRepoProvider);
    }

    public static CommentListVm_Factory create(
            javax.inject.Provider<PostRepository> postRepositoryProvider,
            javax.inject.Provider<LocalProfileRepository> localRepoProvider) {
        return new CommentListVm_Factory(Providers.asDaggerProvider(postRepositoryProvider), Providers.asDaggerProvider(localRepoProvider));
    }

    /**
     * Forwards both arguments unchanged to the CommentListVm constructor, in the same order.
     */
    public static CommentListVm newInstance(PostRepository postRepository,
                                            LocalProfileRepository localRepo) {
        return new CommentListVm(postRepository, localRepo);
    }
}

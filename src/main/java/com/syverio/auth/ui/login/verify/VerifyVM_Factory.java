/*
 * Builds VerifyVM objects for Dagger from three held providers: AuthRepository, UserRepository and
 * LocalStorageRepository. Either create overload wraps or keeps the providers, get draws one value
 * from each, and newInstance passes them to the constructor in that order.
 */
package com.syverio.auth.ui.login.verify;

import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.AuthRepository;
import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class VerifyVM_Factory implements Factory<VerifyVM> {
    private final Provider<AuthRepository> authRepoProvider;
    private final Provider<UserRepository> userRepoProvider;
    private final Provider<LocalStorageRepository> storageRepoProvider;

    public VerifyVM_Factory(Provider<AuthRepository> authRepoProvider, Provider<UserRepository> userRepoProvider, Provider<LocalStorageRepository> storageRepoProvider) {
        this.authRepoProvider = authRepoProvider;
        this.userRepoProvider = userRepoProvider;
        this.storageRepoProvider = storageRepoProvider;
    }

    @Override
    public VerifyVM get() {
        // All three providers are queried on every call, so each get constructs a new view model
        // from whatever they return then.
        return newInstance(this.authRepoProvider.get(), this.userRepoProvider.get(), this.storageRepoProvider.get());
    }

    public static VerifyVM_Factory create(javax.inject.Provider<AuthRepository> authRepoProvider, javax.inject.Provider<UserRepository> userRepoProvider, javax.inject.Provider<LocalStorageRepository> storageRepoProvider) {
        // Converts every javax.inject provider to Dagger's Provider, matching the field types of
        // the other overload.
        return new VerifyVM_Factory(Providers.asDaggerProvider(authRepoProvider), Providers.asDaggerProvider(userRepoProvider), Providers.asDaggerProvider(storageRepoProvider));
    }

    public static VerifyVM_Factory create(Provider<AuthRepository> authRepoProvider, Provider<UserRepository> userRepoProvider, Provider<LocalStorageRepository> storageRepoProvider) {
        return new VerifyVM_Factory(authRepoProvider, userRepoProvider, storageRepoProvider);
    }

    /**
     * Constructor call used by get and open to callers that already hold the three repositories.
     */
    public static VerifyVM newInstance(AuthRepository authRepo, UserRepository userRepo, LocalStorageRepository storageRepo) {
        return new VerifyVM(authRepo, userRepo, storageRepo);
    }
}

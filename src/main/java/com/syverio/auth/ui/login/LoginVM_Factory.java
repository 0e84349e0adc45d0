/*
 * Builds LoginVM objects for Dagger from three held providers: an AuthRepository, a
 * LocalProfileRepository and a SavedStateHandle. The create overloads differ only in how the
 * providers arrive; get pulls one value from each and hands them to newInstance, which calls the
 * constructor in that same argument order.
 */
package com.syverio.auth.ui.login;

import androidx.lifecycle.SavedStateHandle;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.repo.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class LoginVM_Factory implements Factory<LoginVM> {
    private final Provider<AuthRepository> authRepoProvider;
    private final Provider<LocalProfileRepository> localRepoProvider;
    private final Provider<SavedStateHandle> savedStateHandleProvider;

    public LoginVM_Factory(Provider<AuthRepository> authRepoProvider, Provider<LocalProfileRepository> localRepoProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
        this.authRepoProvider = authRepoProvider;
        this.localRepoProvider = localRepoProvider;
        this.savedStateHandleProvider = savedStateHandleProvider;
    }

    @Override
    public LoginVM get() {
        // Each call asks all three providers again, so every get yields a separate view model
        // built from the values they return at that moment.
        return newInstance(this.authRepoProvider.get(), this.localRepoProvider.get(), this.savedStateHandleProvider.get());
    }

    public static LoginVM_Factory create(javax.inject.Provider<AuthRepository> authRepoProvider, javax.inject.Provider<LocalProfileRepository> localRepoProvider, javax.inject.Provider<SavedStateHandle> savedStateHandleProvider) {
        // Adapts each javax.inject provider into Dagger's Provider so both overloads produce the
        // same field types.
        return new LoginVM_Factory(Providers.asDaggerProvider(authRepoProvider), Providers.asDaggerProvider(localRepoProvider), Providers.asDaggerProvider(savedStateHandleProvider));
    }

    public static LoginVM_Factory create(Provider<AuthRepository> authRepoProvider, Provider<LocalProfileRepository> localRepoProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
        return new LoginVM_Factory(authRepoProvider, localRepoProvider, savedStateHandleProvider);
    }

    /**
     * Direct construction path with no providers involved.
     */
    public static LoginVM newInstance(AuthRepository authRepo, LocalProfileRepository localRepo, SavedStateHandle savedStateHandle) {
        return new LoginVM(authRepo, localRepo, savedStateHandle);
    }
}

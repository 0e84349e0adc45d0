/*
 * Builds ChangePwdVM objects for Dagger from a held UserRepository provider; both create overloads
 * end in the same constructor, and get routes through newInstance so every path builds the view
 * model the same way.
 */
package com.syverio.auth.ui.changepwd;

import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ChangePwdVM_Factory implements Factory<ChangePwdVM> {
    private final Provider<UserRepository> userRepoProvider;

    public ChangePwdVM_Factory(Provider<UserRepository> userRepoProvider) {
        this.userRepoProvider = userRepoProvider;
    }

    @Override
    public ChangePwdVM get() {
        // Asks the provider again on each call, so every get returns a new view model.
        return newInstance(this.userRepoProvider.get());
    }

    public static ChangePwdVM_Factory create(javax.inject.Provider<UserRepository> userRepoProvider) {
        // Wraps the javax.inject provider as Dagger's Provider type.
        return new ChangePwdVM_Factory(Providers.asDaggerProvider(userRepoProvider));
    }

    public static ChangePwdVM_Factory create(Provider<UserRepository> userRepoProvider) {
        return new ChangePwdVM_Factory(userRepoProvider);
    }

    public static ChangePwdVM newInstance(UserRepository userRepo) {
        return new ChangePwdVM(userRepo);
    }
}

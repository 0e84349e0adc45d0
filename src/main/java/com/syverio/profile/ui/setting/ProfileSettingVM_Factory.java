/*
 * Builds ProfileSettingVM instances for Dagger from four providers: the user, auth, local profile
 * and local storage repositories. Each get call asks every provider for a value in that order and
 * passes the values to newInstance, which calls the constructor, so every call returns a new view
 * model. The two create overloads differ only in provider type; the javax.inject overload first
 * wraps each argument with Providers.asDaggerProvider.
 */
package com.syverio.profile.ui.setting;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.AuthRepository;
import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ProfileSettingVM_Factory implements Factory<ProfileSettingVM> {
  private final Provider<UserRepository> userRepoProvider;

  private final Provider<AuthRepository> authRepoProvider;

  private final Provider<LocalProfileRepository> localProfileRepoProvider;

  private final Provider<LocalStorageRepository> storageRepoProvider;

  public ProfileSettingVM_Factory(Provider<UserRepository> userRepoProvider,
      Provider<AuthRepository> authRepoProvider,
      Provider<LocalProfileRepository> localProfileRepoProvider,
      Provider<LocalStorageRepository> storageRepoProvider) {
    this.userRepoProvider = userRepoProvider;
    this.authRepoProvider = authRepoProvider;
    this.localProfileRepoProvider = localProfileRepoProvider;
    this.storageRepoProvider = storageRepoProvider;
  }

  @Override
  public ProfileSettingVM get() {
    // The argument order must follow the ProfileSettingVM constructor. Because all four repository
    // types differ, passing them in the wrong order fails to compile rather than misbehaving at
    // run time.
    return newInstance(userRepoProvider.get(), authRepoProvider.get(), localProfileRepoProvider.get(), storageRepoProvider.get());
  }

  public static ProfileSettingVM_Factory create(Provider<UserRepository> userRepoProvider,
      Provider<AuthRepository> authRepoProvider,
      Provider<LocalProfileRepository> localProfileRepoProvider,
      Provider<LocalStorageRepository> storageRepoProvider) {
    return new ProfileSettingVM_Factory(userRepoProvider, authRepoProvider, localProfileRepoProvider, storageRepoProvider);
  }

  public static ProfileSettingVM_Factory create(
      javax.inject.Provider<UserRepository> userRepoProvider,
      javax.inject.Provider<AuthRepository> authRepoProvider,
      javax.inject.Provider<LocalProfileRepository> localProfileRepoProvider,
      javax.inject.Provider<LocalStorageRepository> storageRepoProvider) {
    // Each javax.inject provider is wrapped on its own and keeps the same position as in the other
    // overload.
    return new ProfileSettingVM_Factory(Providers.asDaggerProvider(userRepoProvider), Providers.asDaggerProvider(authRepoProvider), Providers.asDaggerProvider(localProfileRepoProvider), Providers.asDaggerProvider(storageRepoProvider));
  }

  /**
   * Callers can also use this to build the view model directly from given repositories, without
   * going through any provider.
   */
  public static ProfileSettingVM newInstance(UserRepository userRepo, AuthRepository authRepo,
      LocalProfileRepository localProfileRepo, LocalStorageRepository storageRepo) {
    return new ProfileSettingVM(userRepo, authRepo, localProfileRepo, storageRepo);
  }
}

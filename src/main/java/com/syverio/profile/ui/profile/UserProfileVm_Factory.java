/*
 * Builds UserProfileVm instances from a UserRepository provider and a LocalProfileRepository
 * provider. The providers are stored at construction. Each get call takes one value from each and
 * hands them to newInstance, which invokes the UserProfileVm constructor in the same order.
 */
package com.syverio.profile.ui.profile;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UserProfileVm_Factory implements Factory<UserProfileVm> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  public UserProfileVm_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.localRepoProvider = localRepoProvider;
  }

  @Override
  public UserProfileVm get() {
    // Makes a fresh UserProfileVm on every call; only the providers decide whether the
    // repositories behind it are shared.
    return newInstance(userRepositoryProvider.get(), localRepoProvider.get());
  }

  public static UserProfileVm_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider) {
    // Adapts javax.inject providers with Providers.asDaggerProvider so they fit the constructor's
    // dagger.internal.Provider parameters.
    return new UserProfileVm_Factory(Providers.asDaggerProvider(userRepositoryProvider), Providers.asDaggerProvider(localRepoProvider));
  }

  public static UserProfileVm_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    return new UserProfileVm_Factory(userRepositoryProvider, localRepoProvider);
  }

  // Usable without any providers when the repositories are already at hand.
  public static UserProfileVm newInstance(UserRepository userRepository,
      LocalProfileRepository localRepo) {
    return new UserProfileVm(userRepository, localRepo);
  }
}

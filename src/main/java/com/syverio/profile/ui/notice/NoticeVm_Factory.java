/*
 * Builds NoticeVm instances from three repository providers. The constructor or either create
 * overload stores the providers. Each get call then pulls one UserRepository, one AuthRepository
 * and one LocalProfileRepository, and hands them to newInstance, which calls the NoticeVm
 * constructor in that order.
 */
package com.syverio.profile.ui.notice;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.repo.AuthRepository;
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
public final class NoticeVm_Factory implements Factory<NoticeVm> {
  private final Provider<UserRepository> userRepoProvider;

  private final Provider<AuthRepository> authRepoProvider;

  private final Provider<LocalProfileRepository> localProfileRepoProvider;

  public NoticeVm_Factory(Provider<UserRepository> userRepoProvider,
      Provider<AuthRepository> authRepoProvider,
      Provider<LocalProfileRepository> localProfileRepoProvider) {
    this.userRepoProvider = userRepoProvider;
    this.authRepoProvider = authRepoProvider;
    this.localProfileRepoProvider = localProfileRepoProvider;
  }

  @Override
  public NoticeVm get() {
    // Every call asks each provider again, left to right, and returns a new NoticeVm; whether the
    // repositories are shared depends only on the providers passed in.
    return newInstance(userRepoProvider.get(), authRepoProvider.get(), localProfileRepoProvider.get());
  }

  // Wraps each javax.inject provider with Providers.asDaggerProvider so it fits the constructor,
  // which takes only dagger.internal.Provider.
  public static NoticeVm_Factory create(javax.inject.Provider<UserRepository> userRepoProvider,
      javax.inject.Provider<AuthRepository> authRepoProvider,
      javax.inject.Provider<LocalProfileRepository> localProfileRepoProvider) {
    return new NoticeVm_Factory(Providers.asDaggerProvider(userRepoProvider), Providers.asDaggerProvider(authRepoProvider), Providers.asDaggerProvider(localProfileRepoProvider));
  }

  // Stores dagger providers as given, with no wrapping.
  public static NoticeVm_Factory create(Provider<UserRepository> userRepoProvider,
      Provider<AuthRepository> authRepoProvider,
      Provider<LocalProfileRepository> localProfileRepoProvider) {
    return new NoticeVm_Factory(userRepoProvider, authRepoProvider, localProfileRepoProvider);
  }

  public static NoticeVm newInstance(UserRepository userRepo, AuthRepository authRepo,
      LocalProfileRepository localProfileRepo) {
    return new NoticeVm(userRepo, authRepo, localProfileRepo);
  }
}

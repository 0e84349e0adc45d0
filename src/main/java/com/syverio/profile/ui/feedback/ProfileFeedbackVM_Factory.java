/*
 * Builds ProfileFeedbackVM instances by taking one UserRepository and one CommonRepository from
 * their providers on each get call and passing them to newInstance. get and any direct caller
 * share newInstance as the one construction path. The two create overloads accept either
 * javax.inject or Dagger providers, and wrap the javax.inject ones with
 * Providers.asDaggerProvider.
 */
package com.syverio.profile.ui.feedback;

import com.syverio.data.repo.CommonRepository;
import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ProfileFeedbackVM_Factory implements Factory<ProfileFeedbackVM> {
  private final Provider<UserRepository> userRepoProvider;

  private final Provider<CommonRepository> commonRepoProvider;

  public ProfileFeedbackVM_Factory(Provider<UserRepository> userRepoProvider,
      Provider<CommonRepository> commonRepoProvider) {
    this.userRepoProvider = userRepoProvider;
    this.commonRepoProvider = commonRepoProvider;
  }

  @Override
  public ProfileFeedbackVM get() {
    // The providers are asked again on every call, so each get returns a new view model. Whether
    // the two repositories are shared between view models depends on how those providers are
    // scoped.
    return newInstance(userRepoProvider.get(), commonRepoProvider.get());
  }

  public static ProfileFeedbackVM_Factory create(
      javax.inject.Provider<UserRepository> userRepoProvider,
      javax.inject.Provider<CommonRepository> commonRepoProvider) {
    return new ProfileFeedbackVM_Factory(Providers.asDaggerProvider(userRepoProvider), Providers.asDaggerProvider(commonRepoProvider));
  }

  public static ProfileFeedbackVM_Factory create(Provider<UserRepository> userRepoProvider,
      Provider<CommonRepository> commonRepoProvider) {
    return new ProfileFeedbackVM_Factory(userRepoProvider, commonRepoProvider);
  }

  public static ProfileFeedbackVM newInstance(UserRepository userRepo,
      CommonRepository commonRepo) {
    return new ProfileFeedbackVM(userRepo, commonRepo);
  }
}

/*
 * Builds ProfileEditVM instances from providers of UserRepository, CommonRepository and
 * LocalProfileRepository. The constructor or a create overload stores the three providers. Each
 * get call pulls one value from each, in that order, and newInstance passes them to the
 * ProfileEditVM constructor.
 */
package com.syverio.profile.ui.profileedit;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.repo.CommonRepository;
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
public final class ProfileEditVM_Factory implements Factory<ProfileEditVM> {
  private final Provider<UserRepository> userRepoProvider;

  private final Provider<CommonRepository> commonRepoProvider;

  private final Provider<LocalProfileRepository> localProfileRepoProvider;

  public ProfileEditVM_Factory(Provider<UserRepository> userRepoProvider,
      Provider<CommonRepository> commonRepoProvider,
      Provider<LocalProfileRepository> localProfileRepoProvider) {
    this.userRepoProvider = userRepoProvider;
    this.commonRepoProvider = commonRepoProvider;
    this.localProfileRepoProvider = localProfileRepoProvider;
  }

  @Override
  public ProfileEditVM get() {
    // Java evaluates these arguments left to right, so the user repository is fetched first. The
    // providers are asked again on each call, and the call returns a new ProfileEditVM.
    return newInstance(userRepoProvider.get(), commonRepoProvider.get(), localProfileRepoProvider.get());
  }

  public static ProfileEditVM_Factory create(javax.inject.Provider<UserRepository> userRepoProvider,
      javax.inject.Provider<CommonRepository> commonRepoProvider,
      javax.inject.Provider<LocalProfileRepository> localProfileRepoProvider) {
    // Wraps each javax.inject provider with Providers.asDaggerProvider, since the constructor
    // accepts only dagger.internal.Provider.
    return new ProfileEditVM_Factory(Providers.asDaggerProvider(userRepoProvider), Providers.asDaggerProvider(commonRepoProvider), Providers.asDaggerProvider(localProfileRepoProvider));
  }

  public static ProfileEditVM_Factory create(Provider<UserRepository> userRepoProvider,
      Provider<CommonRepository> commonRepoProvider,
      Provider<LocalProfileRepository> localProfileRepoProvider) {
    // Uses dagger providers as they are.
    return new ProfileEditVM_Factory(userRepoProvider, commonRepoProvider, localProfileRepoProvider);
  }

  // Lets callers that already hold the repositories build a ProfileEditVM without providers.
  public static ProfileEditVM newInstance(UserRepository userRepo, CommonRepository commonRepo,
      LocalProfileRepository localProfileRepo) {
    return new ProfileEditVM(userRepo, commonRepo, localProfileRepo);
  }
}

/*
 * Builds AuthRepository objects from three providers: the AuthApiService, the
 * DataStoreTokenManager and a LocalProfileRepository. The last is itself a repository type whose
 * constructor, as LocalProfileRepository_Factory shows, needs a UserDao and a token manager, so
 * one get here may resolve a chain of dependencies. The token manager type is therefore requested
 * both directly here and for the local repository.
 */
package com.syverio.data.repo;

import com.example.myapp.core.data.DataStoreTokenManager;
import com.syverio.data.api.AuthApiService;
import com.syverio.data.localrepo.LocalProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<AuthApiService> authApiServiceProvider;

  private final Provider<DataStoreTokenManager> tokenManagerProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  public AuthRepository_Factory(Provider<AuthApiService> authApiServiceProvider,
      Provider<DataStoreTokenManager> tokenManagerProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    this.authApiServiceProvider = authApiServiceProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.localRepoProvider = localRepoProvider;
  }

  /**
   * Providers are resolved in argument order, API service, then token manager, then local
   * repository, just before construction, and a new AuthRepository is returned on each call.
   */
  @Override
  public AuthRepository get() {
    return newInstance(authApiServiceProvider.get(), tokenManagerProvider.get(), localRepoProvider.get());
  }

  public static AuthRepository_Factory create(Provider<AuthApiService> authApiServiceProvider,
      Provider<DataStoreTokenManager> tokenManagerProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    return new AuthRepository_Factory(authApiServiceProvider, tokenManagerProvider, localRepoProvider);
  }

  /**
   * Overload for javax.inject providers; each one is wrapped, so the constructor only ever
   * receives Dagger providers.
   */
  public static AuthRepository_Factory create(
      javax.inject.Provider<AuthApiService> authApiServiceProvider,
      javax.inject.Provider<DataStoreTokenManager> tokenManagerProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider) {
    return new AuthRepository_Factory(Providers.asDaggerProvider(authApiServiceProvider), Providers.asDaggerProvider(tokenManagerProvider), Providers.asDaggerProvider(localRepoProvider));
  }

  public static AuthRepository newInstance(AuthApiService authApiService,
      DataStoreTokenManager tokenManager, LocalProfileRepository localRepo) {
    return new AuthRepository(authApiService, tokenManager, localRepo);
  }
}

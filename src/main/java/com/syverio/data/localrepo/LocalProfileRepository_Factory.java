/*
 * Builds LocalProfileRepository objects from a UserDao provider and a DataStoreTokenManager
 * provider. Both providers are held unresolved until get runs. The static create overloads wrap or
 * accept providers, and newInstance takes objects that are already resolved.
 */
package com.syverio.data.localrepo;

import com.example.myapp.core.data.DataStoreTokenManager;
import com.syverio.database.dao.UserDao;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class LocalProfileRepository_Factory implements Factory<LocalProfileRepository> {
  private final Provider<UserDao> userDaoProvider;

  private final Provider<DataStoreTokenManager> tokenManagerProvider;

  public LocalProfileRepository_Factory(Provider<UserDao> userDaoProvider,
      Provider<DataStoreTokenManager> tokenManagerProvider) {
    this.userDaoProvider = userDaoProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  /**
   * Resolves the user DAO, then the token manager, and passes both to newInstance, so every call
   * yields a separate repository even if the providers hand back shared objects.
   */
  @Override
  public LocalProfileRepository get() {
    return newInstance(userDaoProvider.get(), tokenManagerProvider.get());
  }

  public static LocalProfileRepository_Factory create(Provider<UserDao> userDaoProvider,
      Provider<DataStoreTokenManager> tokenManagerProvider) {
    return new LocalProfileRepository_Factory(userDaoProvider, tokenManagerProvider);
  }

  public static LocalProfileRepository_Factory create(
      javax.inject.Provider<UserDao> userDaoProvider,
      javax.inject.Provider<DataStoreTokenManager> tokenManagerProvider) {
    return new LocalProfileRepository_Factory(Providers.asDaggerProvider(userDaoProvider), Providers.asDaggerProvider(tokenManagerProvider));
  }

  /**
   * Takes resolved dependencies directly, so a repository can be built without any provider.
   */
  public static LocalProfileRepository newInstance(UserDao userDao,
      DataStoreTokenManager tokenManager) {
    return new LocalProfileRepository(userDao, tokenManager);
  }
}

/*
 * Supplies PostRepository objects from a PostApiService provider; the provider is held unresolved
 * until get runs.
 */
package com.syverio.data.repo;

import com.syverio.data.api.PostApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PostRepository_Factory implements Factory<PostRepository> {
  private final Provider<PostApiService> postApiServiceProvider;

  public PostRepository_Factory(Provider<PostApiService> postApiServiceProvider) {
    this.postApiServiceProvider = postApiServiceProvider;
  }

  /**
   * Fetches the service and builds a new repository on each call, with nothing cached in this
   * class.
   */
  @Override
  public PostRepository get() {
    return newInstance(postApiServiceProvider.get());
  }

  public static PostRepository_Factory create(
      Provider<PostApiService> postApiServiceProvider) {
    return new PostRepository_Factory(postApiServiceProvider);
  }

  /**
   * Lets a javax.inject provider be used by wrapping it into Dagger's Provider type, so both
   * create overloads share one constructor.
   */
  public static PostRepository_Factory create(
      javax.inject.Provider<PostApiService> postApiServiceProvider) {
    return new PostRepository_Factory(Providers.asDaggerProvider(postApiServiceProvider));
  }

  public static PostRepository newInstance(PostApiService postApiService) {
    return new PostRepository(postApiService);
  }
}

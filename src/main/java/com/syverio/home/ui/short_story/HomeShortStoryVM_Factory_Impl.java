/*
 * Implements HomeShortStoryVM.Factory by delegating to HomeShortStoryVM_Factory, so code that
 * holds only the interface can create a view model for a given channel. The static methods wrap a
 * single Impl in a provider that hands back that same object each time.
 */
package com.syverio.home.ui.short_story;

import com.syverio.model.common.ChannelResp;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class HomeShortStoryVM_Factory_Impl implements HomeShortStoryVM.Factory {
  private final HomeShortStoryVM_Factory delegateFactory;

  HomeShortStoryVM_Factory_Impl(HomeShortStoryVM_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HomeShortStoryVM create(ChannelResp channel) {
    // All construction work happens in the delegate, and this method adds no checks of its own.
    return delegateFactory.get(channel);
  }

  public static Provider<HomeShortStoryVM.Factory> create(HomeShortStoryVM_Factory delegateFactory) {
    return InstanceFactory.create(new HomeShortStoryVM_Factory_Impl(delegateFactory));
  }

  /**
   * Same as create, but the result is typed as Dagger's own provider interface.
   */
  public static dagger.internal.Provider<HomeShortStoryVM.Factory> createFactoryProvider(
      HomeShortStoryVM_Factory delegateFactory) {
    return InstanceFactory.create(new HomeShortStoryVM_Factory_Impl(delegateFactory));
  }
}

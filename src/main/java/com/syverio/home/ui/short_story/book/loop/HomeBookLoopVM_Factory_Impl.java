/*
 * Implements HomeBookLoopVM.Factory by forwarding create to HomeBookLoopVM_Factory.get. The static
 * methods wrap one Impl in a provider that always returns that same object, so the delegate is
 * shared by every caller of the provider.
 */
package com.syverio.home.ui.short_story.book.loop;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class HomeBookLoopVM_Factory_Impl implements HomeBookLoopVM.Factory {
  private final HomeBookLoopVM_Factory delegateFactory;

  HomeBookLoopVM_Factory_Impl(HomeBookLoopVM_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HomeBookLoopVM create(String channel) {
    return delegateFactory.get(channel);
  }

  public static Provider<HomeBookLoopVM.Factory> create(HomeBookLoopVM_Factory delegateFactory) {
    return InstanceFactory.create(new HomeBookLoopVM_Factory_Impl(delegateFactory));
  }

  /**
   * Same as create, but the result is typed as Dagger's provider interface.
   */
  public static dagger.internal.Provider<HomeBookLoopVM.Factory> createFactoryProvider(
      HomeBookLoopVM_Factory delegateFactory) {
    return InstanceFactory.create(new HomeBookLoopVM_Factory_Impl(delegateFactory));
  }
}

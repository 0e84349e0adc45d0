/*
 * Implements RankingAllVM.Factory by forwarding create(pager) to the wrapped RankingAllVM_Factory,
 * so callers pass only the pager. Both static methods wrap a new instance in InstanceFactory,
 * whose provider returns that same instance on every get().
 */
package com.syverio.home.ranking.all;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class RankingAllVM_Factory_Impl implements RankingAllVM.Factory {
  private final RankingAllVM_Factory delegateFactory;

  RankingAllVM_Factory_Impl(RankingAllVM_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RankingAllVM create(String pager) {
    return delegateFactory.get(pager);
  }

  public static Provider<RankingAllVM.Factory> create(RankingAllVM_Factory delegateFactory) {
    return InstanceFactory.create(new RankingAllVM_Factory_Impl(delegateFactory));
  }

  /**
   * Same result as create, but typed as a Dagger provider rather than a javax.inject one.
   */
  public static dagger.internal.Provider<RankingAllVM.Factory> createFactoryProvider(
      RankingAllVM_Factory delegateFactory) {
    return InstanceFactory.create(new RankingAllVM_Factory_Impl(delegateFactory));
  }
}

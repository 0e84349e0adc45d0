/*
 * Adapts RankingAllVM_Factory to the RankingAllVM.Factory interface: create(posId) forwards
 * straight to the delegate's get. Both static methods wrap one new adapter in an InstanceFactory,
 * typed as a javax.inject or a Dagger provider, so the returned provider keeps handing out that
 * same adapter.
 */
package com.syverio.book_store.ranking.all;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class RankingAllVM_Factory_Impl implements RankingAllVM.Factory {
  private final RankingAllVM_Factory delegateFactory;

  RankingAllVM_Factory_Impl(RankingAllVM_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RankingAllVM create(String posId) {
    return delegateFactory.get(posId);
  }

  public static Provider<RankingAllVM.Factory> create(RankingAllVM_Factory delegateFactory) {
    return InstanceFactory.create(new RankingAllVM_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<RankingAllVM.Factory> createFactoryProvider(
      RankingAllVM_Factory delegateFactory) {
    return InstanceFactory.create(new RankingAllVM_Factory_Impl(delegateFactory));
  }
}

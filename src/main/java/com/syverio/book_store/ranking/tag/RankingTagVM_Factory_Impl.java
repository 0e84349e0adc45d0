/*
 * Adapts RankingTagVM_Factory to the RankingTagVM.Factory interface: create(tag) forwards straight
 * to the delegate's get. Both static methods wrap one new adapter in an InstanceFactory, typed as
 * a javax.inject or a Dagger provider, so the returned provider keeps handing out that same
 * adapter.
 */
package com.syverio.book_store.ranking.tag;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class RankingTagVM_Factory_Impl implements RankingTagVM.Factory {
  private final RankingTagVM_Factory delegateFactory;

  RankingTagVM_Factory_Impl(RankingTagVM_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RankingTagVM create(String tag) {
    return delegateFactory.get(tag);
  }

  public static Provider<RankingTagVM.Factory> create(RankingTagVM_Factory delegateFactory) {
    return InstanceFactory.create(new RankingTagVM_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<RankingTagVM.Factory> createFactoryProvider(
      RankingTagVM_Factory delegateFactory) {
    return InstanceFactory.create(new RankingTagVM_Factory_Impl(delegateFactory));
  }
}

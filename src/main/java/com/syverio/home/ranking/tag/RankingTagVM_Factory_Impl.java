/*
 * Implements RankingTagVM.Factory by passing create(pager) through to
 * RankingTagVM_Factory.get(pager), which supplies the repository itself. The static methods wrap a
 * new instance in InstanceFactory, whose provider returns that one instance on every get().
 */
package com.syverio.home.ranking.tag;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class RankingTagVM_Factory_Impl implements RankingTagVM.Factory {
  private final RankingTagVM_Factory delegateFactory;

  RankingTagVM_Factory_Impl(RankingTagVM_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RankingTagVM create(String pager) {
    return delegateFactory.get(pager);
  }

  public static Provider<RankingTagVM.Factory> create(RankingTagVM_Factory delegateFactory) {
    return InstanceFactory.create(new RankingTagVM_Factory_Impl(delegateFactory));
  }

  /**
   * Identical to create except that the returned provider has the Dagger type instead of
   * javax.inject.
   */
  public static dagger.internal.Provider<RankingTagVM.Factory> createFactoryProvider(
      RankingTagVM_Factory delegateFactory) {
    return InstanceFactory.create(new RankingTagVM_Factory_Impl(delegateFactory));
  }
}

/*
 * Declares one method that fills the injected fields of a given MainNavActivity.
 */
package com.syverio.main;

public interface MainNavActivity_GeneratedInjector {
  void injectMainNavActivity(MainNavActivity mainNavActivity);
}

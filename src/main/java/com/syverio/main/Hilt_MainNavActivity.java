/*
 * Sets up dependency injection for MainNavActivity. When the activity's context becomes available
 * during super.onCreate, the component manager is created and used to inject the activity's
 * fields. Right after that, onCreate binds the SavedStateHandle holder, and onDestroy clears it. A
 * single lazily built manager, created under a lock, serves generatedComponent, inject and the
 * ViewModel factory lookup.
 */
package com.syverio.main;

import android.content.Context;
import android.os.Bundle;
import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base Hilt's Gradle plugin would generate for the @AndroidEntryPoint MainNavActivity
 * (hilt-android 2.57 shape): creates the activity component, injects MainNavActivity's @Inject
 * fields and installs Hilt's ViewModel factory.
 */
public abstract class Hilt_MainNavActivity extends ComponentActivity
    implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so the unlocked null test in componentManager sees only a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  /**
   * Makes inject run its body once, however many times it is called.
   */
  private boolean injected = false;
  /**
   * Stays null when the application is not a GeneratedComponentManager, which is why onDestroy
   * null-checks it.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  Hilt_MainNavActivity() {
    super();
    // Registered in the constructor so the listener is in place before onCreate dispatches context
    // availability.
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @CallSuper
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: two threads may both see null, but the second check inside the lock
    // lets only the first create the manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a nested call to inject returns at once.
      injected = true;
      ((MainNavActivity_GeneratedInjector) generatedComponent())
          .injectMainNavActivity(UnsafeCasts.<MainNavActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so that Hilt ViewModels come from the component, while any other
    // ViewModel falls back to the superclass factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}

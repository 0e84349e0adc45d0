/*
 * Base service that injects the subclass's fields from its Hilt component the first time onCreate
 * runs, creating the component manager lazily on first use.
 */
package com.syverio.businessui.tts;

import android.app.Service;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base Hilt's Gradle plugin would generate for the @AndroidEntryPoint TtsPlaybackService
 * (hilt-android 2.57 shape): injects the service's @Inject fields from ServiceC before onCreate.
 */
public abstract class Hilt_TtsPlaybackService extends Service
    implements GeneratedComponentManagerHolder {
  /**
   * volatile together with componentManagerLock makes the double-checked creation in
   * componentManager publish a single manager to all threads.
   */
  private volatile ServiceComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so a subclass that calls super.onCreate() first can
    // use its injected fields right after.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so repeated calls to this method never inject a second
      // time.
      injected = true;
      ((TtsPlaybackService_GeneratedInjector) generatedComponent())
          .injectTtsPlaybackService(UnsafeCasts.<TtsPlaybackService>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}

/*
 * Registers FeedbackVm for Hilt view-model creation. BindsModule maps the FeedbackVm class key to
 * the view model, and KeyModule adds that key to the key set that marks it as injectable.
 */
package com.syverio.hot.feedback;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FeedbackVm_HiltModules {
    private FeedbackVm_HiltModules() {
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @LazyClassKey(FeedbackVm.class)
        @HiltViewModelMap
        public abstract ViewModel binds(FeedbackVm vm);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(FeedbackVm.class)
        @HiltViewModelMap.KeySet
        public static boolean provide() {
            // Only the key counts here; the value is always true.
            return true;
        }
    }
}

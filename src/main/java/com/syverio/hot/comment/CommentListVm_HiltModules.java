/*
 * Registers CommentListVm with Hilt's view-model lookup. BindsModule puts the view model into the
 * map keyed by its class, and KeyModule adds the same key to the key set Hilt consults before
 * creating one.
 */
package com.syverio.hot.comment;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CommentListVm_HiltModules {
    private CommentListVm_HiltModules() {
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @LazyClassKey(CommentListVm.class)
        @HiltViewModelMap
        public abstract ViewModel binds(CommentListVm vm);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(CommentListVm.class)
        @HiltViewModelMap.KeySet
        public static boolean provide() {
            // Only the key of this entry matters; the value is always true.
            return true;
        }
    }
}

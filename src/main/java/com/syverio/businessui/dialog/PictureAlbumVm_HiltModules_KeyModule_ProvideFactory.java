/*
 * Supplies the key-set entry for PictureAlbumVm by boxing KeyModule.provide(), which always
 * returns true, so get() always yields Boolean.TRUE.
 */
package com.syverio.businessui.dialog;

import dagger.internal.Factory;

public final class PictureAlbumVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override // javax.inject.Provider
    public Boolean get() {
        return Boolean.valueOf(provide());
    }

    public static PictureAlbumVm_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return PictureAlbumVm_HiltModules.KeyModule.provide();
    }

    /**
     * Holder idiom: the single instance is made the first time create() touches this class, and
     * JVM class initialization makes that step thread-safe.
     */
    private static final class InstanceHolder {
        static final PictureAlbumVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new PictureAlbumVm_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}

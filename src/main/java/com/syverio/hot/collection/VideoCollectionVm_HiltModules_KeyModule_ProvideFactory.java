/*
 * Exposes VideoCollectionVm_HiltModules.KeyModule.provide as a Factory of Boolean whose get always
 * returns true.
 */
package com.syverio.hot.collection;

import dagger.internal.Factory;

public final class VideoCollectionVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static VideoCollectionVm_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return VideoCollectionVm_HiltModules.KeyModule.provide();
    }

    /**
     * The factory holds no state, so this holder keeps one instance, which the JVM creates when
     * create first reads it.
     */
    private static final class InstanceHolder {
        static final VideoCollectionVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoCollectionVm_HiltModules_KeyModule_ProvideFactory();
    }
}

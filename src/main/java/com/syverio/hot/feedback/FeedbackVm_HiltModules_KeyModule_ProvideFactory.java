/*
 * Wraps FeedbackVm_HiltModules.KeyModule.provide in a Factory of Boolean whose get always returns
 * true.
 */
package com.syverio.hot.feedback;

import dagger.internal.Factory;

public final class FeedbackVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static FeedbackVm_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean provide() {
        return FeedbackVm_HiltModules.KeyModule.provide();
    }

    /**
     * The factory holds no state, so this holder keeps one instance, which the JVM builds when
     * create first reads it.
     */
    private static final class InstanceHolder {
        static final FeedbackVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeedbackVm_HiltModules_KeyModule_ProvideFactory();
    }
}

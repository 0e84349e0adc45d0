/*
 * Holds the FeedbackVm class name used as the map key for KeyModule.provide.
 */
package com.syverio.hot.feedback;

public final class FeedbackVm_HiltModules_KeyModule_Provide_LazyMapKey {
    static FeedbackVm keepFieldType;

    public static String lazyClassKeyName = "com.syverio.hot.feedback.FeedbackVm";
}

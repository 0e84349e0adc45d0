package com.syverio.profile.ui.feedback;

public final class ProfileFeedbackVM_HiltModules_KeyModule_Provide_LazyMapKey {
  // Holds a typed reference so the keyed class is kept.
  static ProfileFeedbackVM keepFieldType;

  /**
   * Must equal the keyed class's full name, so a rename has to update both.
   */
  public static String lazyClassKeyName = "com.syverio.profile.ui.feedback.ProfileFeedbackVM";
}

/*
 * Describes UserInterfaceEvoDaggerModule to the Dagger runtime so it can be used without
 * reflection. The constructor passes ModuleAdapter the members-injection keys, empty
 * static-injection and include lists, and the module's flags. newModule supplies the instance.
 */
package com.bralator.sdk.ui.evo.injection;

import dagger.internal.ModuleAdapter;

/**
 * A {@link dagger.internal.ModuleAdapter} for {@link com.bralator.sdk.ui.evo.injection.UserInterfaceEvoDaggerModule}.
 */
public final class UserInterfaceEvoDaggerModule$$ModuleAdapter extends ModuleAdapter<UserInterfaceEvoDaggerModule> {
  /**
   * Each key is "members/" plus a class name, listing the injects types in the order the module
   * annotation declares them.
   */
  private static final String[] INJECTS = new String[] {
    "members/com.bralator.sdk.ui.evo.fragment.AALRadioButtonGroupFragment",
    "members/com.bralator.sdk.ui.evo.timer.AALTimerDetailsFragment",
    "members/com.bralator.sdk.ui.evo.timer.AALCyclicTimerDetailsFragment",
    "members/com.bralator.sdk.ui.evo.timer.AALTimerDetailsFragment",
    "members/com.bralator.sdk.ui.evo.fragment.BaseMapTileViewHolder",
  };

  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };

  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public UserInterfaceEvoDaggerModule$$ModuleAdapter() {
    // These flag values match the complete and library values set on the module's annotation.
    super(UserInterfaceEvoDaggerModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES, false /*complete*/, true /*library*/);
  }

  /**
   * The module holds no state, so a plain new instance is enough.
   */
  @Override public UserInterfaceEvoDaggerModule newModule() {
    return new UserInterfaceEvoDaggerModule();
  }
}

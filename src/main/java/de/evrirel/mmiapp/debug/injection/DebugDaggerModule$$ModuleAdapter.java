/*
 * Registration data that Dagger 1 reads for DebugDaggerModule: the members-injection keys it may
 * serve, no static injections or includes, and its flags.
 */
package de.evrirel.mmiapp.debug.injection;

import dagger.internal.ModuleAdapter;

public final class DebugDaggerModule$$ModuleAdapter extends ModuleAdapter<DebugDaggerModule> {
    private static final String[] INJECTS = { "members/de.evrirel.mmiapp.debug.gem.GreenEngineeringMenuActivity", "members/de.evrirel.mmiapp.debug.gem.GreenEngineeringMenuFragment", "members/de.evrirel.mmiapp.debug.push.PushNotificationActivity", "members/de.evrirel.mmiapp.debug.push.PushNotificationFragment", "members/de.evrirel.mmiapp.debug.FeedbackDialog" };
    private static final Class<?>[] STATIC_INJECTIONS = new Class[0];
    private static final Class<?>[] INCLUDES = new Class[0];

    public DebugDaggerModule$$ModuleAdapter() {
        // Flags in order: overrides nothing, not complete (dependencies come from other modules),
        // and a library, so unused bindings are tolerated.
        super(DebugDaggerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
    }

    @Override
    public DebugDaggerModule newModule() {
        return new DebugDaggerModule();
    }
}

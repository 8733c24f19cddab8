/*
 * Dagger 1 module listing the debug screens and dialog that may be members-injected. It provides
 * no bindings itself, so complete = false lets their dependencies come from other modules.
 */
package de.evrirel.mmiapp.debug.injection;

import de.evrirel.mmiapp.debug.FeedbackDialog;
import de.evrirel.mmiapp.debug.gem.GreenEngineeringMenuActivity;
import de.evrirel.mmiapp.debug.gem.GreenEngineeringMenuFragment;
import de.evrirel.mmiapp.debug.push.PushNotificationActivity;
import de.evrirel.mmiapp.debug.push.PushNotificationFragment;

@dagger.Module(injects = {
        GreenEngineeringMenuActivity.class,
        GreenEngineeringMenuFragment.class,
        PushNotificationActivity.class,
        PushNotificationFragment.class,
        FeedbackDialog.class
}, library = true, complete = false)
public class DebugDaggerModule {

}

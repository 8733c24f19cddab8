/*
 * Serves the configuration that fixes the screen orientation of injected screens. The activity
 * test's assertion of portrait orientation rests on this provider. The hand-written adapter class
 * must list the same targets and includes.
 */
package com.bralator.sdk.ui;

import android.content.pm.ActivityInfo;

import com.bralator.sdk.ui.config.IUserInterfaceConfig;
import com.bralator.sdk.ui.evo.injection.UserInterfaceEvoDaggerModule;

import dagger.Module;
import dagger.Provides;

/**
 * The graph of the UI SDK tests: the SDK's own module plus what the app module would give (the
 * user interface configuration) and the test screens as injection targets.
 */
@Module(injects = {
        com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivityTest.TimersActivity.class,
        com.bralator.sdk.ui.evo.timer.AALWeekdaySelectionFragment.class
}, includes = UserInterfaceEvoDaggerModule.class, complete = false, library = true)
public class UiTestDaggerModule {

    @Provides
    IUserInterfaceConfig provideUserInterfaceConfig() {
        // Each call returns a new configuration that answers portrait.
        return new IUserInterfaceConfig() {
            @Override
            public int getDefaultScreenOrientation() {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        };
    }
}

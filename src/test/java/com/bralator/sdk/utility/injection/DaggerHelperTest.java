/*
 * Builds the object graph from the Android and utilities modules plus a test module that names
 * Screen as an injection target, then injects two new Screen instances. It checks that the
 * Application comes from the Android module and that both screens get the same
 * NotificationDisplayManager, so that type is bound as a singleton.
 */
package com.bralator.sdk.utility.injection;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dagger.Module;
import dagger.internal.ModuleAdapter;
import de.ixmevex.notificationkit.NotificationDisplayManager;

import javax.inject.Inject;

/** The application's graph, built as the application builds it, injects its singletons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaggerHelperTest {

    public static class Screen {
        @Inject Application application;
        @Inject NotificationDisplayManager notificationDisplayManager;
    }

    /** Stands for the app's modules, which list the classes that inject themselves. */
    @Module(injects = Screen.class, complete = false)
    public static class ScreensModule {
    }

    /**
     * Named with the $$ModuleAdapter suffix the dagger runtime looks up for a module class, so
     * this hand-written class acts as ScreensModule's adapter without generated code.
     */
    public static final class ScreensModule$$ModuleAdapter extends ModuleAdapter<ScreensModule> {
        public ScreensModule$$ModuleAdapter() {
            // The key "members/" plus Screen's class name registers Screen for members injection;
            // the other arguments give no static injections and no included modules and set every
            // flag false, in line with complete = false.
            super(ScreensModule.class, new String[] {"members/" + Screen.class.getName()}, new Class<?>[0], false, new Class<?>[0], false, false);
        }

        @Override public ScreensModule newModule() {
            return new ScreensModule();
        }
    }

    @Test
    public void graphInjectsApplicationAndSingletons() {
        Application app = RuntimeEnvironment.getApplication();
        DaggerHelper.initObjectGraph(new AndroidDaggerModule(app), new UtilitiesDaggerModule(), new ScreensModule());

        // inject hands back the Screen it was given with its @Inject fields filled; a second
        // instance is needed to compare singletons.
        Screen first = DaggerHelper.inject(new Screen());
        Screen second = DaggerHelper.inject(new Screen());

        assertSame(app, first.application);
        assertNotNull(first.notificationDisplayManager);
        assertSame(first.notificationDisplayManager, second.notificationDisplayManager);
    }
}

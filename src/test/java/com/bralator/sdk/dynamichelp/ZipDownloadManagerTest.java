/*
 * Tests ImprintZipDownloadManager against a local WebServicesStandIn and DeviceDownloadManager.
 * The bundled imprint is extracted first. triggerZipUpdateCheck should queue a download only when
 * the server zip is newer than the last-unpack time in default SharedPreferences. Robolectric does
 * not run the ZipUnpackingService that the completed download starts, so the test builds and
 * drives it by hand. The steps share state through SharedPreferences keys ending in the version
 * and language, and through the destination directory. Each test restarts the server and resets
 * the download count.
 */
package com.bralator.sdk.dynamichelp;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.bralator.sdk.dynamichelp.config.IDynamicHelpConfig;
import com.bralator.sdk.dynamichelp.injection.DynamicHelpDaggerModule;
import com.bralator.sdk.utility.config.IApplicationAttributes;
import com.bralator.sdk.utility.injection.DaggerHelper;

import de.evrirel.mmiapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.device.DeviceDownloadManager;
import standin.webservices.WebServicesStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipDownloadManagerTest {

    /**
     * The file the local server serves. Its lastModified is the reference that setLastUnpack sets
     * one hour before or after.
     */
    private static final File SERVER_ZIP = new File("stubs/servers/webservices/static/audi/android/de.evrirel.mmiapp/2.9.6/en/imprint.zip");
    /**
     * The key ends in the version the attributes proxy reports (2.9.6) and the en language, the
     * same segments as the server path.
     */
    private static final String LAST_MODIFIED_KEY = "LAST_MODIFIED_IMPRINT_FILE_SHARED_PREFS_2.9.6_en";

    private WebServicesStandIn mServer;
    private Application mApplication;
    private ImprintZipDownloadManager mManager;
    private File mImprint;

    @Before
    public void setUp() throws Exception {
        mServer = new WebServicesStandIn().start();
        mApplication = RuntimeEnvironment.getApplication();
        // After the reset, count() starts at 0 in every test, which the exact counts below rely
        // on.
        DeviceDownloadManager.reset();
        DaggerHelper.initObjectGraph(new DynamicHelpDaggerModule());
        // the imprint server comes from the configuration: here the local stand-in
        IDynamicHelpConfig config = new IDynamicHelpConfig() {
            public int getImprintZipDownloadResourceFile() {
                return R.raw.imprint;
            }

            public String getImprintZipDownloadServerHost() {
                // The host ends in "/" so the server path can follow it directly.
                return mServer.getBaseUrl() + "/";
            }

            public String getImprintZipDownloadServerPath() {
                return "audi/android/";
            }

            public String getImprintZipDownloadFileName() {
                return "imprint.zip";
            }
        };
        // The proxy answers every method with "2.9.6". The manager may only read String-returning
        // attributes; any other return type would fail with ClassCastException.
        IApplicationAttributes attributes = (IApplicationAttributes) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IApplicationAttributes.class }, new InvocationHandler() {
                    public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) {
                        return "2.9.6";
                    }
                });
        mManager = new ImprintZipDownloadManager(mApplication, config, attributes);
        // impressum.html inside the destination directory is where both the bundled and the
        // downloaded imprint land.
        mImprint = new File(mManager.getDestinationDirectoryPath(), "impressum.html");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The helper polls up to 200 times, 25 ms apart, so about 5 s. It checks once more and then
     * fails, naming what it waited for.
     */
    private static void await(String pWhat, Condition pCondition) throws Exception {
        for (int i = 0; i < 200 && !pCondition.met(); i++) {
            Thread.sleep(25);
        }
        if (!pCondition.met()) {
            fail("timed out waiting for " + pWhat);
        }
    }

    private interface Condition {
        boolean met() throws Exception;
    }

    private String imprint() throws Exception {
        // A missing file reads as empty, so a contains() check simply returns false until
        // extraction finishes.
        return mImprint.isFile() ? new String(Files.readAllBytes(mImprint.toPath()), StandardCharsets.UTF_8) : "";
    }

    private void extractDefault() throws Exception {
        mManager.extractDefaultZipFiles(false);
        await("the bundled imprint", new Condition() {
            public boolean met() throws Exception {
                return imprint().contains("come with the app");
            }
        });
    }

    private void setLastUnpack(long pMillis) {
        // commit() writes synchronously, so the value is stored before the next
        // triggerZipUpdateCheck reads it.
        PreferenceManager.getDefaultSharedPreferences(mApplication).edit().putLong(LAST_MODIFIED_KEY, pMillis).commit();
    }

    @Test
    public void extractsTheBundledImprintThenFetchesAndUnpacksTheServersNewerOne() throws Exception {
        extractDefault();
        // The bundled zip contains disclaimer.html as well as the imprint.
        assertTrue(new File(mManager.getDestinationDirectoryPath(), "disclaimer.html").isFile());

        mManager.triggerZipUpdateCheck();
        await("the download", new Condition() {
            public boolean met() {
                // A download counts as queued only once the device manager has it and its id is
                // stored under the current-download key.
                return DeviceDownloadManager.count() == 1
                        && PreferenceManager.getDefaultSharedPreferences(mApplication).contains("CURRENT_DOWNLOAD_ID_IMPRINT_FILE_SHARED_PREFS_2.9.6_en");
            }
        });
        // the download service broadcasts the completed download on the main looper
        final Intent[] unpack = new Intent[1];
        await("the completed download", new Condition() {
            public boolean met() {
                // Idling the main looper delivers the completion broadcast. getNextStartedService
                // removes the intent it returns, so the first one found is kept across polls.
                shadowOf(Looper.getMainLooper()).idle();
                if (unpack[0] == null) {
                    unpack[0] = shadowOf(mApplication).getNextStartedService();
                }
                return unpack[0] != null;
            }
        });
        assertEquals(ZipUnpackingService.class.getName(), unpack[0].getComponent().getClassName());
        // The intent is passed to the service, which is created and sent one start command with
        // flags 0 and startId 1.
        Robolectric.buildService(ZipUnpackingService.class, unpack[0]).create().startCommand(0, 1);
        await("the unpacked download", new Condition() {
            public boolean met() throws Exception {
                return imprint().contains("updated from the imprint server");
            }
        });
        // A successful unpack must also store a positive last-unpack time.
        await("the time of the unpack", new Condition() {
            public boolean met() {
                return PreferenceManager.getDefaultSharedPreferences(mApplication).getLong(LAST_MODIFIED_KEY, 0) > 0;
            }
        });
    }

    @Test
    public void aSecondUpdateOnTheSameManagerIsAlsoHandedToTheUnpacker() throws Exception {
        extractDefault();
        // The loop runs two rounds on the same manager. Each round sets the last unpack to an hour
        // before the server zip, so the check sees a newer zip. The expected count goes 1, then 2,
        // and each download must again start the unpacker.
        for (int download = 1; download <= 2; download++) {
            // A lambda can only capture an effectively final variable, so the loop counter is
            // copied here.
            final int downloads = download;
            setLastUnpack(SERVER_ZIP.lastModified() - 3600000L);
            mManager.triggerZipUpdateCheck();
            await("download " + download, () -> DeviceDownloadManager.count() == downloads);
            final Intent[] unpack = new Intent[1];
            await("the unpacking of download " + download, () -> {
                shadowOf(Looper.getMainLooper()).idle();
                if (unpack[0] == null) {
                    unpack[0] = shadowOf(mApplication).getNextStartedService();
                }
                return unpack[0] != null;
            });
        }
    }

    @Test
    public void onlyAServerZipNewerThanTheLastUnpackIsFetched() throws Exception {
        extractDefault();
        // An hour after the server zip, the zip is not newer and nothing may be queued.
        setLastUnpack(SERVER_ZIP.lastModified() + 3600000L);
        mManager.triggerZipUpdateCheck();
        // The absence of a download cannot be awaited, so the test waits a fixed 500 ms before
        // checking the count.
        Thread.sleep(500);
        assertEquals(0, DeviceDownloadManager.count());

        // An hour before the server zip makes the zip newer, so exactly one download must follow.
        setLastUnpack(SERVER_ZIP.lastModified() - 3600000L);
        mManager.triggerZipUpdateCheck();
        await("the download of the newer zip", new Condition() {
            public boolean met() {
                return DeviceDownloadManager.count() == 1;
            }
        });
    }
}

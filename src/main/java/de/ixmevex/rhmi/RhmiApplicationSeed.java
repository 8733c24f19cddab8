package de.ixmevex.rhmi;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.bundle.RhmiBundle;
import de.ixmevex.rhmi.bundle.RhmiBundleBuilder;
import de.ixmevex.rhmi.client.vehicle.Vehicle;
import de.ixmevex.rhmi.handler.RhmiHandler;

/**
 * This class provides means to hook into {@link de.ixmevex.rhmi.service.RHMIService}.
 * <p>
 * These application seed is capable of providing {@link RhmiApplication} instances specific to a certain vehicle
 * instance used for the connection.
 */

public class RhmiApplicationSeed
{
    /**
     * Every planted application uses this one preference file, so ETag keys are told apart only by
     * bundle context id, content version and target.
     */
    private static final String PREFERENCE_FILE_HMI_ETAG = "PREFERENCE_FILE_HMI_ETAG";
    protected final IRHMIClientConfig clientConfig;
    private final Context context;
    private final Uri bundleUri;
    private final RhmiHandler rhmiHandler;
    private final Bundle applicationConfigExtras;

    /**
     * @param context context
     * @param bundleUri resource path of the HMI application. (Uri form)
     * @param rhmiHandler handler serving requests before the bundle
     * @param config config
     * @see RhmiApplicationSeed#RhmiApplicationSeed(Context, Uri, RhmiHandler, IRHMIClientConfig, Bundle)
     */
    public RhmiApplicationSeed(Context context, Uri bundleUri, RhmiHandler rhmiHandler, IRHMIClientConfig config)
    {
        // No extras are passed to the bundle builder.
        this(context, bundleUri, rhmiHandler, config, null);
    }

    /**
     * This constructor will create a new seed for {@link RhmiApplication} used inside the specified context.
     * <p>
     * The applicationConfigExtras, if provided, are handed to the bundle builder when planting.
     *
     * @param context                    context
     * @param bundleUri                  resource path of the HMI application. (Uri form)
     * @param rhmiHandler                handler serving requests before the bundle
     * @param clientConfig               client config
     * @param applicationConfigExtras    (optional) the configuration values
     */
    public RhmiApplicationSeed(Context context, Uri bundleUri, RhmiHandler rhmiHandler, IRHMIClientConfig clientConfig,
                               Bundle applicationConfigExtras)
    {
        this.context = context;
        this.bundleUri = bundleUri;
        this.rhmiHandler = rhmiHandler;
        this.clientConfig = clientConfig;
        this.applicationConfigExtras = applicationConfigExtras;
    }

    /**
     * Provides the actual instance of RhmiApplication specific to the vehicle provided.
     *
     * @param vehicle vehicle instance used for the connected unit
     * @return the RhmiApplication, or null if it is skipped.
     */
    public RhmiApplication plant(Vehicle vehicle)
    {
        L.v("attempting to plant application for '%s'", this.bundleUri.toString());

        RhmiApplication application = null;

        // The client config is asked first, so a rejected vehicle causes no bundle build.
        if (this.clientConfig.isPlantable(vehicle))
        {
            try
            {
                RhmiBundle plantedBundle = RhmiBundleBuilder
                        .build(this.context, this.bundleUri, vehicle, this.applicationConfigExtras);
                // A null bundle from the builder means skip, not error, and plant returns null.
                if (plantedBundle == null)
                {
                    L.v("Skipping application for %s", this.bundleUri.toString());
                }
                else
                {
                    // Each new application reads its ETag map from this file once, in its
                    // constructor.
                    SharedPreferences sharedPreferences
                            = this.context.getSharedPreferences(PREFERENCE_FILE_HMI_ETAG, Context.MODE_PRIVATE);
                    application = new RhmiApplication(sharedPreferences, plantedBundle, this.rhmiHandler, vehicle);
                }
            } catch (RhmiBundleBuilder.BundleBuildFailedException e)
            {
                // A build failure is logged and swallowed; callers only see a null result.
                L.e(e, "Not planting application because of exception during initialization");
            }
        }
        else
        {
            L.v("Skipping application for %s. It's not plantable.", this.bundleUri.toString());
        }

        // Null when the vehicle is not plantable, the bundle was skipped or the build failed, so
        // callers must check for it.
        return (application);
    }
}

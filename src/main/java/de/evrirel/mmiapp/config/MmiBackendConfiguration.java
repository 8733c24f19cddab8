/*
 * Keeps the backend the app talks to, stored as Gson JSON in a private SharedPreferences file, and
 * supplies the fixed network settings the connector asks for. The constructor loads the stored
 * backend, fills in a missing brand, country or language, and writes the result back if it changed
 * anything. While nothing usable is stored, getBackend falls back to the market default from
 * MarketManager. Most setBackendX methods copy the current backend with one field replaced and a
 * null label, then store it through setBackend followed by persistConfiguration. Demo and mock
 * backends are shielded from some of these changes.
 */
package de.evrirel.mmiapp.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.bralator.sdk.backendconnector.config.IBackendConfiguration;
import com.bralator.sdk.backendconnector.config.backend.Backend;
import com.bralator.sdk.backendconnector.config.backend.BackendBrand;
import com.bralator.sdk.backendconnector.config.backend.BackendDeployment;
import com.bralator.sdk.backendconnector.config.backend.BackendType;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.BuildConfig;
import de.evrirel.mmiapp.backend.MmiBackend;
import de.evrirel.mmiapp.market.MarketManager;

import java.util.Locale;

import javax.inject.Inject;

import retrofit.RestAdapter;

public class MmiBackendConfiguration implements IBackendConfiguration
{

    private static final String DEMO_MOCK_HOST = "http:///";
    private static final String LABEL_LOCAL_MOCK = "Local Mock";
    private static final String LABEL_MOCK_SERVER = "Mock Server";
    private static final String LABEL_DEMO_MODE = "Demo Mode";

    private static final String PREFERENCE_FILE_NAME = "backendConfiguration";
    private static final String KEY_BACKEND = "keyBackend";
    /**
     * Shared by the read and the connect timeout, so both are 30 seconds.
     */
    private static final int TIMEOUT_IN_SECONDS = 30;

    private static final String HOST_AUDI_DE = "https://backend.example/";

    /**
     * Built once per instance and returned as the same objects by getMockServerBackend and
     * getLocalMockBackend.
     */
    private final MmiBackend mHostMockServer =
            new MmiBackend("http://mock-server.example/", "fs-car", "Live",
                           "Audi", Locale.GERMANY.getCountry(), Locale.GERMAN.getLanguage(), LABEL_MOCK_SERVER);
    private final MmiBackend mHostLocalMock =
            new MmiBackend(DEMO_MOCK_HOST, "fs-car", "Mock",
                           "Audi", Locale.GERMANY.getCountry(), Locale.GERMAN.getLanguage(), LABEL_LOCAL_MOCK);
    private final transient SharedPreferences mSharedPreferences;

    /**
     * Created lazily by getInstance; Dagger-built instances are separate objects that share only
     * the preferences file.
     */
    private static MmiBackendConfiguration sInstance = null;
    /**
     * Null when nothing was stored or the stored JSON failed to parse; getBackend then substitutes
     * the market default without storing it.
     */
    private MmiBackend mBackend;
    private final Context context;

    /**
     * Synchronized so that concurrent first calls create only one instance; the context from the
     * first call is kept and later arguments are ignored.
     */
    public static synchronized MmiBackendConfiguration getInstance(
            final Context pContext)
    {
        if (sInstance == null)
        {
            sInstance = new MmiBackendConfiguration(pContext);
        }
        return sInstance;
    }

    @Inject
    public MmiBackendConfiguration(final Context pContext)
    {
        context = pContext;
        mSharedPreferences = pContext.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        // Gson returns null for a null string, so on first start mBackend stays null and the whole
        // migration block is skipped.
        String backendString = mSharedPreferences.getString(KEY_BACKEND, null);
        try
        {
            Gson json = new Gson();
            mBackend = json.fromJson(backendString, MmiBackend.class);

            if (mBackend != null)
            {
                boolean needsPersist = false;

                // The three migrations run in order and each replaces mBackend with a copy, so a
                // later step sees the values an earlier one set. For example, a stored Mock
                // backend with blank country and language ends up with DE and de.
                if (StringUtil.isBlank(mBackend.getBrand()))
                {
                    L.d("MmiBackendConfiguration(): Need to migrate brand.");
                    mBackend = new MmiBackend(mBackend.getHost(), mBackend.getBase(), mBackend.getType(), getDefaultBackendBrand(),
                                              mBackend.getCountry(), mBackend.getLanguage(), mBackend.getLabel());
                    needsPersist = true;
                }

                if (StringUtil.isBlank(mBackend.getCountry()))
                {
                    L.d("MmiBackendConfiguration(): Need to migrate country.");

                    if ("Mock".equalsIgnoreCase(mBackend.getType()))
                    {
                        mBackend = new MmiBackend(mBackend.getHost(), mBackend.getBase(), mBackend.getType(), mBackend.getBrand(),
                                                  Locale.GERMANY.getCountry(), mBackend.getLanguage(), mBackend.getLabel());
                    }
                    else
                    {
                        // Backends other than Mock take their country from the current market
                        // rather than a fixed locale.
                        mBackend = new MmiBackend(mBackend.getHost(), mBackend.getBase(), mBackend.getType(), mBackend.getBrand(), MarketManager.getInstance().getBackendCountryForMarket(pContext), mBackend.getLanguage(), mBackend.getLabel());
                    }

                    needsPersist = true;
                }

                if (StringUtil.isBlank(mBackend.getLanguage()))
                {
                    L.d("MmiBackendConfiguration(): Need to migrate language.");

                    if ("Mock".equalsIgnoreCase(mBackend.getType()))
                    {
                        mBackend = new MmiBackend(mBackend.getHost(), mBackend.getBase(), mBackend.getType(), mBackend.getBrand(), mBackend.getCountry(), Locale.GERMAN.getLanguage(), mBackend.getLabel());
                    }
                    else
                    {
                        mBackend = new MmiBackend(mBackend.getHost(), mBackend.getBase(), mBackend.getType(), mBackend.getBrand(), mBackend.getCountry(), MarketManager.getInstance().getBackendLanguageForMarket(pContext), mBackend.getLabel());
                    }

                    needsPersist = true;
                }

                // Writes back only when a field was filled in, so a complete stored backend causes
                // no write at startup.
                if (needsPersist)
                {
                    persistConfiguration();
                }
            }
        } catch (JsonIOException | JsonSyntaxException e)
        {
            // A malformed stored value is logged and discarded; the preference itself stays as it
            // is until the next persistConfiguration overwrites it.
            L.w(e,
                "JsonIOException or JsonSyntaxException while parsing backend string = %s.",
                backendString);
            mBackend = null;
        }
    }

    @Override
    public RestAdapter.LogLevel getLogLevel()
    {
        // FULL logs headers and bodies of every request; only debug builds use it.
        return BuildConfig.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE;
    }

    @Override
    public int getReadTimeoutInSeconds()
    {
        return TIMEOUT_IN_SECONDS;
    }

    @Override
    public int getConnectTimeoutInSeconds()
    {
        return TIMEOUT_IN_SECONDS;
    }

    @Override
    public void persistConfiguration()
    {
        // Writes getBackend() rather than mBackend, so when nothing is set the market default is
        // what gets stored; apply() commits the edit asynchronously.
        L.d("persistConfiguration: " + getBackend());

        Gson json = new Gson();

        mSharedPreferences.edit().putString(KEY_BACKEND,
                json.toJson(getBackend(), MmiBackend.class)).apply();
    }

    @Override
    public void setBackend(final Backend pBackend)
    {
        // Only replaces the in-memory backend, so callers must call persistConfiguration for the
        // change to survive a restart. A Backend that is not an MmiBackend throws
        // ClassCastException.
        mBackend = (MmiBackend) pBackend;
    }

    @Override
    public Backend getBackend()
    {
        return (mBackend != null ? mBackend : getDefaultBackend());
    }

    @Override
    public Backend getDemoBackend()
    {
        // Returns the current backend when its type is Demo in any letter case, otherwise a
        // freshly built demo backend; mBackend is not changed either way.
        Backend backend = getBackend();

        if (!"Demo".equalsIgnoreCase(backend.getType()))
        {
            backend = createDemoModeBackend();
        }

        return backend;
    }

    public Backend getLocalMockBackend()
    {
        return mHostLocalMock;
    }

    public Backend getMockServerBackend()
    {
        return mHostMockServer;
    }

    @Override
    public boolean isDefaultBackend()
    {
        // Compares the default against mBackend itself, which is null while nothing is stored,
        // rather than against getBackend().
        return getDefaultBackend().equals(mBackend);
    }

    @Override
    public final Backend getDefaultBackend()
    {
        return MarketManager.getInstance().getDefaultBackendForMarket(context);
    }

    public String getDefaultBackendHost()
    {
        // A fixed host, independent of the market-based backend returned by getDefaultBackend.
        return HOST_AUDI_DE;
    }

    @BackendDeployment
    public String getDefaultBackendDeployment()
    {
        // Only the release and p build types select fs-car; every other value, including unknown
        // ones, falls through to fs-car-demo.
        switch (BuildConfig.BUILD_TYPE)
        {
            case "release":
            case "p":
                return "fs-car";
            case "r":
            case "dev":
            case "debug":
            default:
                return "fs-car-demo";
        }
    }

    @BackendType
    public String getDefaultBackendType()
    {
        // Same split as getDefaultBackendDeployment: release and p give Live, and anything else
        // gives Pre-Live.
        switch (BuildConfig.BUILD_TYPE)
        {
            case "release":
            case "p":
                return "Live";
            case "r":
            case "dev":
            case "debug":
            default:
                return "Pre-Live";
        }
    }

    @BackendBrand
    public String getDefaultBackendBrand()
    {
        return "Audi";
    }

    public void setBackendDeployment(@BackendDeployment final String pBackendDeployment)
    {
        Backend backend = getBackend();

        // Nothing changes when the value already matches or while a demo or mock backend is
        // active. A null argument throws NullPointerException.
        if (!pBackendDeployment.equals(backend.getBase()))
        {
            if (!isDemoBackendUsed() && !isMockBackendUsed())
            {
                // The copy is given a null label, so any label of the previous backend is dropped.
                MmiBackend newBackend =
                        new MmiBackend(backend.getHost(), pBackendDeployment, backend.getType(), backend.getBrand(),
                                       backend.getCountry(),
                                       backend.getLanguage(),
                                       null);

                setBackend(newBackend);
                persistConfiguration();
            }
        }
    }

    public void setBackendType(@BackendType final String pBackendType)
    {
        Backend backend = getBackend();

        if (!pBackendType.equals(backend.getType()))
        {
            // Unlike the other setters, this one has no demo or mock guard. It also swaps the host
            // for the one MarketManager gives for the new type and current market, so switching to
            // Mock changes both the type and the host.
            MmiBackend newBackend =
                    new MmiBackend(MarketManager.getInstance().getBackendHostForTypeAndMarket(context, pBackendType),
                                   backend.getBase(), pBackendType, backend.getBrand(), backend.getCountry(),
                                   backend.getLanguage(),
                                   null);

            setBackend(newBackend);
            persistConfiguration();
        }
    }

    @SuppressWarnings("unused")
    public void setBackendHost(final String pBackendHost)
    {
        Backend backend = getBackend();

        // Skipped when the host is unchanged or when a demo or mock backend is active.
        if (!pBackendHost.equals(backend.getHost()))
        {
            if (!isDemoBackendUsed() && !isMockBackendUsed())
            {
                MmiBackend newBackend =
                        new MmiBackend(pBackendHost, backend.getBase(), backend.getType(), backend.getBrand(),
                                       backend.getCountry(), backend.getLanguage(), null);

                setBackend(newBackend);
                persistConfiguration();
            }
        }
    }

    public void setBackendCountry(final String pCountry)
    {
        Backend backend = getBackend();

        // Only a mock backend blocks the change, so a demo backend can still be given another
        // country; setBackendLanguage follows the same rule.
        if (!pCountry.equals(backend.getCountry()))
        {
            if (!isMockBackendUsed())
            {
                MmiBackend newBackend =
                        new MmiBackend(backend.getHost(), backend.getBase(), backend.getType(), backend.getBrand(),
                                       pCountry,
                                       backend.getLanguage(), null);

                setBackend(newBackend);
                persistConfiguration();
            }
        }
    }

    public void setBackendLanguage(final String pLanguage)
    {
        Backend backend = getBackend();

        if (!pLanguage.equals(backend.getLanguage()))
        {
            if (!isMockBackendUsed())
            {
                MmiBackend newBackend =
                        new MmiBackend(backend.getHost(), backend.getBase(), backend.getType(), backend.getBrand(),
                                       backend.getCountry(), pLanguage, null);

                setBackend(newBackend);
                persistConfiguration();
            }
        }
    }

    public boolean isMockBackendUsed()
    {
        // Exact, case-sensitive match on Mock, whereas the constructor and getDemoBackend ignore
        // case. The mock-server preset has type Live, so it does not count as mock here.
        return "Mock".equals(getBackend().getType());
    }

    public boolean isDemoBackendUsed()
    {
        return "Demo".equals(getBackend().getType());
    }

    /**
     * Creates a MmiBackend which is used for the DEMO Mode.
     *
     * @return a DEMO Mode Backend.
     */
    private MmiBackend createDemoModeBackend()
    {
        MarketManager marketManager = MarketManager.getInstance();

        // Country and language come from the current market, while host, deployment, type, brand
        // and label are fixed; a new object is built on each call.
        return new MmiBackend(DEMO_MOCK_HOST, "fs-car", "Demo", "Audi",
                              marketManager.getBackendCountryForMarket(context),
                              marketManager.getBackendLanguageForMarket(context), LABEL_DEMO_MODE);
    }
}

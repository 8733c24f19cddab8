/*
 * Describes one backend endpoint as an immutable value that Gson can serialize under the JSON
 * names given by the SerializedName annotations. getClient picks the HTTP client from the type:
 * the local mock or demo client for "Mock" or "Demo", otherwise the provider's default client.
 * getLabel derives a display name when none was set. equals and hashCode compare the descriptive
 * fields, so backends built from the same values match as map keys or set members.
 */
package de.evrirel.mmiapp.backend;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.bralator.sdk.backendconnector.config.ClientProvider;
import com.bralator.sdk.backendconnector.config.backend.Backend;
import com.bralator.sdk.backendconnector.config.backend.BackendBrand;
import com.bralator.sdk.backendconnector.config.backend.BackendDeployment;
import com.bralator.sdk.backendconnector.config.backend.BackendType;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.backend.client.DemoClient;
import de.evrirel.mmiapp.backend.client.MockClient;

import retrofit.client.Client;

public class MmiBackend implements Backend {

    /**
     * Every instance uses this port: the constructor stores it, and getPort and hashCode read the
     * constant directly, which is why equals does not compare ports.
     */
    private static final int DEFAULT_PORT = 443;

    @SerializedName("host")
    private final String mHost;

    @SerializedName("base")
    @BackendDeployment
    private final String mBase;

    @SerializedName("port")
    private final int mPort;

    @SerializedName("type")
    @BackendType
    private final String mType;

    @SerializedName("brand")
    @BackendBrand
    private final String mBrand;

    @SerializedName("country")
    private final String mCountry;

    @SerializedName("language")
    private final String mLanguage;

    @SerializedName("label")
    private final String mLabel;

    public MmiBackend(String pHost, @BackendDeployment String pBase, @BackendType String pType,
                      @BackendBrand String pBrand, String pCountry, String pLanguage, String pLabel) {

        mPort = DEFAULT_PORT;
        mHost = pHost;
        mBase = pBase;
        mType = pType;
        mBrand = pBrand;
        mCountry = pCountry;
        mLanguage = pLanguage;
        mLabel = pLabel;
    }

    @Override
    public String getHost() {
        return mHost;
    }

    @Override
    @BackendDeployment
    public String getBase() {
        return mBase;
    }

    @Override
    public int getPort() {
        return DEFAULT_PORT;
    }

    @Override
    @BackendType
    public String getType() {
        return mType;
    }

    @Override
    public String getCountry() {
        return mCountry;
    }

    @Override
    public String getLanguage() {
        return mLanguage;
    }

    @Override
    @BackendBrand
    public String getBrand() {
        return mBrand;
    }

    @Override
    public String getLabel() {
        // A blank label falls back to country, type and base joined with whitespace by StringUtil.
        return !StringUtil.isBlank(mLabel) ?
                mLabel : StringUtil.concatStringsWithWhitespace(mCountry, mType, mBase);
    }

    @Override
    public Client getClient(ClientProvider pClientProvider) {
        Client client;
        // defaultString keeps a null type out of the switch, which would otherwise throw
        // NullPointerException; any type other than the two exact, case-sensitive names gets the
        // default client.
        switch (StringUtil.defaultString(mType)) {
            case "Mock":
                client = new MockClient(pClientProvider.getContext());
                break;

            case "Demo":
                client = new DemoClient(pClientProvider.getContext());
                break;

            default:
                client = pClientProvider.getDefaultClient();
        }
        return client;
    }

    @Override
    public String toString() {
        // Gson writes every field under its JSON name, so the text shows the full configuration.
        return new Gson().toJson(this, MmiBackend.class);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        MmiBackend that = (MmiBackend) o;

        // Host, base and type are compared directly and must be non-null, while country, language
        // and brand are normalized with defaultString so that null compares like its defaulted
        // value.
        if (!mHost.equals(that.mHost)) return false;
        if (!mBase.equals(that.mBase)) return false;
        if (!mType.equals(that.mType)) return false;
        if (!StringUtil.defaultString(mCountry).equals(StringUtil.defaultString(that.mCountry)))
            return false;
        if (!StringUtil.defaultString(mLanguage).equals(StringUtil.defaultString(that.mLanguage)))
            return false;
        if (!StringUtil.defaultString(mBrand).equals(StringUtil.defaultString(that.mBrand)))
            return false;

        return mLabel != null ? mLabel.equals(that.mLabel) : that.mLabel == null;
    }

    @Override
    public int hashCode() {
        // Follows equals field by field, applying the same defaultString normalization, so equal
        // backends get equal hashes.
        int result = mHost.hashCode();
        result = 31 * result + mBase.hashCode();
        result = 31 * result + DEFAULT_PORT;
        result = 31 * result + mType.hashCode();
        result = 31 * result + StringUtil.defaultString(mCountry).hashCode();
        result = 31 * result + StringUtil.defaultString(mLanguage).hashCode();
        result = 31 * result + StringUtil.defaultString(mBrand).hashCode();
        result = 31 * result + (mLabel != null ? mLabel.hashCode() : 0);
        return result;
    }
}

package de.evrirel.mmiapp.config;

import android.content.Context;

import com.dalmevia.sdk.autonaviservices.maps.utils.IAutoNaviGeoCoderConfig;

import de.evrirel.mmiapp.R;

/**
 * Supplies the geocoder key from string resources and sends the app's package name as the user
 * agent.
 */
public class MmiChinaAutoNaviGeoCoderConfig implements IAutoNaviGeoCoderConfig
{

    private final Context mContext;

    public MmiChinaAutoNaviGeoCoderConfig(final Context pContext)
    {
        mContext = pContext;
    }

    @Override
    public String getAPIKey()
    {
        return mContext.getString(R.string.autonavi_geocoder_api_key);
    }


    @Override
    public String getUserAgent()
    {
        return mContext.getPackageName();
    }

}

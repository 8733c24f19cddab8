package de.evrirel.mmiapp.config;

import android.content.Context;

import com.dalmevia.sdk.autonaviservices.maps.utils.IAutoNaviGeoCoderConfig;

import de.evrirel.mmiapp.AbstractApplicationController;
import de.evrirel.mmiapp.R;

/**
 * Supplies the geocoder key from string resources, sends the app's package name as the user
 * agent and takes the host from the web-services setting.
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

    @Override
    public String getBaseUrl()
    {
        return System.getProperty(AbstractApplicationController.SETTING_WEB_SERVICES_HOST, IAutoNaviGeoCoderConfig.super.getBaseUrl());
    }

}

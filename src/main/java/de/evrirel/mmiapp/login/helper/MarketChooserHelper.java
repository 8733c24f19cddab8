package de.evrirel.mmiapp.login.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.bralator.sdk.utility.util.ResourceUtil;
import com.bralator.sdk.utility.util.StringUtil;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.market.Market;
import de.evrirel.mmiapp.market.MarketManager;

public class MarketChooserHelper
{

    private static final String PREFIX_FLAG_DRAWABLE = "lo_market_chooser_flag_";

    private static final String PREFIX_MARKET_NAME = "lo_market_chooser_market_name_";

    private MarketChooserHelper()
    {
    }

    /**
     * Looks up the drawable named by the prefix plus the lowercased market code, e.g. "CN" becomes
     * lo_market_chooser_flag_cn. If that resource does not resolve, the ece flag is used. A null
     * market throws on toLowerCase.
     */
    public static Drawable getMarketFlagDrawable(Context pContext, @Market String pMarket)
    {

        Drawable lFlag = ResourceUtil.resolveDrawableKey(pContext, PREFIX_FLAG_DRAWABLE + pMarket.toLowerCase());

        if (lFlag == null)
        {
            lFlag = ContextCompat.getDrawable(pContext, R.drawable.lo_market_chooser_flag_ece);
        }

        return lFlag;
    }

    /**
     * Uses the same key scheme with the name prefix, e.g. "CN" becomes
     * lo_market_chooser_market_name_cn. The lookup result is passed through
     * StringUtil.defaultString.
     */
    public static String getMarketName(Context pContext, @Market String pMarket)
    {
        return StringUtil.defaultString(ResourceUtil.resolveStringKey(pContext, PREFIX_MARKET_NAME + pMarket.toLowerCase()));
    }

    /**
     * Returns the user name hint which should be displayed in the edittext hint for the username,
     * with a separate text for the CN market.
     *
     * @param pContext for string resource access
     *
     * @return the market related user name hint
     */
    public static String getUserNameHintForMarket(Context pContext)
    {
        String lEMailHint;
        // Every market other than CN, including an unset one, gets the default placeholder. The
        // three getters below use the same split.
        if (isChinaMarket(pContext))
        {
            lEMailHint = pContext.getString(R.string.lo_username_placeholder_CN);
        }
        else
        {
            lEMailHint = pContext.getString(R.string.lo_username_placeholder);
        }

        return lEMailHint;
    }

    /**
     * Returns the registration alert text which should be displayed in the registration alert dialog.
     *
     * @param pContext for string resource access
     *
     * @return the market related alert text
     */
    public static String getRegistrationAlertTextForMarket(Context pContext)
    {
        String lRegistrationAlertText;
        if (isChinaMarket(pContext))
        {
            lRegistrationAlertText = pContext.getString(R.string.lo_login_alert_registration_message_CN);
        }
        else
        {
            lRegistrationAlertText = pContext.getString(R.string.lo_login_alert_registration_message);
        }

        return lRegistrationAlertText;
    }

    /**
     * Returns the login description text for the login screen.
     *
     * @param pContext for string resource access
     *
     * @return the market related login description
     */
    public static String getLoginDescriptionForMarket(Context pContext)
    {
        String lRegistrationAlertText;
        if (isChinaMarket(pContext))
        {
            lRegistrationAlertText = pContext.getString(R.string.lo_login_description_CN);
        }
        else
        {
            lRegistrationAlertText = pContext.getString(R.string.lo_login_description);
        }

        return lRegistrationAlertText;
    }

    /**
     * Returns the registration info text for the registration screen.
     *
     * @param pContext for string resource access
     *
     * @return the market related registration info
     */
    public static String getRegistrationDescriptionForMarket(Context pContext)
    {
        String lRegistrationAlertText;
        if (isChinaMarket(pContext))
        {
            lRegistrationAlertText = pContext.getString(R.string.lo_register_info_CN);
        }
        else
        {
            lRegistrationAlertText = pContext.getString(R.string.lo_register_info);
        }

        return lRegistrationAlertText;
    }

    /**
     * The literal is on the left of equals, so a null market from MarketManager counts as not CN
     * instead of throwing.
     */
    private static boolean isChinaMarket(Context pContext)
    {
        return "CN".equals(MarketManager.getInstance().getMarket(pContext));
    }

}

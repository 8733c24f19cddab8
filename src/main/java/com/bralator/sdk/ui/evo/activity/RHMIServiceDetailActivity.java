/*
 * Base activity for an online-music service detail screen, with the service-specific texts,
 * actions and branding supplied by subclasses through the abstract methods and `Brand`. `onCreate`
 * inflates the layout and looks up the views. `onResume` reads the current `ONLINEMUSIC`
 * connection state and registers an observer, and `onPause` unregisters it. Each observer callback
 * is posted to the main thread, stores the new state and calls `updateViews`, which refreshes the
 * logo and description, lets the subclass set its actions, and then applies the connection text
 * and the enabled state of the single action. `getHelpPageUrl` picks a localized HTML asset,
 * falling back step by step.
 */
package com.bralator.sdk.ui.evo.activity;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.evrirel.mmiapp.R;
import de.ixmevex.logger.L;
import de.ixmevex.mediaconnection.MediaConnectionState;
import de.ixmevex.mediaconnection.MediaConnectionStateProducer;
import de.ixmevex.mediaconnection.MediaConnectionStateType;

import java.io.IOException;
import java.util.Locale;

/**
 * Abstract base class for all RHMI service detail activities. Implements all the generic functionality of such detail
 * views without any specific connection service knowledge. All application specific code is abstracted by the
 * {@link Brand} interface which must be implemented by subclasses.
 */
public abstract class RHMIServiceDetailActivity extends BaseAppCompatTransitonActivity {

    /**
     * Transition name given to the logo on API 21 and later, so a shared-element transition
     * started with the same name can match it.
     */
    public static final String ANIMATION_RHMI_LOGO = "ANIMATION_RHMI_LOGO";

    /**
     * Kept in a field so that the same instance registered in `onResume` is the one removed in
     * `onPause`.
     */
    private final MediaConnectionStateProducer.Observer mediaConnectionStateObserver = new MediaConnectionStateObserver();
    protected MediaConnectionStateProducer mMediaConnectionStateProducer = MediaConnectionStateProducer.getInstance();
    /**
     * Last known connection state; `updateConnectionState` treats null as not connected.
     */
    protected MediaConnectionState mMediaConnectionState;
    protected ImageView mIconActionOne;
    protected TextView  mTextActionOne;
    protected View      mSingleActionLayout;
    private TextView    mAccountInfoView;
    private View        mDoubleActionLayout;
    private ImageView   mIconDoubleActionOne;
    private ImageView   mIconDoubleActionTwo;
    private TextView    mTextDoubleActionOne;
    private TextView    mTextDoubleActionTwo;
    private TextView    mDescriptionText;
    private ImageView   mLogo;
    private TextView    mActionDescription;
    private View        mMoreInformation;
    private TextView    mTxtMoreInformation;

    public abstract void onActionOne(View view);

    public abstract void onActionTwo(View view);

    protected abstract void updateStateDependentViews();

    protected abstract Brand getBrand();

    protected abstract String getServiceNotConnectedText();

    protected abstract String getServiceConnectedText();

    protected abstract String getServiceDeactivatedText();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before `initViews`, because the lookups need the content view; an override of
        // `inflateView` must provide a layout with the same view ids.
        inflateView();
        initViews();
    }

    protected void inflateView() {
        setContentView(R.layout.rhmi_service_detail_activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state is read before registering, so any later callback overwrites it with a newer
        // value.
        mMediaConnectionState = mMediaConnectionStateProducer.getConnectionStateForTag(MediaConnectionStateType.ONLINEMUSIC);
        mMediaConnectionStateProducer.addObserver(mediaConnectionStateObserver, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMediaConnectionStateProducer.removeObserver(mediaConnectionStateObserver);
    }

    @Override
    public boolean needEventSubscription() {
        return false;
    }

    private void initViews() {
        /*Image/Tile*/
        mDescriptionText = (TextView) this.findViewById(R.id.rhmi_service_activity_description);
        mLogo = (ImageView) this.findViewById(R.id.rhmi_service_activity_logo);
        // `setTransitionName` exists only from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mLogo.setTransitionName(ANIMATION_RHMI_LOGO);
        }
        mAccountInfoView = (TextView) this.findViewById(R.id.rhmi_service_account_info);

        /*Single Action*/
        mSingleActionLayout = this.findViewById(R.id.rhmi_service_text_single_action_container);
        mIconActionOne = (ImageView) this.findViewById(R.id.rhmi_service_icon_single_action);
        mTextActionOne = (TextView) this.findViewById(R.id.rhmi_service_text_single_action);

        /*Double Action*/
        mDoubleActionLayout = this.findViewById(R.id.rhmi_service_text_double_action_container);
        mIconDoubleActionOne = (ImageView) this.findViewById(R.id.rhmi_service_icon_double_action_one);
        mTextDoubleActionOne = (TextView) this.findViewById(R.id.rhmi_service_text_double_action_one);
        mIconDoubleActionTwo = (ImageView) this.findViewById(R.id.rhmi_service_icon_double_action_two);
        mTextDoubleActionTwo = (TextView) this.findViewById(R.id.rhmi_service_text_double_action_two);
        mActionDescription = (TextView) this.findViewById(R.id.rhmi_service_action_description);
    }

    /**
     * The connection state is applied last, so its text replaces any description the subclass set
     * through `setAction`/`setActions`, and its clickable setting overrides the subclass's.
     */
    protected final void updateViews() {
        updateStateIndependentViews();
        updateStateDependentViews();
        updateConnectionState();
    }

    /**
     * The null case changes only the text and leaves the single action's enabled state untouched;
     * a state outside the three cases leaves all views as they are.
     */
    protected void updateConnectionState() {
        if (mMediaConnectionState == null) {
            // No connection state known yet -> treat as not connected.
            showConnectionInfo(getServiceNotConnectedText());
        } else {
            switch (mMediaConnectionState) {
                case CONNECTED:
                    showConnectionInfo(getServiceConnectedText());
                    setSingleActionLayoutEnabled(false);
                    break;
                case DISCONNECTED:
                    showConnectionInfo(getServiceNotConnectedText());
                    setSingleActionLayoutEnabled(true);
                    break;
                case DEACTIVATED:
                    showConnectionInfo(getServiceDeactivatedText());
                    setSingleActionLayoutEnabled(true);
                    break;
            }
        }
    }

    private void updateStateIndependentViews() {
        // Image and description text
        mDescriptionText.setText(getBrand().getDescription());
        mLogo.setImageResource(getBrand().getLogoId());
    }


    /**
     * Delegates with a null description and then hides the description view that the
     * three-argument version made visible.
     */
    protected final void setAction(String actionText, int actionIconId) {
        setAction(actionText, actionIconId, null);
        mActionDescription.setVisibility(View.GONE);
    }

    /**
     * Shows the single-action container and hides the double-action one, so only one layout is
     * visible at a time.
     */
    protected final void setAction(String actionText, int actionIconId, String actionDescription) {
        mSingleActionLayout.setVisibility(View.VISIBLE);
        mDoubleActionLayout.setVisibility(View.GONE);
        mTextActionOne.setText(actionText);
        mIconActionOne.setImageResource(actionIconId);
        mActionDescription.setVisibility(View.VISIBLE);
        mActionDescription.setText(actionDescription);
    }

    /**
     * Same pattern as the two-argument `setAction`: delegate with null, then hide the description.
     */
    protected final void setActions(String actionTextOne, int actionIconIdOne, String actionTextTwo, int actionIconIdTwo) {
        setActions(actionTextOne, actionIconIdOne, actionTextTwo, actionIconIdTwo, null);
        mActionDescription.setVisibility(View.GONE);
    }

    protected final void setActions(String actionTextOne, int actionIconIdOne, String actionTextTwo, int actionIconIdTwo, String actionDescription) {
        mSingleActionLayout.setVisibility(View.GONE);
        mDoubleActionLayout.setVisibility(View.VISIBLE);
        mTextDoubleActionOne.setText(actionTextOne);
        mIconDoubleActionOne.setImageResource(actionIconIdOne);
        mTextDoubleActionTwo.setText(actionTextTwo);
        mIconDoubleActionTwo.setImageResource(actionIconIdTwo);
        mActionDescription.setVisibility(View.VISIBLE);
        mActionDescription.setText(actionDescription);
    }

    protected final void showAccountInfo(String info) {
        mAccountInfoView.setVisibility(View.VISIBLE);
        mAccountInfoView.setText(info);
    }

    protected final void hideAccountInfo() {
        mAccountInfoView.setVisibility(View.GONE);
    }

    /**
     * Writes into the same view as the action description but leaves its visibility alone, so
     * after a two-argument `setAction`/`setActions` the connection text stays hidden.
     */
    protected final void showConnectionInfo(String info) {
        mActionDescription.setText(info);
    }

    protected final String getHelpPageUrl() {
        String baseLocation = "file:///android_asset/";
        String fileEnding = ".html";

        Locale currentLocale = Locale.getDefault();
        String localeString = currentLocale.toString();
        String defaultLocaleString = "en_US";

        String helpPageUrl;
        if (assetExists(getBrand().getAssetsPath() + localeString + fileEnding)) {
            // first try: the localeString of the current device
            helpPageUrl = baseLocation + getBrand().getAssetsPath() + localeString + fileEnding;
        } else if (assetExists(getBrand().getAssetsPath() + currentLocale.getLanguage() + fileEnding)) {
            // second try: the device language only (localeString might not exist).
            helpPageUrl = baseLocation + getBrand().getAssetsPath() + currentLocale.getLanguage() + fileEnding;
        } else {
            //third try: try to find another localeString for this language.
            //Use the first one we find. This is better than nothing.
            for (Locale locale : Locale.getAvailableLocales()) {
                // The first match in the iteration order of `getAvailableLocales` wins and returns
                // immediately.
                if (locale.getLanguage().equals(currentLocale.getLanguage()) &&
                        assetExists(getBrand().getAssetsPath() + locale.toString() + fileEnding)) {
                    return baseLocation + getBrand().getAssetsPath() + locale.toString() + fileEnding;
                }
            }
            // Still nothing found. We do default to US english.
            helpPageUrl = baseLocation + getBrand().getAssetsPath() + defaultLocaleString + fileEnding;
        }
        return helpPageUrl;
    }

    /**
     * Existence is decided only by whether opening the asset throws `IOException`.
     */
    private boolean assetExists(String filename) {
        boolean found = false;
        try {
            this.getAssets().open(filename);
            L.v("Asset found: " + filename);
            found = true;
        } catch (IOException e) {
            L.v("Asset not found" + filename);
        }
        return found;
    }

    /**
     * When disabled, the container stops being clickable, the text turns grey and the icon is
     * tinted the same grey with `SRC_IN`. Enabling restores white text and removes the tint.
     */
    protected void setSingleActionLayoutEnabled(boolean pEnabled) {
        mSingleActionLayout.setClickable(pEnabled);
        if (pEnabled) {
            mTextActionOne.setTextColor(ContextCompat.getColor(this, R.color.audi_White_Primary));
            mIconActionOne.clearColorFilter();
        } else {
            mTextActionOne.setTextColor(ContextCompat.getColor(this, R.color.audi_Text_Grey_Disabled));
            mIconActionOne.setColorFilter(ContextCompat.getColor(this, R.color.audi_Text_Grey_Disabled), PorterDuff.Mode.SRC_IN);
        }
    }


    /**
     * Interface used for all the application specific behavior of the activity.
     */
    protected interface Brand {
        /**
         * Concatenated directly before the locale name and `.html` when looking up help assets, so
         * it must include any trailing separator.
         */
        public String getAssetsPath();

        public String getName();

        public String getAccountInfo();

        public String getNotLoggedInText();

        public String getDescription();

        public int getActionIconId();

        public int getLogoId();

        public int getToAppIconId();

        public String getToAppText();
    }

    private class MediaConnectionStateObserver implements MediaConnectionStateProducer.Observer {

        @Override
        public void connectionChanged(MediaConnectionStateType mediaConnectionStateType, final MediaConnectionState mediaConnectionState) {
            // The callback's thread isn't fixed here, so the field write and the view updates are
            // posted to the main looper. The type argument is not checked, so a state for any tag
            // is stored.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mMediaConnectionState = mediaConnectionState;
                    updateViews();
                }
            });
        }
    }
}

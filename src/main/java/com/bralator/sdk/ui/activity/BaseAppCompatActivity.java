package com.bralator.sdk.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.bralator.sdk.ui.R;
import com.bralator.sdk.ui.config.IUserInterfaceConfig;
import com.bralator.sdk.ui.widget.CustomViewFactory;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.injection.DaggerHelper;

import javax.inject.Inject;

/**
 * Base Activity class for all activities.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Extras
     */
    public static final String EXTRA_STARTING_FROM_NOTIFICATION = "extraNotificationStarting";
    public static final String EXTRA_TILE_TITLE_ENDING_FROM_NOTIFICATION = "extraTileTitleNotificationEnding";

    /**
     * Request codes
     */
    public static final int REQUEST_CODE_STARTING_FROM_NOTIFICATION = 51;

    /**
     * Cheat Sheet for ActionBar_ActionMode IDs.
     */
    public static final int ACTIONMODE_ITEM_DELETE = 1;
    public static final int ACTIONMODE_ITEM_SELECT_ALL = 2;

    /**
     * Transitions and Animation
     */
    public static final String ANIMATION_SHOWN_IMAGE = "ANIMATION_SHOWN_IMAGE";
    public static final String ANIMATION_TOOLBAR_TITLE = "ANIMATION_TOOLBAR_TITLE";

    /**
     * Injected instance of {@link IUserInterfaceConfig IUserInterfaceConfig}
     */
    @Inject
    protected IUserInterfaceConfig mAppConfiguration;

    /**
     * Create BaseAppCompatActivity.
     *
     * @param pSavedInstanceState saved instance state
     */
    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {

        // Injection runs first so mAppConfiguration is set before the orientation call below. A
        // LayoutInflater accepts only one factory, so the custom factory must be set before
        // super.onCreate, where AppCompat installs its own.
        DaggerHelper.inject(this);

        //Set custom view factory
        getLayoutInflater().setFactory(new CustomViewFactory());

        //Application onCreate
        super.onCreate(pSavedInstanceState);

        //Register Eventbus
        if (needEventSubscription()) {
            // Registered after super.onCreate and released in onDestroy.
            EventManager.register(this);
        }

        // Depends on the injection at the top of onCreate; without it mAppConfiguration is null
        // here.
        setRequestedOrientation(mAppConfiguration.getDefaultScreenOrientation());

        ActionBar actionBar = getSupportActionBar();
        // Null when the theme provides no action bar; in that case the up arrow and the title are
        // skipped.
        if (actionBar != null) {
            //Enable Level Up
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        //Set title
        setActionBarTitle(getActionBarTitleText());
    }

    /**
     * Destroy BaseAppCompatActivity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // needEventSubscription() must return the same value here as in onCreate, or the activity
        // stays registered after it is destroyed.
        if (needEventSubscription()) {
            EventManager.unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key is consumed here and in dispatchKeyEvent, so it never opens the
        // options menu.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true; //override menu hardware key
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The menu-key check runs before super, so down and up events for that key never reach the
        // view hierarchy.
        return event.getKeyCode() == KeyEvent.KEYCODE_MENU || super.dispatchKeyEvent(event);
    }

    /**
     * Sets the ActionBar's title text
     *
     * @param pTitle Sets the ActionBar's title text.
     */
    public void setActionBarTitle(final String pTitle) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(pTitle);
        }
    }

    /**
     * Allows to add a actionBarSubTitle-text.
     *
     * @param pTitle to be displayed
     */
    public void setActionBarSubTitle(String pTitle) {
        final ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(pTitle);
        }
    }

    /**
     * Navigates back when the home (level up) item is selected.
     *
     * @param pItem {@link MenuItem MenuItem}
     * @return true to consume this event.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem pItem) {
        boolean isConsumed;

        switch (pItem.getItemId()) {
            // Home/up behaves exactly like the back button, not like parent-activity navigation.
            case android.R.id.home:
                onBackPressed();
                isConsumed = true;
                break;
            default:
                isConsumed = super.onOptionsItemSelected(pItem);
        }

        return isConsumed;
    }

    /**
     * Displays "close/cancel" as Level Up Icon instead of Arrow (<i>X</i>).
     *
     * @param pBoolean <code>true</code> to display the "cancel icon"
     */
    public void displayLevelUpAsCancel(boolean pBoolean) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // true shows the platform close icon; false restores the SDK back arrow.
            actionBar.setHomeAsUpIndicator(pBoolean ? android.R.drawable.ic_menu_close_clear_cancel : R.drawable.aal_actionbar_back_icon);
        }
    }

    /**
     * Shows or hides the level up in the left corner of the ActionBar.
     * Only required during edit- or selection-modes
     *
     * @param pHide <code>true</code> to hide the LevelUp-Icon in the ActionBar
     */
    public void showOrHideLevelUp(boolean pHide) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The flag is inverted: true hides the arrow.
            actionBar.setDisplayHomeAsUpEnabled(!pHide);
        }
    }

    /**
     * Determine whether or not the Title Bar should navigate (otherwise do nothing).
     *
     * @return <code>true</code> in order to allow.
     */
    protected boolean isTitleBarClickableForNavigatingBack() {
        return true;
    }

    /**
     * Must return the label for this ActionBar.
     */
    public abstract String getActionBarTitleText();

    /**
     * Enable/disable event subscription.
     * If enabled, this Activity instance will subscribe itself to events. Override this method.
     *
     * @return <code>true</code> if enabled, otherwise <code>false</code>.
     */
    public boolean needEventSubscription() {
        // Subclasses that override this must return a constant value, since onCreate and onDestroy
        // each call it independently.
        return false;
    }
}

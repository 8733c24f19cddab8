package com.bralator.sdk.ui.evo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;
import com.bralator.sdk.ui.evo.events.TimersChangedEvent;
import com.bralator.sdk.ui.evo.util.MenuItemUtil;
import com.bralator.sdk.ui.fragment.BaseSupportFragment;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;

/**
 * Provides basic behavior for additional timer- and profile-fragments like:
 * <ul>
 * <li>Timer send / save functional</li>
 * <li>Needed subscribers and callback handling</li>
 * <li>An {@link TimersChangedEvent} is as well handled</li>
 * </ul>
 *
 */
public abstract class AbstractBaseTimerProfileFragment extends BaseSupportFragment {
    private MenuItem mMenuSaveItem;
    private TextView mTxtActionViewText;
    private TimersChangedEvent mTimersChangedEvent;

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setHasOptionsMenu(true);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onCreateOptionsMenu(Menu pMenu, MenuInflater pInflater) {
        super.onCreateOptionsMenu(pMenu, pInflater);
        // Clears items contributed by others, so this menu shows only the save/send item.
        pMenu.clear();
        final FragmentActivity activity = getActivity();
        // Activity may be null, or the fragment is not connected to an Activity.
        if (activity != null && isAdded()) {
            pInflater.inflate(R.menu.timer_save_or_send_profile_menu, pMenu);
            mMenuSaveItem = pMenu.findItem(R.id.timer_save_or_add_profile);
            // A custom action view handles its own taps, so the click is wired to the text view
            // below.
            mMenuSaveItem.setActionView(LayoutInflater.from(activity).inflate(R.layout.options_menu_textview,
                            null, false));
            mTxtActionViewText = (TextView) mMenuSaveItem.getActionView().findViewById(R.id.txtActionViewText);
            mMenuSaveItem.setTitle(getString(getOptionsMenuItemTextId()));
            mTxtActionViewText.setOnClickListener(new OptionsMenuItemClickListener());
            // Reapplies the enabled state on every menu rebuild, since the views are recreated
            // each time.
            enableOptionItem(handleSendButtonEnabledOrDisabled());
        } else {
            L.w("Ignore onCreateOptionsMenu -> activity null or framgnet not added");
        }
    }

    /**
     * @return the send button enabled state taken from {@link #mTimersChangedEvent} if it has already been set,
     * otherwise the result of {@link #shouldEnableButton()}
     */
    protected final boolean handleSendButtonEnabledOrDisabled() {
        return mTimersChangedEvent != null ? mTimersChangedEvent.shouldShowSendButton() : shouldEnableButton();
    }

    @Override
    public boolean needEventSubscription() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        final FragmentActivity activity = this.getActivity();

        if (activity != null && isAdded()) {
            // Forces a menu rebuild so the enabled state matches the current data when returning
            // to the screen.
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Sets the enabled state of the option menu item (= add profile).
     *
     * @param pEnable
     *         <code>true</code> for enable it <code>false</code> for disable it.
     */
    public void enableOptionItem(boolean pEnable) {
        final Activity activity = this.getActivity();

        // Activity may be null, or the fragment is not connected to an Activity.
        if (activity != null && isAdded()) {
            MenuItemUtil.setMenuItemEnabled(getContext(), pEnable, mMenuSaveItem, mTxtActionViewText);
        } else {
            L.w("Ignoring update of menu item, activity == null or fragment not added");
        }
    }

    /**
     * Hook for deciding whether the button should be enabled or not
     *
     * @return <code>true</code> for enable button <code>false</code> for disable it.
     */
    protected abstract boolean shouldEnableButton();

    /**
     * Hook for providing the string resource identifier for the options menu item
     *
     * @return string resource identifier for the options menu item
     */
    protected abstract int getOptionsMenuItemTextId();

    /**
     * Hook called when the options menu item is pressed
     *
     */
    protected abstract void handleOnOptionsItemPressed();

    @Subscribe
    public void onEvent(TimersChangedEvent pEvent) {
        final Activity activity = this.getActivity();

        // Activity may be null, or the fragment is not connected to an Activity.
        if (activity != null && isAdded()) {
            // The event is stored only while attached, so events received while detached are
            // dropped. The rebuild then reads it through handleSendButtonEnabledOrDisabled.
            mTimersChangedEvent = pEvent;
            activity.invalidateOptionsMenu();
        } else {
            L.w("Ignoring invalidateOptionsMenu, activity null or fragment not added…");
        }
    }

    /**
     * Click listener for option menu item.
     */
    class OptionsMenuItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View pView) {
            handleOnOptionsItemPressed();
        }
    }
}

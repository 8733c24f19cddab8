/*
 * Base for account authenticator screens. It receives its configuration by injection, installs a
 * custom view factory on the layout inflater, and locks the screen orientation to the configured
 * default. The menu key is swallowed in both key-handling paths.
 */
package com.bralator.sdk.ui.evo.activity;

import android.accounts.AccountAuthenticatorActivity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bralator.sdk.ui.config.IUserInterfaceConfig;
import com.bralator.sdk.ui.widget.CustomViewFactory;
import com.bralator.sdk.utility.injection.DaggerHelper;

import javax.inject.Inject;

/**
 * Base class for Authenticator Activities.
 * This class uses {@link #mAppConfiguration} to set the screen orientation.
 */

public class BaseAccountAuthenticatorActivity extends AccountAuthenticatorActivity {

    @Inject
    protected IUserInterfaceConfig mAppConfiguration;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {

        // Injection must come first, because setRequestedOrientation below dereferences
        // mAppConfiguration. The factory is set before super.onCreate because a LayoutInflater
        // accepts a factory only once.
        DaggerHelper.inject(this);

        getLayoutInflater().setFactory(new CustomViewFactory());

        super.onCreate(pSavedInstanceState);
        // noinspection ResourceType
        setRequestedOrientation(mAppConfiguration.getDefaultScreenOrientation());
    }

    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent) {
        if (pKeyCode == KeyEvent.KEYCODE_MENU) { // Menu key is consumed
            return true;
        }

        return super.onKeyDown(pKeyCode, pKeyEvent);
    }

    /**
     * dispatchKeyEvent sees both down and up events for the menu key, so consuming it here also
     * stops it before onKeyDown.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent pKeyEvent) {
        if (pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU) { // Menu key is consumed
            return true;
        }

        return super.dispatchKeyEvent(pKeyEvent);
    }
}

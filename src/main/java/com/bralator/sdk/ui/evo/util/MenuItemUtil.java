/*
 * Shows a menu item's title, upper-cased, in a separate TextView coloured by enabled state, and
 * sets that view's enabled flag to match. A null menu item or null TextView only logs a warning
 * and changes nothing.
 */
package com.bralator.sdk.ui.evo.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.TextView;

import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.ResourceUtil;

import de.evrirel.mmiapp.R;

/**
 * Helper class for handling menu items.
 */
public class MenuItemUtil {
    public static void setMenuItemEnabled(Context pContext, boolean pIsEnabled, MenuItem pMenuItem, TextView pMenuItemTitleTextView) {
        // The accent colour defaults to the colour the current theme gives the
        // moduleColorSecondaryEvo attribute.
        int wTintColor = ResourceUtil.resolveColorFromAttr(pContext, R.attr.moduleColorSecondaryEvo);

        setMenuItemEnabled(pContext, pIsEnabled, pMenuItem, pMenuItemTitleTextView, wTintColor);
    }

    public static void setMenuItemEnabled(Context pContext, boolean pIsEnabled, MenuItem pMenuItem, TextView pMenuItemTitleTextView, int pAccentuateColor) {
        if (pMenuItem != null) {
            if (pMenuItemTitleTextView != null) {
                // The title is read from the MenuItem, not the TextView, and upper-cased with the
                // default locale; the colour span covers the whole string.
                SpannableString wTitle = new SpannableString(pMenuItem.getTitle().toString().toUpperCase());
                if (pIsEnabled) {
                    wTitle.setSpan(new ForegroundColorSpan(pAccentuateColor), 0, wTitle.length(), 0);
                } else {
                    wTitle.setSpan(new ForegroundColorSpan(pContext.getResources().getColor(R.color.audi_Text_Grey_Disabled)), 0, wTitle.length(), 0);
                }

                pMenuItemTitleTextView.setText(wTitle);
                // Only the TextView's enabled flag changes; the MenuItem itself is not enabled or
                // disabled here.
                pMenuItemTitleTextView.setEnabled(pIsEnabled);
            } else {
                L.w("Menu item title TextView not yet initialized");
            }
        } else {
            L.w("Menu item is null");
        }
    }
}

/*
 * Declares a pair of calls to start and finish an action mode.
 */
package com.bralator.sdk.ui.util;

public interface LongPressActionModeCallback {

    void startActionMode();
    void finishActionMode();
}

/*
 * Enumerates three autocomplete modes: places, contacts, and none.
 */
package com.bralator.sdk.ui.widget.autocomplete;

public enum AutoCompleteMode {
    PLACES,
    CONTACTS,
    NONE
}

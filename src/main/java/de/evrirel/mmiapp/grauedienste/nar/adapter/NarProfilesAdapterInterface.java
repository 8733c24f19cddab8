/*
 * Declares a single accessor through which implementers expose a FragmentActivity.
 */
package de.evrirel.mmiapp.grauedienste.nar.adapter;

import android.support.v4.app.FragmentActivity;

public interface NarProfilesAdapterInterface {
    public FragmentActivity getActivity();
}

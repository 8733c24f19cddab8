/*
 * Lets the user set the circular area for the valet alert feature. The static factory stores the
 * given CircleArea in the fragment's arguments, and checkArguments reads it back into the
 * inherited mCircleArea. Each area change goes first to the superclass and then to the tracking
 * handler with the new radius.
 */
package de.evrirel.mmiapp.grauedienste.valetalert.fragment;

import android.content.Context;
import android.os.Bundle;

import com.bralator.sdk.backendconnector.vehicle.nar.CircleArea;

import de.evrirel.mmiapp.grauedienste.nar.fragment.NarConfigureAreaFragment;
import de.evrirel.mmiapp.grauedienste.valetalert.tracking.ValetAlertTrackingHandler;

public class ValetAlertConfigureAreaFragment extends NarConfigureAreaFragment
{

    private static final String EXTRA_CIRCLE_AREA = "circleArea";

    public static ValetAlertConfigureAreaFragment newInstance(final CircleArea pCircleArea)
    {
        final ValetAlertConfigureAreaFragment fragment = new ValetAlertConfigureAreaFragment();

        // A null circle leaves the fragment without arguments, and checkArguments returns false
        // for a null bundle or for one that lacks the key.
        if (pCircleArea != null)
        {
            final Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_CIRCLE_AREA, pCircleArea);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    protected boolean checkArguments(final Bundle pArguments)
    {
        final boolean argumentsOk;
        if (pArguments != null && pArguments.containsKey(EXTRA_CIRCLE_AREA))
        {
            // The cast holds because only the factory writes this key, and it always stores a
            // CircleArea.
            mCircleArea = (CircleArea) pArguments.getSerializable(EXTRA_CIRCLE_AREA);
            argumentsOk = true;
        }
        else
        {
            argumentsOk = false;
        }
        return argumentsOk;
    }

    @Override
    protected void onAreaChanged(final CircleArea pCurrentCircle)
    {
        super.onAreaChanged(pCurrentCircle);
        final Context context = getContext();

        // getContext() is null while the fragment is detached, so the tracking call is skipped
        // then; the superclass call above still runs.
        if (context != null)
        {
            ValetAlertTrackingHandler.getInstance().trackSetRadiusFromAreaConfigView(context, pCurrentCircle.getRadiusInMeters());
        }
    }
}

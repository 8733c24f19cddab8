/*
 * Dashboard tile for the theft warning system of the selected vehicle: it shows a status text with
 * an icon taken from the vehicle's push history and opens DiebstahlWarnAnlageActivity on tap.
 * Refreshes go through the injected data coordinator. An OperationCompletedEvent starts one, and a
 * DiebstahlWarnAnlageUpdatedEvent ends it. The shared mSilentRefresh flag decides whether that
 * round trip shows the progress overlay and errors; it is set when an operation completes while a
 * push history entry exists, and cleared by the next update event or by performRefresh. While
 * subscribed, the tile also suppresses notification 16.
 */
package de.evrirel.mmiapp.grauedienste.dwa.tile;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;
import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.DiebstahlWarnAnlageDataCoordinator;
import com.bralator.sdk.backendconnector.event.DiebstahlWarnAnlageUpdatedEvent;
import com.bralator.sdk.backendconnector.event.OperationCompletedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.dwa.DiebstahlWarnAnlagePushHistory;
import com.bralator.sdk.backendconnector.vehicle.dwa.DiebstahlWarnAnlagePushHistoryEntry;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile;
import de.evrirel.mmiapp.grauedienste.dwa.activity.DiebstahlWarnAnlageActivity;
import de.evrirel.mmiapp.grauedienste.dwa.util.DiebstahlWarnAnlageUtil;

import javax.inject.Inject;

public class DiebstahlWarnAnlageTile extends BackendVehicleTile<BaseTileViewHolder>
{
    @Inject
    DiebstahlWarnAnlageDataCoordinator mDiebstahlwarnanlageDataCoordinator;

    @Inject
    NotificationDisplayManager mNotificationDisplayManager;

    /**
     * Set in bindViewHolderContent; displayVehicleData uses it only after isBound returns true.
     */
    private TextView mStatusText;

    /** Whether the current data refresh should be silent, i.e. without any spinner */
    private volatile boolean mSilentRefresh = false;

    public DiebstahlWarnAnlageTile()
    {
    }

    @Override
    public void updateTile()
    {
        super.updateTile();
        // Shows the overlay again when the coordinator still has a request running, for example
        // when the tile is redrawn mid-refresh.
        if (isRefreshing())
        {
            showProgressOverlay();
        }
        displayVehicleDataIfNeeded();
    }

    @Subscribe
    public void onEvent(DiebstahlWarnAnlageUpdatedEvent pDiebstahlwarnanlageUpdatedEvent)
    {
        L.v("onEvent(DiebstahlWarnAnlageUpdatedEvent)");
        // Example: a push arrives, the receiver posts OperationCompletedEvent, history exists so
        // the flag becomes true and forceRefresh runs without an overlay, then this update clears
        // the flag and skips error and overlay handling; the data is still redrawn below.
        if (!mSilentRefresh)
        {
            if (pDiebstahlwarnanlageUpdatedEvent.hasAnError())
            {
                showThrowableOnServerErrorView(pDiebstahlwarnanlageUpdatedEvent.getThrowable());
            }
            else
            {
                // An error view that is already shown is left alone; the overlay is hidden only
                // when no error is displayed.
                if (!isErrorShown())
                {
                    hideProgressOverlay();
                }
            }
        }
        else
        {
            // reset silent refresh, because we have received the update!
            mSilentRefresh = false;
            L.v("Ignore onEvent(DiebstahlWarnAnlageUpdatedEvent), because silent refresh after push!");
        }
        displayVehicleDataIfNeeded();
    }

    @Subscribe
    public void onEvent(OperationCompletedEvent pOperationCompletedEvent)
    {
        final Vehicle vehicle = getVehicle();

        // Determine if it's a "silent refresh" or not. This depends on whether or not a push has been received
        mSilentRefresh = (vehicle != null) && (vehicle.getDiebstahlWarnAnlagePushHistory() != null)
                && (vehicle.getDiebstahlWarnAnlagePushHistory().getEntry() != null);
        if (mSilentRefresh)
        {
            L.v("onEvent(OperationCompletedEvent): Silent refresh..");

            // Request refresh from the DiebstahlWarnAnlage Data Coordinator (without displaying the loading spinner)
            mDiebstahlwarnanlageDataCoordinator.forceRefresh();

            // Shows the current data at once; the update event redraws again when the refresh
            // finishes.
            displayVehicleDataIfNeeded();
        }
        else
        {
            L.v("onEvent(OperationCompletedEvent): Non silent refresh..");
            performRefresh();
        }
    }

    @Override
    public void displayVehicleData(Vehicle pVehicle)
    {
        if (isBound())
        {
            final DiebstahlWarnAnlagePushHistory diebstahlwarnanlagePushHistory;
            // A null vehicle gives a null history and a null entry, and both are passed to
            // DiebstahlWarnAnlageUtil as they are.
            if (pVehicle != null)
            {
                diebstahlwarnanlagePushHistory = pVehicle.getDiebstahlWarnAnlagePushHistory();
            }
            else
            {
                diebstahlwarnanlagePushHistory = null;
            }

            // The drawable goes in the top slot (second argument), placing the icon above the
            // status text.
            mStatusText.setCompoundDrawablesWithIntrinsicBounds(0, DiebstahlWarnAnlageUtil
                    .getVehicleDrawableForPushHistoryEntry(diebstahlwarnanlagePushHistory), 0, 0);
            final DiebstahlWarnAnlagePushHistoryEntry diebstahlwarnanlagePushHistoryEntry = (diebstahlwarnanlagePushHistory != null) ? diebstahlwarnanlagePushHistory
                    .getEntry() : null;
            mStatusText.setText(DiebstahlWarnAnlageUtil.getStatusStringForPushHistoryEntry(getActivity(),
                    diebstahlwarnanlagePushHistoryEntry));
        }
    }

    @Override
    protected void onDataReadyContentViewClick(View pView)
    {
        final Intent intent = new Intent(getActivity(), DiebstahlWarnAnlageActivity.class);
        startActivityWithOptions(intent, getAnimationOptions());
    }

    @Override
    public void performRefresh()
    {
        L.v("performRefresh()");
        // Clears any pending silent flag so the update this refresh causes shows errors and hides
        // the overlay.
        mSilentRefresh = false;

        showProgressOverlay();
        // Request refresh from the DiebstahlWarnAnlage Data Coordinator (and display the loading spinner)
        mDiebstahlwarnanlageDataCoordinator.forceRefresh();
    }

    @Override
    public View.OnClickListener getProgressOnClickListener()
    {
        // Taps on the progress overlay act like taps on the content.
        return getContentViewOnClickListener();
    }

    @Override
    public int getModuleTheme()
    {
        return R.style.Audi_CarTheme_Evo;
    }

    @Override
    public String getTileTitle()
    {
        return getActivity().getString(R.string.dwa_tile_title);
    }

    @Override
    protected void bindViewHolderContent(LayoutInflater pLocalInflater, BaseTileViewHolder pViewHolder)
    {
        super.bindViewHolderContent(pLocalInflater, pViewHolder);

        mStatusText = (TextView) pLocalInflater.inflate(R.layout.dwa_tile_content,
                pViewHolder.mSpecificTileContentHolder, false);
        pViewHolder.mSpecificTileContentHolder.addView(mStatusText);
    }

    @Override
    public View getTileActions1(LayoutInflater pLocalInflater, ViewGroup pContainer)
    {
        // no action available
        return null;
    }

    @Override
    public View getTileActions2(LayoutInflater pLocalInflater, ViewGroup pContainer)
    {
        // no action available
        return null;
    }

    @Override
    public View getTileActions3(LayoutInflater pLocalInflater, ViewGroup pContainer)
    {
        // no action available
        return null;
    }

    @Override
    protected Timestamp getSpecificVehicleStatusTimestamp(Vehicle pVehicle)
    {
        // Uses the push history's last update time when a history exists, otherwise the base class
        // value.
        return (pVehicle.getDiebstahlWarnAnlagePushHistory() != null) ? pVehicle.getDiebstahlWarnAnlagePushHistory()
                .getLastUpdateTimestamp() : super.getSpecificVehicleStatusTimestamp(pVehicle);
    }

    @Override
    protected AbstractDataCoordinator getDataCoordinator()
    {
        return mDiebstahlwarnanlageDataCoordinator;
    }

    @Override
    public void subscribe()
    {
        super.subscribe();
        // Notification id 16 is marked not to be shown while subscribed; unsubscribe reverses
        // this, so the two calls must stay paired.
        mNotificationDisplayManager.setNotificationNotToShow(16);
    }

    @Override
    public void unsubscribe()
    {
        super.unsubscribe();
        mNotificationDisplayManager.setNotificationToShow(16);
    }

    /**
     * Whether the data is ready
     * 
     * @return true when the vehicle is not null
     */
    @Override
    protected boolean isDataReady()
    {
        return getVehicle() != null;
    }

    @Override
    protected @ServiceId String getServiceId()
    {
        // Must match the service id the push receiver passes to its base class.
        return "dwap";
    }

    @Override
    protected @OperationId String getShowStatusOperationId()
    {
        return "G_NHIST";
    }

    private boolean isRefreshing()
    {
        // The tile counts as refreshing while the coordinator reports a request in progress.
        return mDiebstahlwarnanlageDataCoordinator.isRequesting();
    }
}

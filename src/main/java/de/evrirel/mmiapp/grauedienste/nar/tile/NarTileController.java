/*
 * Checks the status of a pending definition list request on behalf of a NarTile. After a request,
 * checkActionStatus schedules a status re-check ten seconds later on the main thread. If a
 * matching completion push arrives first, handleOnOperationCompletedEvent cancels the pending
 * check and refreshes the tile instead. checkDefinitionStatus turns a returned status into
 * success, error, or no action.
 */
package de.evrirel.mmiapp.grauedienste.nar.tile;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.bralator.sdk.backendconnector.event.OperationCompletedEvent;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.nar.AbstractNarDefinitionList;
import com.bralator.sdk.utility.logger.L;

public class NarTileController<DefinitionListType extends AbstractNarDefinitionList> {

    /**
     * The handler runs its callbacks on the UI thread. The delayed checks and the cancellation on
     * push share it, so cancelling clears only work posted by this controller.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    protected static final long CHECK_ACTION_STATUS_DELAY_MILLIS = 10000L;

    protected NarTile<DefinitionListType> mNarTile;

    public NarTileController(NarTile<DefinitionListType> pNarTile) {
        mNarTile = pNarTile;
    }

    public final void checkDefinitionStatus(@Nullable final DefinitionListType pDefinition) {
        L.d("checkDefinitionStatus(%s)", pDefinition);

        // The status decides the outcome: ACKNOWLEDGED calls handleSuccessResult, PENDING does
        // nothing, and a null list or any other status calls showError. For example, a status of
        // "FAILED" leads to showError.
        if (pDefinition != null && "ACKNOWLEDGED".equals(pDefinition.getStatus())) {
            mNarTile.handleSuccessResult(pDefinition);
        } else if (pDefinition == null || !"PENDING".equals(pDefinition.getStatus())) {
            mNarTile.showError();
        }
    }

    public void handleOnOperationCompletedEvent(final OperationCompletedEvent pOperation) {
        if (pOperation.getOperation().equals(mNarTile.getServiceIdString())) {
            L.d("Received Push -> OperationCompletedEvent\u2026");
            // Passing null removes every pending callback on this handler, so a re-check already
            // scheduled will not request the status again after the push.
            mHandler.removeCallbacksAndMessages(null);
            mNarTile.performRefresh();
        }
    }

    public final void checkActionStatus(@Nullable final Vehicle pVehicle, @Nullable final DefinitionListType pNarDefinitionList) {
        // Delay checking action status by CHECK_ACTION_STATUS_DELAY_MILLIS because
        // of server push mechanism. If push does not arrive within delay, this
        // check should refresh the action status.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The id is read when the runnable runs, ten seconds after posting. Without an id
                // there is no request to poll, so a full refresh runs instead.
                final String requestId = pNarDefinitionList != null ? pNarDefinitionList.getId() : null;
                if (requestId != null) {
                    L.d("Re-Requesting Status, because PENDING\u2026");
                    mNarTile.performRequestUpdateActionStatus(pVehicle, requestId);
                } else {
                    L.w("Inconsistent state refresh data");
                    mNarTile.performRefresh();
                }
            }
        }, CHECK_ACTION_STATUS_DELAY_MILLIS);
    }

    /**
     * The callbacks a tile must provide to the controller. getServiceIdString is compared with the
     * operation name of completion events.
     */
    public interface NarTile<DefinitionListType extends AbstractNarDefinitionList> {

        boolean isViolationPermissionGranted();

        void handleSuccessResult(DefinitionListType pDefinition);

        void showError();

        void performRefresh();

        void performRequestUpdateActionStatus(Vehicle pVehicle, String pRequestId);

        String getServiceIdString();
    }
}

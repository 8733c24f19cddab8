/*
 * A dashboard tile that shows a vehicle's pre-trip climatization status and its next programmed
 * climate timer, and that follows remote climatization and timer requests until they finish. Event
 * callbacks and updateTile lead into checkActionStatus, which reads the vehicle's action history.
 * A pending action is polled through the matching connector, and its subscriber polls again every
 * ten seconds while the action stays pending. A finished action triggers performRefresh through
 * the data coordinator. displayVehicleData then fills the status controller, the timer action view
 * and any error overlay. The view fields are set only by bindViewHolderContent and
 * getTileActions1, so the display methods depend on those having run first.
 */
package de.evrirel.mmiapp.grauedienste.rpc.tile;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralator.sdk.backendconnector.connector.phev.RemoteDepartureTimeConnector;
import com.bralator.sdk.backendconnector.connector.phev.RemotePreTripClimatizationConnector;
import com.bralator.sdk.backendconnector.coordinator.AbstractDataCoordinator;
import com.bralator.sdk.backendconnector.coordinator.RemotePreTripClimatizationDataCoordinator;
import com.bralator.sdk.backendconnector.event.OperationCompletedEvent;
import com.bralator.sdk.backendconnector.event.RemoteDepartureTimeUpdatedEvent;
import com.bralator.sdk.backendconnector.event.RemotePretripClimatizationUpdatedEvent;
import com.bralator.sdk.backendconnector.util.AccountUtils;
import com.bralator.sdk.backendconnector.util.TimerUtils;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.DepartureTimer;
import com.bralator.sdk.backendconnector.vehicle.climate.RemotePreTripClimatizationStatus;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;
import com.bralator.sdk.backendconnector.vehicle.request.ActionHistory;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.ui.evo.fragment.BaseTileViewHolder;
import de.ixmevex.notificationkit.NotificationDisplayManager;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.Timestamp;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.channel.tile.backend.BackendVehicleTile;
import de.evrirel.mmiapp.feedback.FeedbackAssistant;
import de.evrirel.mmiapp.feedback.RecordNegativeIncentiveSimpleSubscriber;
import de.evrirel.mmiapp.grauedienste.rdt.RemoteDepartureTimerHelper;
import de.evrirel.mmiapp.grauedienste.rpc.activity.RemotePreTripClimatizationStartStopActivity;
import de.evrirel.mmiapp.grauedienste.rpc.activity.RemotePreTripClimatizationTimerOverviewActivity;
import de.evrirel.mmiapp.grauedienste.rpc.events.CountDownTimerFinishedEvent;
import de.evrirel.mmiapp.grauedienste.rpc.util.ClimateStatusViewController;
import de.evrirel.mmiapp.grauedienste.rpc.util.RemotePreTripClimatizationErrorHelper;
import de.evrirel.mmiapp.grauedienste.rpc.util.RemotePreTripClimatizationHelper;

import javax.inject.Inject;

public class RemotePreTripClimatizationTile extends BackendVehicleTile<BaseTileViewHolder>
{
	/**
	 * Created in bindViewHolderContent and null until then, which is why unsubscribe and
	 * displayVehicleData check it before use.
	 */
	private ClimateStatusViewController mClimateStatusViewController;
	/**
	 * This field and the two widgets after it are assigned only in getTileActions1. updateTimers
	 * writes to them without checking for null.
	 */
	private TextView mNextTimerDate;
	private TextView mTimerStatus;

	@Inject
	protected RemotePreTripClimatizationDataCoordinator mClimateCoordinator;

	@Inject
	protected RemotePreTripClimatizationConnector mClimatizationConnector;

	@Inject
	protected RemoteDepartureTimeConnector mTimerConnector;
	private ImageView mTimerIcon;

	@Inject
	NotificationDisplayManager mNotificationManager;

	/**
	 * The handler uses the main looper, so the delayed status retries posted by
	 * RPC_RequestStatusUpdateSubscriber run on the UI thread. removeCallbacksAndMessages(null)
	 * cancels every pending retry at once.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * 10 * 1000 gives 10,000 ms, the wait between two polls of an action that is still pending.
	 */
	private static final long DELAY_MILLIS = 10 * 1000;

	@Override
	public void updateTile()
	{
		super.updateTile();
		// While the coordinator has a request in flight, the tile only shows the overlay.
		// Otherwise checkActionStatus decides between the overlay, a refresh or the plain data
		// view.
		if (isRefreshing())
		{
			showProgressOverlay();
		}
		else
		{
			checkActionStatus();
		}
	}

	@Override
	public String getTileTitle()
	{
		return getString(R.string.rpc_title);
	}

	@Override
	public void bindViewHolderContent(final LayoutInflater pLocalInflater, final BaseTileViewHolder pViewHolder)
	{
		// The view is inflated with the holder as parent but without attaching it, so it gets the
		// holder's layout params and is then added explicitly below.
		final View contentView = pLocalInflater.inflate(R.layout.rpc_tile_content_view, pViewHolder.mSpecificTileContentHolder,
				false);
		mClimateStatusViewController = new ClimateStatusViewController(contentView);
		pViewHolder.mSpecificTileContentHolder.addView(contentView);
	}

	@Override
	public View getTileActions1(final LayoutInflater pLocalInflater, final ViewGroup pContainer)
	{

		final View actionsView = pLocalInflater.inflate(R.layout.rpc_tile_action_view, pContainer, false);
		mNextTimerDate = (TextView) actionsView.findViewById(R.id.rpc_tile_action_next_timer_info);
		mTimerStatus = (TextView) actionsView.findViewById(R.id.rpc_tile_action_timer_text);
		mTimerIcon = (ImageView) actionsView.findViewById(R.id.rpc_tile_action_timer_icon);
		return actionsView;
	}

	@Override
	public View getTileActions2(final LayoutInflater pLocalInflater, final ViewGroup pContainer)
	{
		return null;
	}

	@Override
	public View getTileActions3(final LayoutInflater pLocalInflater, final ViewGroup pContainer)
	{
		return null;
	}

	@Override
	protected void onDataReadyContentViewClick(final View pView)
	{
		// If direct climatization is not allowed, the click is dropped and the inherited
		// contentViewOrActionClicked flag is cleared.
		if (RemotePreTripClimatizationHelper.isDirectClimatizationAllowed(getVehicle()))
		{
			startRemotePreTripClimatizationStartStopActivity();
		}
		else
		{
			L.w("onDataReadyContentViewClick(): Direct climatization is currently not allowed. -> Ignore data click.");
			contentViewOrActionClicked = false;
		}
	}

	@Override
	protected void onTileAction1Click(final View pView)
	{
		super.onTileAction1Click(pView);

		L.d("OnClickListener.onClick(): pView = %s", pView);
		// The timer overview opens only when timer programming is allowed and climatization status
		// exists. If programming is allowed but there is no status yet, a refresh starts instead.
		// If programming is not allowed, only the flag is cleared.
		if (RemoteDepartureTimerHelper.isTimerProgrammingAllowed(getVehicle()) && isDataReady())
		{
			// prepare intent and start activity
			final Intent intent = new Intent(getActivity(), RemotePreTripClimatizationTimerOverviewActivity.class);
			startActivityWithOptions(intent, getAnimationOptions());
		}
		else
		{
			contentViewOrActionClicked = false;
			if (RemoteDepartureTimerHelper.isTimerProgrammingAllowed(getVehicle()))
			{
				// refresh if there aren't any data to show
				performRefresh();
			}
		}
	}

	@Override
	public View.OnClickListener getProgressOnClickListener()
	{
		// A tap on the progress overlay behaves like a tap on the content view.
		return getContentViewOnClickListener();
	}

	@Override
	public int getModuleTheme()
	{
		return R.style.Audi_CarTheme_Evo;
	}

	@Override
	public void unsubscribe()
	{
		super.unsubscribe();
		if (mClimateStatusViewController != null)
		{
			mClimateStatusViewController.stopCountDownTimer();
		}

		// Notification ids 3 and 6 are suppressed in subscribe and allowed again here, so they are
		// held back only while the tile is subscribed.
		mNotificationManager.setNotificationToShow(3);
		mNotificationManager.setNotificationToShow(6);
	}

	@Override
	public void subscribe()
	{
		super.subscribe();
		mNotificationManager.setNotificationNotToShow(3);
		mNotificationManager.setNotificationNotToShow(6);

	}

	@Override
	protected void onErrorClicked(final Vehicle pVehicle)
	{
		disableActionViewIfNeeded();
		// After the stored climatization action is cleared, the next checkActionStatus takes the
		// no-action branch and hides the overlay.
		pVehicle.getActionHistory().setPreTripClimatizatinAction(null);
	}

	public void onEvent(final OperationCompletedEvent pEvent)
	{
		L.v("onEvent(OperationCompletedEvent): %s", pEvent);
		// Only completions of these two operations matter here. Delayed retries are cancelled
		// first so that an older pending poll does not repeat the check started here. The check is
		// posted to the UI thread because it changes views.
		if (pEvent.getOperation().equals("rclima_v1")
				|| pEvent.getOperation().equals("timerprogramming_v1"))
		{
			mHandler.removeCallbacksAndMessages(null);
			runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					checkActionStatus();
				}
			});

		}
	}

	public void onEvent(final RemotePretripClimatizationUpdatedEvent pEvent)
	{
		L.v("onEvent(RemotePretripClimatizationUpdatedEvent)");
		checkActionStatus();
	}

	public void onEvent(final RemoteDepartureTimeUpdatedEvent pEvent)
	{
		L.v("onEvent(RemoteDepartureTimeUpdatedEvent)");
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				updateTimers(getVehicle());
			}
		});
	}

	public void onEvent(CountDownTimerFinishedEvent pEvent)
	{
		L.v("onCountDownTimerFinishedEvent()");
		// When the status controller's countdown ends, a forced refresh fetches fresh
		// climatization status.
		performRefresh();
	}

	@Override
	public void displayVehicleData(final Vehicle pVehicle)
	{

		// A failed climatization action is shown as an error overlay before the status fields are
		// filled. Nothing happens when the tile is unbound or the vehicle is null.
		if (isBound() && (pVehicle != null))
		{

			final ActionHistory actionHistory = pVehicle.getActionHistory();
			if (actionHistory.hasFailedPreTripClimatizationAction())
			{
				handleFailedAction(actionHistory.getPreTripClimatizatinAction());
			}

			if (mClimateStatusViewController != null)
			{
				mClimateStatusViewController.populateClimateStatus(pVehicle);
			}

			if (pVehicle.getPreTripClimatizationStatus() != null)
			{

				// The timer action view is shown only when status exists and timers are allowed.
				// When the status is null, the action view is left as it was.
				if (RemotePreTripClimatizationHelper.arePretripClimatizationTimersAllwoed(getVehicle()))
				{

					// Timers
					updateTimers(pVehicle);
					showActionView1(currentTileViewHolder);
					disableActionViewIfNeeded();
				}
				else
				{
					hideActionView1(currentTileViewHolder);
				}
			}

		}
	}

	private void disableActionViewIfNeeded()
	{
		if (currentTileViewHolder != null)
		{

			// Passes 3 when timer programming is not allowed and 2 when it is. onTileAction1Click
			// uses the same check to decide whether to open the overview.
			if (!RemoteDepartureTimerHelper.isTimerProgrammingAllowed(getVehicle()))
			{
				setActionView1Enable(currentTileViewHolder, 3);
			}
			else
			{
				setActionView1Enable(currentTileViewHolder, 2);
			}
		}
	}

	@Override
	@ServiceId
	protected String getServiceId()
	{
		return "rclima_v1";
	}

	@Override
	@OperationId
	protected String getShowStatusOperationId()
	{
		return "G_STATUS";
	}

	private void handleFailedAction(final RequestAction pPreTripClimatizatinAction)
	{
		// For a null action nothing happens. Otherwise the overlay, the sync error icon and the
		// helper's error text are set together on the UI thread.
		if (pPreTripClimatizatinAction != null)
		{
			runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					showProgressOverlay();
					showSyncServerErrorIcon();
					final String errorMsg = RemotePreTripClimatizationErrorHelper.getErrorText(pPreTripClimatizatinAction,
							getActivity());
					setProgressOverlayText(errorMsg);
				}
			});
		}
	}

	protected void updateTimers(final Vehicle vehicle)
	{
		L.v("updateTimers: Settings timers to tile");
		if (vehicle != null)
		{
			final RemotePreTripClimatizationStatus climateStatus = vehicle.getPreTripClimatizationStatus();
			if (climateStatus != null)
			{
				// The default-value adaptation runs on a new DepartureTimer built from the next
				// programmed timer, not on the instance taken from the status's timer list.
				DepartureTimer climateTimer = TimerUtils.getNextProgrammedTimer(climateStatus.getClimateTimers());

				if (climateTimer != null)
				{
					climateTimer = new DepartureTimer(climateTimer);
					RemotePreTripClimatizationHelper.adaptTimerIfTimerHasDefaultValues(climateTimer, vehicle);

					mTimerStatus.setText(R.string.rpc_timers_next);

					final Timestamp departureTime = climateTimer.getDepartureTime();
					final String departureText = departureTime.getFullDateNumericAndTime(getActivity());
					mNextTimerDate.setText(departureText);
					mTimerIcon.setImageResource(RemotePreTripClimatizationHelper.getImageIconResourceForTimer(activity,
							climateTimer, vehicle));

				}
				else
				{
					// show set timers only info
					mTimerStatus.setText(R.string.rpc_timers_set);
					mNextTimerDate.setText(R.string.rpc_timers_notactive);
					mTimerIcon.setImageResource(R.drawable.rpc_tile_icon_set_timer);
				}
			}
		}
	}

	private void checkActionStatus()
	{
		L.d("checkActionStatus…");

		final Vehicle vehicle = getVehicle();

		if (vehicle != null)
		{
			final ActionHistory actionHistory = vehicle.getActionHistory();
			final RequestAction rpcAction = actionHistory.getPreTripClimatizatinAction();
			// There are three outcomes. A pending action shows the overlay and is polled. A failed
			// action shows the overlay and records a negative incentive, and its error text comes
			// later from handleFailedAction. A finished action records a positive incentive when
			// its status is SUCCESSFUL and then refreshes. Each path ends by redisplaying the data
			// if needed.
			if (rpcAction != null)
			{
				if (actionHistory.hasPendingPreTripClimatizationAction())
				{
					L.d("Vehicle has a pending climate rpcAction. Trying to update rpcAction.");
					showProgressOverlay();
					// Actions of type "RPC" are polled through the climatization connector. Every
					// other type goes to the departure timer connector.
					if ("RPC".equals(rpcAction.getType()))
					{
						mClimatizationConnector.checkActionStatus(vehicle, rpcAction).subscribe(
								new RPC_RequestStatusUpdateSubscriber());
					}
					else
					{
						mTimerConnector.checkActionStatus(vehicle, rpcAction).subscribe(
								new RPC_RequestStatusUpdateSubscriber());
					}

				}
				else if (actionHistory.hasFailedPreTripClimatizationAction())
				{
					showProgressOverlay();
					FeedbackAssistant.getInstance(getActivity()).recordNegativeIncentive();

				}
				else
				{
					L.d("Vehicle has no pending climate rpcAction.");
					if (rpcAction.getStatus() == RequestAction.Status.SUCCESSFUL)
					{
						FeedbackAssistant.getInstance(getActivity()).recordPositiveIncentive(getActivity());
					}
					performRefresh();
				}
				displayVehicleDataIfNeeded();
			}
			else
			{
				// When there is no climatization action at all, the overlay is hidden.
				L.d("Vehicle has no pending climate rpcAction.");
				hideProgressOverlay();
				displayVehicleDataIfNeeded();
			}
		}
	}

	@Override
	protected Timestamp getSpecificVehicleStatusTimestamp(final Vehicle pVehicle)
	{
		// Uses the last sync time of the climatization status when one exists, and otherwise the
		// base class timestamp.
		return pVehicle.getPreTripClimatizationStatus() != null ? pVehicle.getPreTripClimatizationStatus()
				.getLastSyncedTimestamp() : super.getSpecificVehicleStatusTimestamp(pVehicle);
	}

	@Override
	protected AbstractDataCoordinator getDataCoordinator()
	{
		return mClimateCoordinator;
	}

	/**
	 * Callback for forceRefresh. On completion it hides the overlay and redisplays the data, but
	 * with a null vehicle it only logs and the overlay stays. On error it shows the server error
	 * view and records a negative incentive.
	 */
	private class CoordinatorUpdateCallback implements AbstractDataCoordinator.UpdateCallback
	{
		@Override
		public void onCompleted()
		{
			L.v("getPreTripClimatizationStatus: onCompleted called");
			final Vehicle vehicle = getVehicle();
			if (vehicle != null)
			{
				hideProgressOverlay();
				displayVehicleDataIfNeeded();
			}
			else
			{
				L.e("vehicle == null, aborting…");
			}
		}

		@Override
		public void onError(final Throwable pThrowable)
		{
			L.e(pThrowable, "getClimateStatus: onError called");
			showThrowableOnServerErrorView(pThrowable);
			FeedbackAssistant.getInstance(getActivity()).recordNegativeIncentive();
		}
	}

	@Override
	public void performRefresh()
	{
		L.v("performRefresh");
		showProgressOverlay();
		// The overlay shown here stays up until the callback's onCompleted hides it, or until
		// onError replaces it with the server error view.
		mClimateCoordinator.forceRefresh(new CoordinatorUpdateCallback());
	}

	/**
	 * Receives the result of a connector status check. Errors arrive in onRecordedError and are
	 * shown in the server error view.
	 */
	private class RPC_RequestStatusUpdateSubscriber extends RecordNegativeIncentiveSimpleSubscriber<RequestAction>
	{
		private RPC_RequestStatusUpdateSubscriber()
		{
			super(getActivity());
		}

		@Override
		public void onRecordedError(final Throwable pThrowable)
		{
			L.e(pThrowable, "Error while update Climate State");
			showThrowableOnServerErrorView(pThrowable);
		}

		@Override
		public void onNext(final RequestAction pRequestAction)
		{
			// The outcome is read from the selected vehicle's action history, not from the emitted
			// action. A failed action is redisplayed on the UI thread, a pending one is polled
			// again later, and any other state refreshes the tile.
			final Vehicle vehicle = AccountUtils.getVehicleIfSelected(mAccountManager);
			if (vehicle != null)
			{
				final ActionHistory actionHistory = vehicle.getActionHistory();
				if (actionHistory.hasFailedPreTripClimatizationAction())
				{
					L.d("Update completed with error.");

					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							displayVehicleData(vehicle);
						}
					});

				}
				else if (actionHistory.hasPendingPreTripClimatizationAction())
				{
					L.d("ReRequesting Status, because IN_PROGRESS…");
					// For example, an action pending at 0 s is checked again at about 10 s, then
					// at about 20 s, and so on, until it is no longer pending or an
					// OperationCompletedEvent clears the handler.
					mHandler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							L.d("RemotePreTripClimatization retry update climate status");
							checkActionStatus();
						}
					}, DELAY_MILLIS);
				}
				else
				{
					final RequestAction preTripClimatizatinAction = actionHistory.getPreTripClimatizatinAction();
					if ((preTripClimatizatinAction != null)
							&& (preTripClimatizatinAction.getStatus() == RequestAction.Status.SUCCESSFUL))
					{
						FeedbackAssistant.getInstance(getActivity()).recordPositiveIncentive(getActivity());
					}
					L.d("Request was successful…");
					performRefresh();
				}
			}
		}
	}

	private void startRemotePreTripClimatizationStartStopActivity()
	{
		if (isBound())
		{
			final Intent intent = new Intent(getActivity(), RemotePreTripClimatizationStartStopActivity.class);
			// The title and content views are paired with the transition names
			// "ANIMATION_TOOLBAR_TITLE" and "ANIMATION_TILE_CONTENT" for the animated start of the
			// activity.
			final ActivityOptionsCompat animationOptions = getAnimationOptions(new Pair<View, String>(
					currentTileViewHolder.mTileTitle, "ANIMATION_TOOLBAR_TITLE"), new Pair<View, String>(
					currentTileViewHolder.mSpecificTileContentHolder, "ANIMATION_TILE_CONTENT"));
			startActivityWithOptions(intent, animationOptions);
		}
		else
		{
			L.e("Ignoring click because currentTileViewHolder == null");
		}
	}

	@Override
	protected boolean isDataReady()
	{
		final Vehicle vehicle = getVehicle();
		// Data counts as ready only when both the vehicle and its climatization status are
		// non-null. The timer action click depends on this check.
		return (vehicle != null) && (vehicle.getPreTripClimatizationStatus() != null);
	}

	private boolean isRefreshing()
	{
		// The refreshing state comes only from whether the coordinator is still requesting.
		return mClimateCoordinator.isRequesting();
	}
}

/*
 * Drives the remote pre-trip climatization service for one vehicle: reading climatization status,
 * quick-starting or quick-stopping it, and looking up a submitted action by id. Each public method
 * builds an Rx chain that calls the service with the vehicle's VIN and maps the response to a
 * domain object. On error, the chain resumes through a helper whose retry() repeats the same
 * request with the same mapping. Work is then moved onto the io scheduler, and the result is
 * written into the passed Vehicle, whose action history is the state shared between the mappers.
 * The status and start/stop chains also persist that vehicle when the stream completes.
 */
package com.bralator.sdk.backendconnector.connector.phev;

import com.bralator.sdk.backendconnector.auth.SecurityToken;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.connector.AbstractSingleServiceConnector;
import com.bralator.sdk.backendconnector.request.QuickStartRemotePreTripClimatizationActionRequest;
import com.bralator.sdk.backendconnector.request.QuickStopRemotePreTripClimatizationActionRequest;
import com.bralator.sdk.backendconnector.response.RemotePreTripClimatizationActionResponse;
import com.bralator.sdk.backendconnector.response.RemotePreTripClimatizationStatusResponse;
import com.bralator.sdk.backendconnector.service.phev.RemotePreTripClimatizationService;
import com.bralator.sdk.backendconnector.transform.BaseVehicleFunc1;
import com.bralator.sdk.backendconnector.transform.PersistVehicle;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.climate.HeaterSource;
import com.bralator.sdk.backendconnector.vehicle.climate.RemotePreTripClimatizationState;
import com.bralator.sdk.backendconnector.vehicle.climate.RemotePreTripClimatizationStatus;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;
import com.bralator.sdk.utility.util.Timestamp;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RemotePreTripClimatizationConnector extends AbstractSingleServiceConnector<RemotePreTripClimatizationService>
{

	@Inject
	public RemotePreTripClimatizationConnector(BackendManager pBackendManager)
	{
		super(pBackendManager);
	}


	/**
	 * The order of the steps matters: AppendPreTripClimatization stores the fresh status and
	 * clears the pending action, then SaveTimeStamp stamps that stored status. PersistVehicle runs
	 * only on completion, not on error, so a failed fetch leaves the stored vehicle untouched.
	 */
	public Observable<Vehicle> getPreTripClimatizationStatus(Vehicle pVehicle)
	{
		String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
		// getService() is called a second time to give the retry helper its own reference, so the
		// repeated request reaches the same service.
		return getService()
				.getStatus(vin)
				.map(new PreTripClimatizationStatusMapper())
				.onErrorResumeNext(new RetryPreTripClimatizationIfTokenExpired(getService(), vin))
				.observeOn(Schedulers.io())
				.subscribeOn(Schedulers.io())
				.map(new AppendPreTripClimatization(pVehicle))
				.map(new SaveTimeStamp(pVehicle))
				.doOnCompleted(new PersistVehicle(pVehicle));
	}

	/**
	 * pSecurityToken must not be null, because its value is read twice: once for the first call
	 * and once for the retry helper. If that value is null, the helper's retry falls back to the
	 * call without a token.
	 */
	public Observable<Vehicle> quickStart(Vehicle pVehicle, SecurityToken pSecurityToken, String pHeaterMode)
	{
		QuickStartRemotePreTripClimatizationActionRequest request = QuickStartRemotePreTripClimatizationActionRequest.create(
				pHeaterMode);

		String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
		return getService()
				.performActionWithSecurityToken(vin, request, pSecurityToken.getValue())
				.map(new PreTripClimatizationRequestActionMapper())
				.onErrorResumeNext(new RetryQuickStartPreTripClimatizationIfTokenExpired(getService(), vin, request, pSecurityToken.getValue()))
				.observeOn(Schedulers.io())
				.subscribeOn(Schedulers.io())
				.map(new AppendPreTripClimatizationAction(pVehicle))
				.doOnCompleted(new PersistVehicle(pVehicle));
	}

	/**
	 * Passing null as the token makes the retry helper repeat the plain performAction call rather
	 * than the token-based one.
	 */
	public Observable<Vehicle> quickStart(Vehicle pVehicle, String pHeaterMode)
	{
		QuickStartRemotePreTripClimatizationActionRequest request = QuickStartRemotePreTripClimatizationActionRequest.create(
				pHeaterMode);

		String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
		return getService()
				.performAction(vin, request)
				.map(new PreTripClimatizationRequestActionMapper())
				.onErrorResumeNext(new RetryQuickStartPreTripClimatizationIfTokenExpired(getService(), vin, request, null))
				.observeOn(Schedulers.io())
				.subscribeOn(Schedulers.io())
				.map(new AppendPreTripClimatizationAction(pVehicle))
				.doOnCompleted(new PersistVehicle(pVehicle));
	}

	/**
	 * Follows the same pattern as quickStart, but the request has no heater mode and no token
	 * variant exists.
	 */
	public Observable<Vehicle> quickStop(Vehicle pVehicle)
	{
        String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
        QuickStopRemotePreTripClimatizationActionRequest request = QuickStopRemotePreTripClimatizationActionRequest.create();
        return getService()
                .performAction(vin, request)
                .map(new PreTripClimatizationRequestActionMapper())
                .onErrorResumeNext(new RetryQuickStopPreTripClimatizationIfTokenExpired(getService(), vin, request))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(new AppendPreTripClimatizationAction(pVehicle))
                .doOnCompleted(new PersistVehicle(pVehicle));
	}

	/**
	 * Unlike the other chains, this one does not add PersistVehicle. The looked-up action replaces
	 * the vehicle's pre-trip action in memory only.
	 */
	public Observable<Vehicle> getActionById(Vehicle pVehicle, String pActionId)
	{
		String vin = pVehicle.getVehicleIdentificationNumber().getIdentifier();
		return getService()
				.getRequestStatus(vin, pActionId)
				.map(new PreTripClimatizationRequestActionMapper())
                .onErrorResumeNext(new RetryCheckPreTripClimatizationStatusIfTokenExpired(getService(), vin, pActionId))
                .observeOn(Schedulers.io())
				.subscribeOn(Schedulers.io())
				.map(new AppendPreTripClimatizationAction(pVehicle));

	}


	/**
	 * Fetches the action again by its id, then copies the fresh status onto pAction itself. The
	 * observable therefore emits the caller's own, now changed, RequestAction rather than a new
	 * one.
	 */
	public Observable<RequestAction> checkActionStatus(Vehicle pVehicle, RequestAction pAction)
	{
		return getActionById(pVehicle, pAction.getRequestOrActionId())
				.map(new CheckActionStatusMapper(pAction));
	}

	@Override
	protected
	@BackendManager.Service
	String getServiceId()
	{
		return "preTripClimaService";
	}

	/**
	 * Turns the service's action payload into a RequestAction with its id, a status parsed through
	 * Status.fromValue and its error code. Every chain in this class shares this mapper, so all
	 * their actions carry the same type tag.
	 */
	private class PreTripClimatizationRequestActionMapper implements Func1<RemotePreTripClimatizationActionResponse, RequestAction>
	{
		@Override
		public RequestAction call(RemotePreTripClimatizationActionResponse pResponse)
		{
			RequestAction requestAction = new RequestAction(pResponse.action.actionId,
					RequestAction.Status.fromValue(pResponse.action.actionState), pResponse.action.errorCode);
            requestAction.setType("RPC");
            return requestAction;
		}
	}

	/**
	 * Holds the caller's RequestAction and changes it in place. If the vehicle has no pre-trip
	 * action recorded, it returns the object unchanged.
	 */
	private class CheckActionStatusMapper implements Func1<Vehicle, RequestAction>
	{

		private RequestAction mRequestAction;

		CheckActionStatusMapper(RequestAction pRequestAction)
		{
			mRequestAction = pRequestAction;
		}

		@Override
		public RequestAction call(Vehicle pVehicle)
		{
			if (pVehicle.getActionHistory().getPreTripClimatizatinAction() != null)
			{
				mRequestAction.setStatus(pVehicle.getActionHistory().getPreTripClimatizatinAction().getStatus());
			}
			return mRequestAction;
		}
	}

	/**
	 * A null response still yields an empty status object, but one without a sync timestamp. In
	 * getPreTripClimatizationStatus, SaveTimeStamp stamps it later anyway.
	 */
	private class PreTripClimatizationStatusMapper implements Func1<RemotePreTripClimatizationStatusResponse, RemotePreTripClimatizationStatus>
	{

		@Override
		public RemotePreTripClimatizationStatus call(RemotePreTripClimatizationStatusResponse pResponse)
		{
			RemotePreTripClimatizationStatus status = new RemotePreTripClimatizationStatus();
			if (pResponse != null)
			{
				mapStatus(pResponse, status);
			}
			return status;
		}

		private void mapStatus(RemotePreTripClimatizationStatusResponse pResponse, RemotePreTripClimatizationStatus pStatus)
		{

			// The state, heater source, remaining time and error code are set only when both
			// settings and status are present. Otherwise only the sync timestamp below is set.
			if (pResponse.climater.settings != null && pResponse.climater.status != null)
			{
				pStatus.setClimatisationState(RemotePreTripClimatizationState
						.fromValue(pResponse.climater.status.climatisationStatusData.climatisationState.content));
				pStatus.setHeaterSource(HeaterSource.fromValue(pResponse.climater.settings.heaterSource.content));
				// The remaining time arrives as a string of whole minutes. For example, "15" gives
				// a timestamp of now plus 900000 ms. A non-numeric value makes parseLong throw,
				// which errors the stream.
				long remainingTimeInMinutes = Long
						.parseLong(pResponse.climater.status.climatisationStatusData.remainingClimatisationTime.content);
				// 60000 ms per minute
				pStatus.setRemainingTime(new Timestamp(System.currentTimeMillis() + 60000L * remainingTimeInMinutes));
				pStatus.setErrorCode(pResponse.climater.status.climatisationStatusData.climatisationStateErrorCode.content);
			}

			// This runs whether or not any data was mapped, so even an empty status records when
			// the sync happened.
			pStatus.setLastSyncedTimestamp(Timestamp.createFromNow());
		}
	}

	/**
	 * Repeats the status fetch for the same VIN and applies the same mapping, so a retried result
	 * looks the same as a first-attempt result.
	 */
	private class RetryPreTripClimatizationIfTokenExpired extends AbstractRetryIfTokenExpired<RemotePreTripClimatizationStatus>
	{
		private final RemotePreTripClimatizationService mPreTripClimatizationService;
		private final String mVin;

		RetryPreTripClimatizationIfTokenExpired(RemotePreTripClimatizationService pPreTripClimatizationService,
				String pVin)
		{
			mPreTripClimatizationService = pPreTripClimatizationService;
			mVin = pVin;
		}

		@Override
		public Observable<RemotePreTripClimatizationStatus> retry()
		{
			return mPreTripClimatizationService
					.getStatus(mVin)
					.map(new PreTripClimatizationStatusMapper());
		}
	}

	/**
	 * Stores a status result on the vehicle and, at the same time, clears any pre-trip action left
	 * from a start or stop.
	 */
	private class AppendPreTripClimatization extends BaseVehicleFunc1<RemotePreTripClimatizationStatus>
	{

		public AppendPreTripClimatization(Vehicle pVehicle)
		{
			super(pVehicle);
		}

		@Override
		protected void subCall(RemotePreTripClimatizationStatus pClimateStatus)
		{
			mVehicle.setPreTripClimatizationStatus(pClimateStatus);
			// Set the PTC action to null since it's the result of getPreTripClimatizationStatus()
			mVehicle.getActionHistory().setPreTripClimatizatinAction(null);
		}
	}

	/**
	 * Records the latest start, stop or lookup result as the vehicle's single pre-trip action,
	 * replacing any earlier one. CheckActionStatusMapper later reads its status back from there.
	 */
	private class AppendPreTripClimatizationAction extends BaseVehicleFunc1<RequestAction>
	{

		public AppendPreTripClimatizationAction(Vehicle pVehicle)
		{
			super(pVehicle);
		}

		@Override
		protected void subCall(RequestAction pRequestAction)
		{
			mVehicle.getActionHistory().setPreTripClimatizatinAction(pRequestAction);
		}
	}

	/**
	 * Ignores its input and stamps the status already stored on mVehicle. When no status is
	 * stored, it does nothing.
	 */
	private class SaveTimeStamp extends BaseVehicleFunc1<Vehicle>
	{
		public SaveTimeStamp(Vehicle pVehicle)
		{
			super(pVehicle);

		}

		@Override
		protected void subCall(Vehicle pRequestAction)
		{
			if (mVehicle.getPreTripClimatizationStatus() != null)
			{
				mVehicle.getPreTripClimatizationStatus().setLastSyncedTimestamp(Timestamp.createFromNow());
			}
		}
	}


    /**
     * Resends the identical quick-stop request object for the same VIN and maps the reply as the
     * first attempt did.
     */
    private class RetryQuickStopPreTripClimatizationIfTokenExpired extends AbstractRetryIfTokenExpired<RequestAction>
    {
        private final RemotePreTripClimatizationService mService;
        private final String mVin;
        private final QuickStopRemotePreTripClimatizationActionRequest mRequest;

        RetryQuickStopPreTripClimatizationIfTokenExpired(RemotePreTripClimatizationService pService,
                               String pVin,
                               QuickStopRemotePreTripClimatizationActionRequest pRequest)
        {
            mService = pService;
            mVin = pVin;
            mRequest = pRequest;
        }

        @Override
        public Observable<RequestAction> retry()
        {
            return mService
                    .performAction(mVin, mRequest)
                    .map(new PreTripClimatizationRequestActionMapper());
        }
    }

	/**
	 * One class serves both quickStart variants; the token field decides which service call is
	 * repeated.
	 */
	private class RetryQuickStartPreTripClimatizationIfTokenExpired extends AbstractRetryIfTokenExpired<RequestAction>
	{


		private final RemotePreTripClimatizationService mService;
		private final String mVin;
		private final String mSecurityToken;
		private final QuickStartRemotePreTripClimatizationActionRequest mRequest;

		RetryQuickStartPreTripClimatizationIfTokenExpired(RemotePreTripClimatizationService pService,
				String pVin,
				QuickStartRemotePreTripClimatizationActionRequest pRequest,
				String pSecurityToken)
		{
			mService = pService;
			mVin = pVin;
			mSecurityToken = pSecurityToken;
			mRequest = pRequest;
		}

		@Override
		public Observable<RequestAction> retry()
		{
			// A null token selects the unauthenticated performAction. Any other value resends the
			// request with that token.
			return (mSecurityToken == null) ? mService
					.performAction(mVin, mRequest)
					.map(new PreTripClimatizationRequestActionMapper())
					: mService
					.performActionWithSecurityToken(mVin, mRequest, mSecurityToken)
					.map(new PreTripClimatizationRequestActionMapper());
		}
	}


	/**
	 * Repeats the status lookup for the same action id, so an action check that failed can be
	 * retried without the caller resubmitting anything.
	 */
	private class RetryCheckPreTripClimatizationStatusIfTokenExpired extends AbstractRetryIfTokenExpired<RequestAction>
	{


		private final RemotePreTripClimatizationService mService;
		private final String mVin;
		private final String mActionId;

		RetryCheckPreTripClimatizationStatusIfTokenExpired(RemotePreTripClimatizationService pService,
				String pVin,
				String pActionId)
		{
			mService = pService;
			mVin = pVin;
			mActionId = pActionId;
		}

		@Override
		public Observable<RequestAction> retry()
		{
            return mService
                    .getRequestStatus(mVin, mActionId)
                    .map(new PreTripClimatizationRequestActionMapper());
		}
	}
}

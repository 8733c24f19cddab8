/*
 * Mapper that copies a status response onto the RequestAction it was built with and emits that
 * same, now changed, instance.
 */
package com.bralator.sdk.backendconnector.transform;

import com.bralator.sdk.backendconnector.response.RequestStatusResponse;
import com.bralator.sdk.backendconnector.vehicle.request.RequestAction;

import rx.functions.Func1;

public class UpdateRequestAction implements Func1<RequestStatusResponse, RequestAction> {

	private final RequestAction mRequestAction;

	public UpdateRequestAction(RequestAction pRequestAction) {
		mRequestAction = pRequestAction;
	}

	@Override
	public RequestAction call(RequestStatusResponse pRequestStatusResponse) {
		// The raw status goes through Status.fromValue and the error is copied as is; both
		// overwrite what the action held before.
		mRequestAction.setStatus(RequestAction.Status.fromValue(pRequestStatusResponse.requestStatusResponse.status));
		mRequestAction.setErrorCode(pRequestStatusResponse.requestStatusResponse.error);
		return mRequestAction;
	}
}

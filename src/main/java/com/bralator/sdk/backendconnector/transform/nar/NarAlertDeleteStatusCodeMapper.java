/*
 * Maps the HTTP response of an alert deletion to a NarAlertDeletionResponse that carries the alert
 * id.
 */
package com.bralator.sdk.backendconnector.transform.nar;

import com.bralator.sdk.backendconnector.response.nar.NarAlertDeletionResponse;

import retrofit.client.Response;

import rx.functions.Func1;

public class NarAlertDeleteStatusCodeMapper implements Func1<Response, NarAlertDeletionResponse> {

	private static final int NO_CONTENT_204 = 204;
	private final String mId;

	public NarAlertDeleteStatusCodeMapper(String pId) {
		mId = pId;
	}

	@Override
	public NarAlertDeletionResponse call(Response pResponse) {
		// Only status 204 counts as deleted; for example, 200 or 404 gives false.
		return new NarAlertDeletionResponse(mId, pResponse.getStatus() == NO_CONTENT_204);
	}
}

/*
 * Wraps the authorization service in a two-step PIN flow. startAuthentication asks for a challenge
 * for a vehicle, service and operation, and completeAuthentication trades that challenge for a
 * security token. Each step maps the raw response to a domain object. On error it hands off to a
 * retry handler that calls the same public method again with the original arguments. Work is
 * subscribed to and observed on the io scheduler.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.auth.PinChallenge;
import com.bralator.sdk.backendconnector.auth.SecurityToken;
import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.request.CompleteAuthenticationRequest;
import com.bralator.sdk.backendconnector.response.PinAuthenticationInfoResponse;
import com.bralator.sdk.backendconnector.response.SecurityTokenResponse;
import com.bralator.sdk.backendconnector.service.AuthorizationService;
import com.bralator.sdk.backendconnector.transform.retry.AbstractRetryIfTokenExpired;
import com.bralator.sdk.backendconnector.vehicle.Vehicle;
import com.bralator.sdk.backendconnector.vehicle.operation.OperationId;
import com.bralator.sdk.backendconnector.vehicle.operation.ServiceId;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AuthorizationConnector extends AbstractSingleServiceConnector<AuthorizationService> {

    @Inject
    public AuthorizationConnector(BackendManager pBackendManager) {
        super(pBackendManager);
    }

    @Override
    @BackendManager.Service
    protected String getServiceId() {
        // BackendManager uses this id as the key to look up the AuthorizationService instance.
        return "authorizationService";
    }

    public Observable<PinChallenge> startAuthentication(Vehicle pVehicle, @ServiceId String pService, @OperationId String pOperation) {
        // A new Object() fills the first parameter of requestAuthentication, next to the VIN
        // identifier, service and operation. onErrorResumeNext comes after map, so errors thrown
        // while mapping also reach the retry handler.
        return getService().requestAuthentication(new Object(), pVehicle.getVehicleIdentificationNumber().getIdentifier(), pService, pOperation)
                .map(new PinChallengeMapper())
                .onErrorResumeNext(new RetryAuthorizationStartIfTokenExpired(this, pVehicle, pService, pOperation))
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io());
    }

    public Observable<SecurityToken> completeAuthentication(PinChallenge pinChallenge) {
        // The challenge is sent back through CompleteAuthenticationRequest.create; errors from the
        // call or from mapping go to a handler that holds the same challenge.
        return getService().completeAuthentication(CompleteAuthenticationRequest.create(pinChallenge))
                .map(new SecurityTokenMapper())
                .onErrorResumeNext(new RetryAuthorizationCompletionIfTokenExpired(this, pinChallenge))
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io());
    }

    /**
     * Copies the challenge, the user challenge and the security token out of the nested response;
     * a missing inner object throws NullPointerException inside map.
     */
    private class PinChallengeMapper implements Func1<PinAuthenticationInfoResponse, PinChallenge> {

        @Override
        public PinChallenge call(PinAuthenticationInfoResponse pResponse) {
            return new PinChallenge(
                    pResponse.smartphoneSecurityPinAuthenticationInfo.securityPinTransmission.challenge,
                    pResponse.smartphoneSecurityPinAuthenticationInfo.securityPinTransmission.userChallenge,
                    pResponse.smartphoneSecurityPinAuthenticationInfo.securityToken
            );
        }
    }

    private class SecurityTokenMapper implements Func1<SecurityTokenResponse, SecurityToken> {

        @Override
        public SecurityToken call(SecurityTokenResponse pSecurityTokenResponse) {
            // Wraps the response's securityToken field in a SecurityToken.
            return new SecurityToken(pSecurityTokenResponse.securityToken);
        }
    }

    /**
     * Keeps the original start arguments so that retry can rebuild the whole chain, including a
     * new mapper and a new retry handler for the repeated call.
     */
    private class RetryAuthorizationStartIfTokenExpired extends AbstractRetryIfTokenExpired<PinChallenge> {
        private final AuthorizationConnector mAuthorizationConnector;
        private final Vehicle mVehicle;
        @ServiceId
        private final String mServiceId;
        @OperationId
        private final String mOperationId;

        RetryAuthorizationStartIfTokenExpired(AuthorizationConnector pAuthorizationConnector, Vehicle pVehicle, @ServiceId String pServiceId, @OperationId String pOperationId) {
            mAuthorizationConnector = pAuthorizationConnector;
            mVehicle = pVehicle;
            mServiceId = pServiceId;
            mOperationId = pOperationId;
        }

        @Override
        public Observable<PinChallenge> retry() {
            // Calling the public method instead of the service gives the retried call the same
            // mapping, error handling and scheduling.
            return mAuthorizationConnector.startAuthentication(mVehicle, mServiceId, mOperationId);
        }
    }

    /**
     * Holds the challenge from the first step, so a retried completion sends the same values.
     */
    private class RetryAuthorizationCompletionIfTokenExpired extends AbstractRetryIfTokenExpired<SecurityToken> {
        private AuthorizationConnector mAuthorizationConnector;
        private PinChallenge mPinChallenge;

        RetryAuthorizationCompletionIfTokenExpired(AuthorizationConnector pAuthorizationConnector, PinChallenge pPinChallenge) {
            mAuthorizationConnector = pAuthorizationConnector;
            mPinChallenge = pPinChallenge;
        }

        @Override
        public Observable<SecurityToken> retry() {
            return mAuthorizationConnector.completeAuthentication(mPinChallenge);
        }
    }
}

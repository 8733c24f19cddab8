/*
 * Registers and unregisters a push token with the backend's push notification service, sending the
 * name and app id of the injected IPushProvider along with the token.
 */
package com.bralator.sdk.backendconnector.connector;

import com.bralator.sdk.backendconnector.config.BackendManager;
import com.bralator.sdk.backendconnector.request.PushRegistrationRequest;
import com.bralator.sdk.backendconnector.service.PushNotificationService;
import com.bralator.sdk.push.IPushProvider;
import com.bralator.sdk.push.PushNotificationToken;

import javax.inject.Inject;

import rx.Observable;

/**
 * Connector for push notifications.
 */
public class PushNotificationConnector extends AbstractSingleServiceConnector<PushNotificationService> {

    private final IPushProvider pushProvider;

    @Inject
    public PushNotificationConnector(BackendManager backendManager, IPushProvider pushProvider) {
        super(backendManager);
        this.pushProvider = pushProvider;
    }

    /**
     * Adds an app subscription for the token, with a newly built PushRegistrationRequest as the
     * last argument; no error handler or scheduler is attached, so errors reach the subscriber as
     * the service emits them.
     */
    public Observable<Void> register(PushNotificationToken pushNotificationToken) {
        return getService().addAppSubscription(pushProvider.getName(),
            pushProvider.getAppId(),
            pushNotificationToken.getToken(),
            new PushRegistrationRequest());
    }

    /**
     * Removes the subscription identified by the same provider name, app id and token that
     * register sends.
     */
    public Observable<Void> unregister(PushNotificationToken pushNotificationToken) {
        return getService().removeAppSubscription(pushProvider.getName(),
            pushProvider.getAppId(),
            pushNotificationToken.getToken());

    }

    @Override
    protected
    @BackendManager.Service
    String getServiceId() {
        return "pushNotificationService";
    }
}

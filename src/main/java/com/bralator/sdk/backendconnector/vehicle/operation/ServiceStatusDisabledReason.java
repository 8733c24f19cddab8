package com.bralator.sdk.backendconnector.vehicle.operation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Known reasons for a disabled service. The deserializer stores any string it receives, so other
 * values can occur; when the status came from "mEnabled" the reason is null.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceStatusDisabledReason {

    /** Service is disabled per default. */
    String INITIALLY_DISABLED = "initiallyDisabled";

    /** Service is disabled because user has not yet accepted the terms and conditions. */
    String TERMS_AND_CONDITIONS_NOT_ACCEPTED = "termsAndConditionsNotAccepted";

    /** Service is disabled because no active service license was found. */
    String NO_ACTIVE_LICENSE = "noActiveLicense";

    /** Service is disabled because primary account of that car is not yet verified. */
    String PRIMARY_USER_NOT_VERIFIED = "primaryUserNotVerified";

    /** Services are disabled locally for the vehicle. */
    String LOCAL_VEHICLE_DISABLED = "localVehicleDisabled";

    /** Switch off scenario. */
    String SWITCHED_OFF = "switchedOff";

    /** Service is disabled because the user has deactivated this service. */
    String DEACTIVATED = "deactivated";


}

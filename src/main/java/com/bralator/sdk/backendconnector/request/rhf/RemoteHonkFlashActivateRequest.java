/*
 * Builds the JSON body for a remote honk-and-flash activation. The constructor copies the service
 * duration and operation code from a RemoteHonkFlashSetting and keeps the user's location.
 * serialize later nests all three under a single top-level object. The result has the shape
 * {honkAndFlashRequest: {serviceDuration, serviceOperationCode, userPosition: {latitude,
 * longitude}}}. The location is first read inside serialize, so it must be non-null by the time
 * serialize runs.
 */
package com.bralator.sdk.backendconnector.request.rhf;

import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.bralator.sdk.backendconnector.request.ISerializedBackendRequest;
import com.bralator.sdk.backendconnector.vehicle.rhf.RemoteHonkFlashSetting;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.utility.util.StringUtil;

import java.lang.reflect.Type;

public class RemoteHonkFlashActivateRequest implements ISerializedBackendRequest {

    private static final String ENTRY_USER_POSITION = "userPosition";
    private static final String ENTRY_HONK_AND_FLASH_REQUEST = "honkAndFlashRequest";

    private static final String PROPERTY_SERVICE_DURATION = "serviceDuration";
    private static final String PROPERTY_SERVICE_OPERATION_CODE = "serviceOperationCode";

    private static final String PROPERTY_LATITUDE = "latitude";
    private static final String PROPERTY_LONGITUDE = "longitude";

    private final int mServiceDuration;
    @RemoteHonkFlashSetting.ServiceOperationCode private final String mServiceOperationCode;

    private final AALLocation mUserLocation;

    /**
     * Reads the setting at construction time, so pHonkFlashStatus must be non-null here, while
     * pUserLocation is only stored.
     */
    public RemoteHonkFlashActivateRequest(RemoteHonkFlashSetting pHonkFlashStatus, AALLocation pUserLocation) {
        mServiceDuration = pHonkFlashStatus.getServiceDuration();
        // When StringUtil.isBlank reports the setting's code as blank, the fixed code
        // HONK_AND_FLASH is stored instead, so the request always carries a code.
        if (!StringUtil.isBlank(pHonkFlashStatus.getServiceOperationCode())) {
            mServiceOperationCode = pHonkFlashStatus.getServiceOperationCode();
        } else {
            mServiceOperationCode = "HONK_AND_FLASH";
        }
        mUserLocation = pUserLocation;
    }

    @Override
    public JsonObject serialize(Type pTypeOfSource, JsonSerializationContext pSerializationContext) {
        JsonObject userPosition = new JsonObject();
        // Both coordinates are sent exactly as AALLocation's getLatitudeE6 and getLongitudeE6
        // return them; no conversion happens here.
        userPosition.addProperty(PROPERTY_LATITUDE, mUserLocation.getLatitudeE6());
        userPosition.addProperty(PROPERTY_LONGITUDE, mUserLocation.getLongitudeE6());

        JsonObject honkAndFlashRequest = new JsonObject();
        honkAndFlashRequest.addProperty(PROPERTY_SERVICE_DURATION, mServiceDuration);
        honkAndFlashRequest.addProperty(PROPERTY_SERVICE_OPERATION_CODE, mServiceOperationCode);
        // userPosition sits inside honkAndFlashRequest, beside the duration and code, not at the
        // top level of the body.
        honkAndFlashRequest.add(ENTRY_USER_POSITION, userPosition);

        JsonObject request = new JsonObject();
        request.add(ENTRY_HONK_AND_FLASH_REQUEST, honkAndFlashRequest);

        return request;
    }

}

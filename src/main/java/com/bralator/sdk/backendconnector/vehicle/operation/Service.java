/*
 * Holds one vehicle service as read from a JSON response: its id, a status string with an optional
 * disabled reason, two requirement flags, and maps of operations and parameters keyed by JSON
 * field name. The nested Gson Deserializer walks the service object, turns either a boolean
 * mEnabled or a serviceStatus string into a status, builds Operation and Parameter objects, and
 * hands everything to the constructor, which copies the maps into its own. Operation lookups scan
 * the operation values and compare ids ignoring case, while parameter lookup uses the map key
 * directly.
 */
package com.bralator.sdk.backendconnector.vehicle.operation;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Service {

    private static final String JSON_FIELD_SERVICE_ID = "mServiceId";
    private static final String JSON_FIELD_ENABLED = "mEnabled";
    private static final String JSON_FIELD_SERVICE_STATUS = "serviceStatus";
    private static final String JSON_FIELD_SERVICE_DISABLED_REASON = "serviceDisabledReason";
    private static final String JSON_FIELD_LICENCE_REQUIRED = "mLicenceRequired";
    private static final String JSON_FIELD_ROLES_AND_RIGHTS_REQUIRED = "mRolesAndRightsRequired";
    private static final String JSON_FIELD_OPERATIONS = "mOperations";
    private static final String JSON_FIELD_PARAMETERS = "mParameters";

    /**
     * Keyed by the JSON field name of each operation, which need not equal the operation id, so
     * getOperationForId scans the values instead of calling get.
     */
    private final HashMap<String, Operation> mOperations = new HashMap<>();
    /**
     * Keyed by the JSON field name of each parameter; getParameter looks up by exactly this key.
     */
    private final HashMap<String, Parameter> mParameters = new HashMap<>();
    @ServiceId
    private final String mServiceId;
    private final boolean mLicenseRequired;
    private final boolean mRolesAndRightsRequired;

    @ServiceStatus
    private final String serviceStatus;
    @ServiceStatusDisabledReason
    private final String serviceDisabledReason;

    /**
     * Both maps are copied into this instance's own HashMaps by putAll, so later changes to the
     * caller's maps are not seen here; passing null for either map throws NullPointerException.
     */
    public Service(@ServiceId final String serviceId,
                   @ServiceStatus final String serviceStatus,
                   @ServiceStatusDisabledReason final String serviceDisabledReason,
                   final boolean isLicenceRequired,
                   final boolean isRolesAndRightsRequired,
                   final Map<String, Operation> operations,
                   final Map<String, Parameter> parameters) {
        this.mServiceId = serviceId;
        this.serviceStatus = serviceStatus;
        this.serviceDisabledReason = serviceDisabledReason;
        this.mLicenseRequired = isLicenceRequired;
        this.mRolesAndRightsRequired = isRolesAndRightsRequired;
        this.mOperations.putAll(operations);
        this.mParameters.putAll(parameters);
    }

    @ServiceId
    public String getId() {
        return this.mServiceId;
    }

    /**
     * The comparison ignores case, so "ENABLED" also counts as enabled, and a null status gives
     * false because equalsIgnoreCase(null) returns false.
     */
    public boolean isEnabled() {
        return ServiceStatus.ENABLED.equalsIgnoreCase(serviceStatus);
    }

    @ServiceStatus
    public String getServiceStatus() {
        return serviceStatus;
    }

    @ServiceStatusDisabledReason
    public String getServiceDisabledReason() {
        return serviceDisabledReason;
    }

    /**
     * Returns the map's live values view rather than a copy, so removing through it removes the
     * operation from this service.
     */
    public Collection<Operation> getOperations() {
        return this.mOperations.values();
    }

    /**
     * Checks whether the service has a certain operation.
     *
     * @param pOperationId The id of the operation to be checked.
     * @return {@code true} if the operation with the given id is part of this service. Otherwise, {@code false} .
     */
    boolean hasOperation(final @OperationId String pOperationId) {
        return (getOperationForId(pOperationId) != null);
    }

    /**
     * Checks whether the service has an allowed operation.
     *
     * @param pOperationId The id of the operation to be checked.
     * @return {@code true} if the operation with the given id is part of this service and the operation is allowed. Otherwise, {@code false} .
     */
    public boolean hasOperationAndIsAllowed(final @OperationId String pOperationId) {
        Operation operation = getOperationForId(pOperationId);
        // An operation that is present but not allowed gives false, the same result as an absent
        // id.
        return (operation != null && operation.isAllowed());

    }

    /**
     * Checks whether at least one the given operation ids is part of this service and allowd
     * @param pOperationIds The operation ids to be checked.
     *
     * @return {@code true} if at least one the given operation ids is part of this service and allowd. In all other
     * cases, {@code false} is returned.
     */
    boolean hasOneOfTheOperationsAndIsAllowed(final @OperationId String... pOperationIds) {

        boolean result = false;

        // Stops at the first id whose operation exists and is allowed; with no ids the loop never
        // runs and false is returned. For example, ids "a" and "b", where "a" is absent and "b"
        // exists but is not allowed, give false.
        for (String operationId : pOperationIds) {

            Operation operation = getOperationForId(operationId);

            if (operation != null && operation.isAllowed()) {

                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Scans every operation and compares its id to the argument ignoring case, returning the first
     * match in HashMap iteration order or null. If two operations have ids that differ only in
     * case, which one is returned is not fixed. A null argument matches nothing.
     */
    Operation getOperationForId(final @OperationId String pOperationId) {

        for (Operation operation : this.mOperations.values()) {
            if (operation.getId().equalsIgnoreCase(pOperationId)) {
                return operation;
            }
        }

        return null;
    }

    public boolean isLicenseRequired() {
        return this.mLicenseRequired;
    }

    public boolean isRolesAndRightsRequired() {
        return this.mRolesAndRightsRequired;
    }

    public Collection<Parameter> getParameters() {
        return this.mParameters.values();
    }

    /**
     * Unlike getOperationForId, this is an exact, case-sensitive key lookup; it returns null when
     * no key matches.
     */
    Parameter getParameter(final @ParameterId String pParameterId) {
        return this.mParameters.get(pParameterId);
    }

    @Override
    public boolean equals(final Object pO) {
        if (this == pO) return true;
        if (pO == null || getClass() != pO.getClass()) return false;

        Service service = (Service) pO;

        // mServiceId and serviceStatus are dereferenced without a null check, so equals expects
        // them to be non-null on this side. serviceDisabledReason is compared null-safely. The
        // maps are compared entry by entry through HashMap.equals.
        return mLicenseRequired == service.mLicenseRequired
                && mRolesAndRightsRequired == service.mRolesAndRightsRequired
                && mServiceId.equals(service.mServiceId)
                && serviceStatus.equals(service.serviceStatus)
                && (serviceDisabledReason != null ? serviceDisabledReason.equals(service.serviceDisabledReason) : service.serviceDisabledReason == null)
                && mOperations.equals(service.mOperations)
                && mParameters.equals(service.mParameters);

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, folded with the multiplier 31, so equal services always
        // hash alike. A null reason and each false flag contribute 0, and a true flag contributes
        // 1.
        int result = mServiceId.hashCode();
        result = 31 * result + serviceStatus.hashCode();
        result = 31 * result + (serviceDisabledReason != null ? serviceDisabledReason.hashCode() : 0);
        result = 31 * result + (mLicenseRequired ? 1 : 0);
        result = 31 * result + (mRolesAndRightsRequired ? 1 : 0);
        result = 31 * result + mOperations.hashCode();
        result = 31 * result + mParameters.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // A missing disabled reason prints as null. The maps print through HashMap.toString, which
        // calls each Operation's and Parameter's own toString.
        final StringBuilder sb = new StringBuilder("Service{");
        sb.append("mServiceId='").append(mServiceId).append('\'');
        sb.append(", serviceStatus='").append(serviceStatus).append('\'');
        sb.append(", serviceDisabledReason='").append(serviceDisabledReason).append('\'');
        sb.append(", mLicenseRequired=").append(mLicenseRequired);
        sb.append(", mRolesAndRightsRequired=").append(mRolesAndRightsRequired);
        sb.append(", mOperations=").append(mOperations);
        sb.append(", mParameters=").append(mParameters);
        sb.append('}');
        return sb.toString();
    }

    public static class Deserializer implements JsonDeserializer<Service> {
        @Override
        public Service deserialize(final JsonElement pJson, final Type pTypeOfT, final JsonDeserializationContext pContext) throws JsonParseException {

            // getAsJsonObject throws IllegalStateException when the element is not a JSON object.
            JsonObject jsonObject = pJson.getAsJsonObject();

            final String serviceId = jsonObject.get(Service.JSON_FIELD_SERVICE_ID).getAsString();

            String serviceStatus;
            String serviceDisabledReason;
            // When mEnabled is present, it alone decides the status, any serviceStatus field is
            // ignored, and the reason is always null. Otherwise serviceStatus must be present and
            // is taken as given.
            if (jsonObject.has(Service.JSON_FIELD_ENABLED)) {

                final boolean enabled = jsonObject.get(Service.JSON_FIELD_ENABLED).getAsBoolean();
                if (enabled) {
                    serviceStatus = ServiceStatus.ENABLED;
                    serviceDisabledReason = null;
                } else {
                    serviceStatus = ServiceStatus.DISABLED;
                    serviceDisabledReason = null;
                }
            } else {
                serviceStatus = jsonObject.get(Service.JSON_FIELD_SERVICE_STATUS).getAsString();
                // The reason is read only when it is present as a primitive; a JSON null, an
                // object or an array leaves it null.
                if (!jsonObject.has(Service.JSON_FIELD_SERVICE_DISABLED_REASON) || !jsonObject.get(Service.JSON_FIELD_SERVICE_DISABLED_REASON).isJsonPrimitive()) {
                    serviceDisabledReason = null;
                } else {
                    serviceDisabledReason = jsonObject.get(Service.JSON_FIELD_SERVICE_DISABLED_REASON).getAsString();
                }
            }

            final JsonElement jsonLicenceRequired = jsonObject.get(Service.JSON_FIELD_LICENCE_REQUIRED);
            // A missing flag defaults to false. A present value goes through getAsBoolean, so a
            // string primitive "true" also reads as true.
            final boolean licenceRequired = jsonLicenceRequired == null ? false : jsonLicenceRequired.getAsBoolean();

            final JsonElement jsonRolesAndRightsRequired = jsonObject.get(Service.JSON_FIELD_ROLES_AND_RIGHTS_REQUIRED);
            final boolean isRolesAndRightsRequired = jsonRolesAndRightsRequired == null ? false : jsonRolesAndRightsRequired.getAsBoolean();

            final Map<String, Operation> operations = new HashMap<>();
            final JsonElement jsonOperations = jsonObject.get(Service.JSON_FIELD_OPERATIONS);
            // mOperations must be present. Any value that is not an object, such as an array or a
            // JSON null, leaves the service with no operations.
            if (jsonOperations.isJsonObject()) {

                final JsonObject jsonOperationObjects = jsonOperations.getAsJsonObject();

                for (Map.Entry<String, JsonElement> jsonOperationEntry : jsonOperationObjects.entrySet()) {
                    final String operationFieldName = jsonOperationEntry.getKey();
                    final Object operationFieldValue = jsonOperationEntry.getValue();

                    if (!(operationFieldValue instanceof JsonElement)) {
                        continue;
                    }

                    // Each operation value is cast to JsonObject, so an entry that is not an
                    // object throws ClassCastException and the whole service fails to deserialize.
                    final JsonObject jsonOperationObject = (JsonObject) operationFieldValue;

                    final Map<String, Parameter> operationParameters = new HashMap<>();
                    final JsonElement jsonParameters = jsonOperationObject.get(JSON_FIELD_PARAMETERS);
                    // Per-operation parameters are optional: a missing or non-object mParameters
                    // gives the operation an empty map.
                    if (jsonParameters != null && jsonParameters.isJsonObject()) {

                        final JsonObject jsonParameterObjects = jsonParameters.getAsJsonObject();

                        for (Map.Entry<String, JsonElement> jsonParameterEntry : jsonParameterObjects.entrySet()) {

                            final String operationParametersKey = jsonParameterEntry.getKey();

                            final Object operationParameterValue = jsonParameterEntry.getValue();
                            if (!(operationParameterValue instanceof JsonElement)) {
                                continue;
                            }

                            final JsonObject jsonParameterObject = (JsonObject) operationParameterValue;

                            // Each parameter entry needs both mId and mValue. The map key is the
                            // JSON field name, not mId.
                            operationParameters.put(operationParametersKey, new Parameter(jsonParameterObject.get("mId").getAsString(), jsonParameterObject.get("mValue").getAsString()));
                        }
                    }

                    // The map key is the JSON field name, while the Operation receives
                    // mOperationId. UserRole.valueOf requires the exact constant name and throws
                    // IllegalArgumentException for anything else, unlike UserRole.fromString,
                    // which falls back to a default.
                    operations.put(operationFieldName, new Operation(jsonOperationObject.get("mOperationId").getAsString(),
                            UserRole.valueOf(jsonOperationObject.get("mRequiredUserRole").getAsString()),
                            jsonOperationObject.get("mOperationAllowed").getAsBoolean(),
                            jsonOperationObject.get("mRequiresSPIN").getAsBoolean(), operationParameters));
                }
            }

            // Service-level parameters come from the service object's own mParameters field and
            // are parsed the same way as operation parameters. When that field is absent or not an
            // object, the map stays empty.
            final Map<String, Parameter> serviceParameters = new HashMap<>();

            final JsonElement jsonParameters = jsonObject.get(Service.JSON_FIELD_PARAMETERS);
            if (jsonParameters != null && jsonParameters.isJsonObject()) {
                final JsonObject jsonParameterObjects = jsonParameters.getAsJsonObject();
                for (Map.Entry<String, JsonElement> jsonEntry : jsonParameterObjects.entrySet()) {
                    final String key = jsonEntry.getKey();
                    final Object value = jsonEntry.getValue();

                    if (!(value instanceof JsonElement)) {
                        continue;
                    }

                    final JsonObject jsonParameterObject = (JsonObject) value;

                    serviceParameters.put(key, new Parameter(jsonParameterObject.get("mId").getAsString(), jsonParameterObject.get("mValue").getAsString()));
                }
            }

            // The freshly built maps are handed over, and the constructor copies them again into
            // the service's final fields.
            return new Service(serviceId, serviceStatus, serviceDisabledReason, licenceRequired, isRolesAndRightsRequired, operations, serviceParameters);
        }
    }
}

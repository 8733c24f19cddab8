/*
 * Holds one vehicle's operation list as services in a map keyed by service id, together with the
 * VIN, user id, role and version it was fetched with. Every check goes through getService, so a
 * missing service makes each has-check false and each getter return null instead of throwing. The
 * no-argument constructor builds an empty list with all fields null. equals and hashCode cover
 * every field, while toString shows only the VIN, the role and the services.
 */
package com.bralator.sdk.backendconnector.vehicle.operation;

import com.bralator.sdk.backendconnector.vehicle.VehicleIdentificationNumber;

import java.util.HashMap;
import java.util.List;

/**
 * The operation list of one vehicle for the logged-in user: the services of the vehicle, keyed by
 * service id, with their operations and parameters, and the user's role. It is stored with the
 * vehicle through Gson; services come back through Service.Deserializer. A vehicle without a
 * fetched list holds an empty one, which has no services, so every check gives false.
 */
public class OperationList {

    private final VehicleIdentificationNumber mVehicleIdentificationNumber;
    private final String mUserId;
    private final UserRole mUserRole;
    private final String mVersion;
    /**
     * Filled only in the constructor, so the set of services never changes after construction.
     */
    private final HashMap<String, Service> mServices = new HashMap<>();

    public OperationList() {
        // Null services leave the map empty, so hasServices is false for this list.
        this(null, null, null, null, null);
    }

    public OperationList(final VehicleIdentificationNumber pVehicleIdentificationNumber, final String pUserId,
                         final UserRole pUserRole, final List<Service> pServices, final String pVersion) {
        mVehicleIdentificationNumber = pVehicleIdentificationNumber;
        mUserId = pUserId;
        mUserRole = pUserRole;
        mVersion = pVersion;
        if (pServices != null) {
            for (Service service : pServices) {
                // Keyed by each service's own id; if two services share an id, the later one in
                // the list replaces the earlier.
                mServices.put(service.getId(), service);
            }
        }
    }

    /**
     * @return the VIN the list was fetched for, or null for an empty list.
     */
    public String getVehicleIdentificationNumber() {
        // Returns the plain identifier string, not the VehicleIdentificationNumber object.
        return mVehicleIdentificationNumber != null ? mVehicleIdentificationNumber.getIdentifier() : null;
    }

    public UserRole getUserRole() {
        return mUserRole;
    }

    public boolean hasServices() {
        return !mServices.isEmpty();
    }

    public boolean hasService(@ServiceId final String pServiceId) {
        // True even for a disabled service; use hasServiceAndIsEnabled when the service must be
        // usable.
        return mServices.containsKey(pServiceId);
    }

    public boolean hasServiceAndIsEnabled(@ServiceId final String pServiceId) {
        Service service = getService(pServiceId);
        return service != null && service.isEnabled();
    }

    /**
     * @return the service with the given id, or null if the vehicle does not offer it.
     */
    public Service getService(@ServiceId final String pServiceId) {
        return mServices.get(pServiceId);
    }

    public boolean hasOperation(@ServiceId final String pServiceId, @OperationId final String pOperationId) {
        Service service = getService(pServiceId);
        return service != null && service.hasOperation(pOperationId);
    }

    /**
     * An absent service gives false before the operation is looked at; otherwise Service decides.
     */
    public boolean hasOperationAndIsAllowed(@ServiceId final String pServiceId, @OperationId final String pOperationId) {
        Service service = getService(pServiceId);
        return service != null && service.hasOperationAndIsAllowed(pOperationId);
    }

    /**
     * The varargs array reaches Service unchanged; an absent service gives false whatever ids are
     * passed.
     */
    public boolean hasOneOfTheOperationsAndIsAllowed(@ServiceId final String pServiceId, @OperationId final String... pOperationIds) {
        Service service = getService(pServiceId);
        return service != null && service.hasOneOfTheOperationsAndIsAllowed(pOperationIds);
    }

    /**
     * @return the operation of the given service, or null if either is not in the list.
     */
    public Operation getOperation(@ServiceId final String pServiceId, @OperationId final String pOperationId) {
        Service service = getService(pServiceId);
        return service != null ? service.getOperationForId(pOperationId) : null;
    }

    /**
     * @return the service-level parameter, or null if the service or the parameter is not in the list.
     */
    public Parameter getParameterIfAvailable(@ServiceId final String pServiceId, @ParameterId final String pParameterId) {
        Service service = getService(pServiceId);
        // Reads a parameter of the service itself, not of one of its operations.
        return service != null ? service.getParameter(pParameterId) : null;
    }

    @Override
    public boolean equals(final Object pO) {
        if (this == pO) return true;
        // Compares with getClass, so a list of a subclass never equals a list of this class.
        if (pO == null || getClass() != pO.getClass()) return false;

        OperationList that = (OperationList) pO;
        // Any difference, even only in the version string, makes two lists unequal although their
        // services match.
        return (mVehicleIdentificationNumber != null ? mVehicleIdentificationNumber.equals(that.mVehicleIdentificationNumber) : that.mVehicleIdentificationNumber == null)
                && (mUserId != null ? mUserId.equals(that.mUserId) : that.mUserId == null)
                && mUserRole == that.mUserRole
                && (mVersion != null ? mVersion.equals(that.mVersion) : that.mVersion == null)
                && mServices.equals(that.mServices);
    }

    @Override
    public int hashCode() {
        int result = mVehicleIdentificationNumber != null ? mVehicleIdentificationNumber.hashCode() : 0;
        result = 31 * result + (mUserId != null ? mUserId.hashCode() : 0);
        result = 31 * result + (mUserRole != null ? mUserRole.hashCode() : 0);
        result = 31 * result + (mVersion != null ? mVersion.hashCode() : 0);
        result = 31 * result + mServices.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Prints mServices.values(), so services appear in HashMap order without their keys; the
        // user id and version are left out.
        return "OperationList{vin=" + mVehicleIdentificationNumber + ", role=" + mUserRole + ", services=" + mServices.values() + '}';
    }
}

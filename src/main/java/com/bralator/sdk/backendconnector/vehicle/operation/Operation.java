/*
 * Immutable description of one operation within a service: its id, required role, allowed and
 * S-PIN flags, plus named parameters copied into the object's own map. isDisclaimerRequired reads
 * one of those parameters. equals and hashCode use all five fields, so two operations that differ
 * only in a parameter value are not equal.
 */
package com.bralator.sdk.backendconnector.vehicle.operation;

import java.util.HashMap;
import java.util.Map;

/**
 * Value object for one operation of a service: its id, the role it needs, whether the user may run
 * it and whether it needs the S-PIN. The field names are the keys that Service.Deserializer reads
 * back from the stored vehicle.
 */
public class Operation {

    /**
     * Operation parameter telling that a disclaimer is shown before the operation runs; like the
     * other flags of the operation list, the value "1" means true.
     */
    @ParameterId
    static final String PARAMETER_DISCLAIMER_REQUIRED = "disclaimerRequired";

    @OperationId
    private final String mOperationId;
    private final UserRole mRequiredUserRole;
    private final boolean mOperationAllowed;
    private final boolean mRequiresSPIN;
    /**
     * An owned copy: later changes to the map passed in do not reach this object.
     */
    private final HashMap<String, Parameter> mParameters = new HashMap<>();

    public Operation(@OperationId final String pOperationId, final UserRole pRequiredUserRole,
                     final boolean pOperationAllowed, final boolean pRequiresSPIN,
                     final Map<String, Parameter> pParameters) {
        mOperationId = pOperationId;
        mRequiredUserRole = pRequiredUserRole;
        mOperationAllowed = pOperationAllowed;
        mRequiresSPIN = pRequiresSPIN;
        // A null map throws NullPointerException here, so callers pass an empty map when an
        // operation has no parameters.
        mParameters.putAll(pParameters);
    }

    @OperationId
    public String getId() {
        return mOperationId;
    }

    public boolean isAllowed() {
        return mOperationAllowed;
    }

    public boolean requiresSPIN() {
        return mRequiresSPIN;
    }

    public boolean isDisclaimerRequired() {
        Parameter parameter = mParameters.get(PARAMETER_DISCLAIMER_REQUIRED);
        // Only the exact value "1" counts: a missing parameter, a null value, "true" or "01" all
        // give false.
        return parameter != null && "1".equals(parameter.getValue());
    }

    @Override
    public boolean equals(final Object pO) {
        if (this == pO) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals an Operation.
        if (pO == null || getClass() != pO.getClass()) return false;

        Operation operation = (Operation) pO;
        return mOperationAllowed == operation.mOperationAllowed
                && mRequiresSPIN == operation.mRequiresSPIN
                && (mOperationId != null ? mOperationId.equals(operation.mOperationId) : operation.mOperationId == null)
                && mRequiredUserRole == operation.mRequiredUserRole
                && mParameters.equals(operation.mParameters);
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, so equal operations hash alike; each
        // boolean adds 1 or 0 before the next multiplication by 31.
        int result = mOperationId != null ? mOperationId.hashCode() : 0;
        result = 31 * result + (mRequiredUserRole != null ? mRequiredUserRole.hashCode() : 0);
        result = 31 * result + (mOperationAllowed ? 1 : 0);
        result = 31 * result + (mRequiresSPIN ? 1 : 0);
        result = 31 * result + mParameters.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Operation{" + mOperationId + ", allowed=" + mOperationAllowed + ", SPIN=" + mRequiresSPIN
                + ", role=" + mRequiredUserRole + ", parameters=" + mParameters + '}';
    }
}

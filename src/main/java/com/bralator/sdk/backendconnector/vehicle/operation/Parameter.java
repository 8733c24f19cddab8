/*
 * Holds one id and value pair of a service or operation parameter as an immutable value with
 * value-based equality. Both fields are set once in the constructor and may be null. equals,
 * hashCode and toString treat null the same way, so two parameters with null ids and equal values
 * match.
 */
package com.bralator.sdk.backendconnector.vehicle.operation;

/**
 * Value object for one parameter of a service or an operation. The field names are the keys that
 * Service.Deserializer reads back from the stored vehicle ("mId", "mValue").
 */
public class Parameter {

    @ParameterId
    private final String mId;
    private final String mValue;

    public Parameter(@ParameterId final String pId, final String pValue) {
        mId = pId;
        mValue = pValue;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public boolean equals(final Object pO) {
        if (this == pO) return true;
        if (pO == null || getClass() != pO.getClass()) return false;

        Parameter parameter = (Parameter) pO;
        // Null-safe on both fields: two null ids count as equal, and a null id never equals a
        // non-null one.
        return (mId != null ? mId.equals(parameter.mId) : parameter.mId == null)
                && (mValue != null ? mValue.equals(parameter.mValue) : parameter.mValue == null);
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as 31 * idHash + valueHash, with null counting as 0, so equal
        // parameters always get equal hashes.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints, for example, Parameter{oilInfoSupported=true} for id "oilInfoSupported" and
        // value "true".
        return "Parameter{" + mId + "=" + mValue + '}';
    }
}

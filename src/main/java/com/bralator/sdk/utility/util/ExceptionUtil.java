/*
 * Argument guards that each check one condition and throw IllegalArgumentException whose message
 * names the value by the caller-supplied label; when the check passes they return without effect,
 * so callers run them at the top of a method before using the arguments.
 */
package com.bralator.sdk.utility.util;

import java.util.Collection;

public class ExceptionUtil {

    /**
     * Throws an exception if the given parameter is null.
     */
    public static void throwExceptionIfNull(Object pObject, String pLabel) throws IllegalArgumentException {
        
        if (pObject == null) {
            throw new IllegalArgumentException("The value '" + pLabel + "' must not be null!");
        }
    }

    public static void throwExceptionIfNullOrEmpty(Collection<?> pObject, String pLabel) throws IllegalArgumentException {

        // The null check must come first, since isEmpty on a null collection would throw
        // NullPointerException instead of the labelled IllegalArgumentException.
        throwExceptionIfNull(pObject, pLabel);
        if (pObject.isEmpty()) {
            throw new IllegalArgumentException("The collection '" + pLabel + "' must not be empty!");
        }
    }

    /**
     * Throws an exception if the given parameter is 0 or less.
     */
    public static void throwExceptionIfZeroOrLess(long pValue, String pLabel) throws IllegalArgumentException {
        
        // Zero is rejected here, unlike throwExceptionIfNegative: 0 fails this check but passes
        // that one, while -1 fails both.
        if (pValue <= 0) {
            throw new IllegalArgumentException("The value '" + pLabel + "' must not be <= 0, but was " + pValue + "!");
        }
    }

    /**
     * Throws an exception if the given parameter is negative
     */
    public static void throwExceptionIfNegative(long pValue, String pLabel) throws IllegalArgumentException {
        
        if (pValue < 0) {
            throw new IllegalArgumentException("The value '" + pLabel + "' must not be < 0, but was " + pValue + "!");
        }
    }

    public static void throwExceptionIfNotInstanceOf(Object pValue, Class<?> pRequiredClass, String pLabel) throws IllegalArgumentException {
        
        // Class.isInstance returns false for null, so a null value is rejected too; subclasses and
        // interface implementations pass.
        if (!pRequiredClass.isInstance(pValue)) {
            throw new IllegalArgumentException("The value '" + pLabel + "' has to be an instance of " + pRequiredClass.getSimpleName() + "!");
        }
    }

    public static void throwExceptionIfOutOfBounds(long pValue, long pLowerBoundIncluded, long pUpperBoundIncluded, String pLabel) throws IllegalArgumentException {
        
        // Both bounds are inclusive: with bounds 1 and 10, the values 1 and 10 pass while 0 and 11
        // throw.
        if ( pValue < pLowerBoundIncluded || pValue > pUpperBoundIncluded ) {
            throw new IllegalArgumentException("The value '" + pLabel + "' must be >= " + pLowerBoundIncluded + " and " + "<=" + pUpperBoundIncluded + ", but was " + pValue + "!");
        }
    }
    
    public static void throwExceptionIfNotEquals(Object pObjectA, String pLabelA, Object pObjectB, String pLabelB) {

        // Equality follows pObjectA's equals method, so pObjectA must not be null or a
        // NullPointerException comes before any labelled message; pObjectB may be null.
        if (!pObjectA.equals(pObjectB)) {
            throw new IllegalArgumentException("The value '" + pLabelA + "' has to be equals '" + pLabelB + "', but was not!");
        }
    }
    
    public static void throwExceptionIfEquals(Object pObjectA, String pLabelA, Object pObjectB, String pLabelB) {

        if (pObjectA.equals(pObjectB)) {
            throw new IllegalArgumentException("The value '" + pLabelA + "' must not be equals '" + pLabelB + "', but was equals!");
        }
    }
}

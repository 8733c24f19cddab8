/*
 * Argument checks that throw IllegalArgumentException, with the caller's name for the value in the
 * message; the numeric checks also include the rejected value. Each method returns normally when
 * the check passes, so callers put them as guard lines at the top of a method.
 */
package de.ixmevex.utility.util;

import java.util.Collection;

public class ExceptionUtil {

    public static void throwExceptionIfNull(Object value, String name) throws IllegalArgumentException {
        if (value == null) {
            throw new IllegalArgumentException(
                    "The value '" + name + "' must not be null!");
        }
    }

    public static void throwExceptionIfNullOrEmpty(Collection<?> collection, String name) throws IllegalArgumentException {
        // The null check runs first, so collection.isEmpty() below cannot throw a
        // NullPointerException; null and empty input both end as IllegalArgumentException, with
        // different messages.
        throwExceptionIfNull(collection, name);
        if (collection.isEmpty()) {
            throw new IllegalArgumentException(
                    "The collection '" + name + "' must not be empty!");
        }
    }

    public static void throwExceptionIfZeroOrLess(long value, String name) throws IllegalArgumentException {
        // Zero is rejected as well, so only values of 1 and up pass; throwExceptionIfNegative
        // accepts 0.
        if (value <= 0) {
            throw new IllegalArgumentException(
                    "The value '" + name + "' must not be <= 0, but was " + value + "!");
        }
    }

    public static void throwExceptionIfNegative(long value, String name) throws IllegalArgumentException {
        if (value < 0) {
            throw new IllegalArgumentException(
                    "The value '" + name + "' must not be < 0, but was " + value + "!");
        }
    }

    public static void throwExceptionIfNotInstanceOf(Object value, Class<?> expectedType, String name) throws IllegalArgumentException {
        // Class.isInstance returns false for null, so a null value fails this check; subclasses
        // and implementations of expectedType pass.
        if (!expectedType.isInstance(value)) {
            throw new IllegalArgumentException(
                    "The value '" + name + "' has to be an instance of " + expectedType.getSimpleName() + "!");
        }
    }

    public static void throwExceptionIfOutOfBounds(long value, long lowerBoundIncluded, long upperBoundIncluded, String name) throws IllegalArgumentException {
        // Both bounds are inclusive: with bounds 1 and 10, the values 1 and 10 pass while 0 and 11
        // throw.
        if (value < lowerBoundIncluded || value > upperBoundIncluded) {
            throw new IllegalArgumentException(
                    "The value '" + name + "' must be >= " + lowerBoundIncluded + " and <=" + upperBoundIncluded + ", but was " + value + "!");
        }
    }

    public static void throwExceptionIfNotEquals(Object valueA, String nameA, Object valueB, String nameB) {
        // Equality is decided by valueA.equals, so valueA must not be null; a null valueB counts
        // as not equal.
        if (!valueA.equals(valueB)) {
            throw new IllegalArgumentException(
                    "The value '" + nameA + "' has to be equals '" + nameB + "', but was not!");
        }
    }

    public static void throwExceptionIfEquals(Object valueA, String nameA, Object valueB, String nameB) {
        if (valueA.equals(valueB)) {
            throw new IllegalArgumentException(
                    "The value '" + nameA + "' must not be equals '" + nameB + "', but was equals!");
        }
    }
}

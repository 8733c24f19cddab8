/*
 * Turns an enum constant into its declared name, passing null through as null.
 */
package com.bralator.sdk.utility.util;

/**
 * Utility methods for enums.
 * 
 * 
 */
public class EnumUtil {

    public static String getName(Enum pEnum) {
        String enumName = null;
        if (pEnum != null) {
            enumName = pEnum.name();
        }
        return enumName;
    }

    /**
     * The private constructor keeps this static helper from being instantiated.
     */
    private EnumUtil() {
        super();
    }

}

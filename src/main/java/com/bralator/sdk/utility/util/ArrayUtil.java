package com.bralator.sdk.utility.util;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Utility methods for array manipulation.
 * 
 */
public class ArrayUtil {

    /**
     * Converts a List to an Array.
     * 
     * @param pList  source list
     * @param pClazz class type of the elements within the Array
     * @return the converted Array
     */
    public static <T> T[] convertListToArray(List<T> pList, Class<T> pClazz) {
        // The array is created with the runtime element type and exactly the list's size, so
        // toArray fills it and returns this same instance. Casting a plain Object[] to T[] would
        // fail for callers once it escapes.
        @SuppressWarnings("unchecked")
        final T[] array = (T[]) Array.newInstance(pClazz, pList.size());
        return pList.toArray(array);
    }


    /**
     * Extracts all values from an integer array and puts them into a String separated with a comma.
     * 
     * @param pArray the array of integers as source
     * @return String with all integers separated by a comma
     */
    public static String getValuesSeparatedWithComma(int[] pArray) {
        // An empty array yields an empty string. A null array throws NullPointerException on the
        // length read.
        String result = "";
        if (pArray.length == 1) {
            result = String.valueOf(pArray[0]);
        } else if (pArray.length > 1) {
            // The first value is written without a separator, so there is no leading comma. For
            // example, {4, 7, 9} gives "4,7,9" with no spaces.
            final StringBuilder stringBuilder = new StringBuilder(String.valueOf(pArray[0]));
            for (int index = 1; index < pArray.length; index++) {
                stringBuilder.append(",");
                stringBuilder.append(String.valueOf(pArray[index]));
            }
            result = stringBuilder.toString();
        }
        return result;
    }

}

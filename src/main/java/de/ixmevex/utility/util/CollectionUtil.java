package de.ixmevex.utility.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A container class for some tiny collection helper methods.
 *
 */
public class CollectionUtil {

    /**
     * Holds only static helpers and is not meant to be instantiated.
     */
    private CollectionUtil() {
    }

    /**
     * A <b>filter</b> predicate which decides whether a given item should be included in the filtered list or not.
     *
     * @param <T> The type of the item
     */
    public static interface Predicate<T> {

        /**
         * Decides whether the given item should be included in the filtered list or not.
         *
         * @param entry The item to filter
         * @return <code>true</code> if the item should be included in the filtered list,
         * <code>false</code> otherwise
         */
        boolean test(T entry);

    }

    /**
     * Filters a collection using a given {@link Predicate}. The resulting collection only contains those items which
     * are accepted by the given {@link Predicate}.
     *
     * @param list The list to filter
     * @param predicate The filter predicate
     * @param <T> The type of the items in the list
     */
    public static <T> List<T> filteredList(Collection<T> list, Predicate<T> predicate) {

        // Sized to the input, which is the most the result can hold. Input order is kept and the
        // predicate is called once per element. An empty input gives an empty list.
        List<T> result = new ArrayList<>(list.size());
        for (T entry : list) {
            if (predicate.test(entry)) {
                result.add(entry);
            }
        }

        return result;
    }

    /**
     * Filters a collection using a given {@link Predicate}. The resulting collection only contains those items which
     * are accepted by the given {@link Predicate}. The resulting collection also does not contain any duplicate
     * elements.
     *
     * @param list The list to filter
     * @param predicate The filter predicate
     * @param <T> The type of the items in the list
     */
    public static <T> Set<T> filteredSet(Collection<T> list, Predicate<T> predicate) {
        // LinkedHashSet keeps the first of each group of equal elements, in input order. For
        // example, [a, b, a] with an accept-all predicate gives [a, b]. Equality follows equals
        // and hashCode of T.
        return new LinkedHashSet<>(filteredList(list, predicate));
    }

}

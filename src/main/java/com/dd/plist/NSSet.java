package com.dd.plist;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Container class for a NSSet object.
 */
public class NSSet extends NSObject {

    /**
     * The flag only records which backing set the constructor chose; equals and hashCode compare
     * the sets, not this flag.
     */
    private boolean ordered = false;
    private Set<NSObject> set;

    /**
     * Creates an empty, unordered <code>NSSet</code>.
     */
    public NSSet() {
        this.set = new LinkedHashSet<NSObject>();
    }

    /**
     * When ordered, elements go into a TreeSet in natural order, so every element added must be
     * comparable with the others. Otherwise insertion order is kept.
     */
    public NSSet(boolean ordered) {
        this.ordered = ordered;
        if (!ordered)
            this.set = new LinkedHashSet<NSObject>();
        else
            this.set = new TreeSet<NSObject>();
    }

    /**
     * Adds an element to this <code>NSSet</code>.
     *
     * @param object The new element to be added to the <code>NSSet</code>.
     */
    public synchronized void addObject(NSObject object) {
        set.add(object);
    }

    /**
     * Returns the live backing set, so changes made through it skip the synchronized addObject.
     */
    Set<NSObject> getSet() {
        return this.set;
    }

    @Override
    public int hashCode() {
        int result = 203;
        result += (this.set != null ? this.set.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || this.getClass() != obj.getClass())
            return false;

        final NSSet other = (NSSet) obj;
        // Set equality ignores the kind of set, so an ordered and an unordered set holding the
        // same elements are equal.
        return this.set == other.set || (this.set != null && this.set.equals(other.set));
    }
}

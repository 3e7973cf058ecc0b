/*
 * Pair of bounds for a between condition, set once by the constructor and never changed, since
 * there are no setters.
 */
package com.pf.util.query;

/**
 * The two bounds of a between condition.
 */
public class BetweenEntry {
    private Object object1 = null;
    private Object object2 = null;

    public String toString() {
        return getClass().getName() + "[ object1=" + object1 + ", object2=" + object2
                + " ]";
    }
    /**
     * Either bound may be null; nothing here checks them or their order.
     */
    public BetweenEntry(Object object1, Object object2) {
        this.object1 = object1;
        this.object2 = object2;
    }
    public Object getObject1() {
        return object1;
    }
    public Object getObject2() {
        return object2;
    }
}

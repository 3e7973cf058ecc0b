/*
 * Pairs an ordering key with a direction: ascending, descending, or an Oracle-function marker.
 * Equality and hash depend on the key alone, so a set or list lookup finds an entry with the same
 * key whatever its direction.
 */
package com.pf.util.query;

public class OrderEntry {
    public static final int ORDER_DESC = -1;
    public static final int ORDER_ASC = 1;
	public static final int ORDER_ORACLE_FUNCTION= Integer.MIN_VALUE;
    private Object key = null;
    private int order = ORDER_ASC;

    /**
     * Entries on the same key are equal, whatever their direction.
     */
    public boolean equals(Object o) {
        return o instanceof OrderEntry && (key == null ? ((OrderEntry) o).key == null : key.equals(((OrderEntry) o).key));
    }
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
    public String toString() {
        return getClass().getName() + "[ key=" + key + ", order=" + order
                + " ]";
    }
    public OrderEntry() {
    }
    public OrderEntry(Object key, int order) {
        this.key = key;
        this.order = order;
    }
    public OrderEntry(Object key) {
        // Direction becomes 0 here, not the ORDER_ASC default that the no-argument constructor
        // keeps.
        this(key, 0);
    }
    public void setKey(Object key) {
        this.key = key;
    }
    public Object getKey() {
        return key;
    }
    public void setDirection(int order) {
        this.order = order;
    }
    public int getDirection() {
        return order;
    }
}

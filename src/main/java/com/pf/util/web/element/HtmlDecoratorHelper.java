/*
 * Runs chains of decorators over an element and keeps per-table scratch data in a static map. Each
 * decorator receives the string produced by the previous one, starting from an empty string or a
 * seed the caller supplies. Table ids come from a synchronized counter and key the scratch data,
 * which stays until clearTableData is called.
 */
package com.pf.util.web.element;

import com.pf.util.web.decorator.HtmlDecorator;

import java.util.Hashtable;
import java.util.Vector;

public class HtmlDecoratorHelper {
    

    public static String decorate(HtmlDecorator[] decorators, HtmlElement element) {
        return HtmlDecoratorHelper.decorate(decorators, element, "");
    }

    public static String decorate(HtmlDecorator[] decorators, HtmlElement element, String decorated) {
        if (decorators == null || decorators.length == 0)
            return decorated;
        int i;
        for (i = 0; i < decorators.length; i++) {
            // Output is threaded through the chain: with decorators A then B the result is
            // B(element, A(element, seed)).
            decorated = decorators[i].decorate(element, decorated);
        }
        return decorated;
    }

    public static String decorate(Vector decorators, HtmlElement element) {
        return HtmlDecoratorHelper.decorate(decorators, element, "");
    }

    public static String decorate(Vector decorators, HtmlElement element, String decorated) {
        int i, n;
        if (null == decorators)
            return decorated;
        n = decorators.size();
        for (i = 0; i < n; i++) {
            decorated = ((HtmlDecorator) decorators.elementAt(i)).decorate(element, decorated);
        }
        return decorated;
    }

    public static void clearTableData(int tableId) {
        tableData.remove(String.valueOf(tableId));
    }

    public static Object getTableData(String who, int tableId) {
        // Ids are stored as String keys, and every accessor converts the int id with
        // String.valueOf.
        Hashtable table = (Hashtable) tableData.get(String.valueOf(tableId));
        if (null == table)
            return null;
        return table.get(who);
    }

    public static void putTableData(String who, int tableId, Object data) {
        Hashtable table = (Hashtable) tableData.get(String.valueOf(tableId));
        if (null == table) {
            table = new Hashtable();
            tableData.put(String.valueOf(tableId), table);
        }
        table.put(who, data);
    }

    public synchronized static int getNextTableId() {
        // The counter is pre-incremented from 0, so the first id returned is 1.
        return ++tableId;
    }

    /**
     * The outer map goes from a table id string to an inner map keyed by the caller's "who" name.
     */
    private static Hashtable tableData = new Hashtable();

    private static int tableId = 0;

}

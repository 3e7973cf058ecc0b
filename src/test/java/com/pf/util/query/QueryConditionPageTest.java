/*
 * everyKind builds one condition of each kind, each with an alias. toQueryString writes the
 * condition as a query string that starts with "z=t". toHiddenInput writes it as hidden inputs
 * plus curpage. Both outputs are parsed back into sorted maps, unescaped and compared with
 * EXPECTED, which proves every alias is carried exactly once with its original value. Further
 * tests cover notEquals, between and ordering a key twice.
 */
package com.pf.util.query;

import static org.junit.Assert.*;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * A QueryCondition carried to the next page as a query string or as hidden inputs.
 */
public class QueryConditionPageTest {

    /**
     * Each condition is passed on under its alias rather than its property key, except where no
     * alias is given.
     */
    private static QueryCondition everyKind() {
        QueryCondition qc = new QueryCondition();
        // The value holds a space, an ampersand and a quote, so it tests URL encoding and HTML
        // escaping.
        qc.put("dtContent", "a b&c'", "text");
        // With two aliases, the first one names the value (type=5) and the second, already a
        // name=value pair, is carried as it stands (kind=fixed).
        qc.equals("dtTypePk", new Integer(5), new String[] { "type", "kind=fixed" });
        // With no alias the key itself names the parameter (plain=x).
        qc.equals("plain", "x");
        qc.great("g", new Integer(1), "gt");
        qc.greatEquals("ge", new Integer(2), new String[] { "ge" });
        qc.less("l", new Integer(3), new String[] { "lt" });
        qc.lessEquals("le", new Integer(4), new String[] { "le" });
        // isNotNull has no value, so its alias is also its value (nn=nn).
        qc.isNotNull("nn", new String[] { "nn" });
        // Each of these or/and conditions is added to a fresh map, yet the test expects its alias
        // and value in both outputs.
        qc.addOrCondition(new HashMap(), "or", "6");
        qc.addOrEqualsCondition(new HashMap(), "oe", "7");
        qc.addAndCondition(new HashMap(), "and", "8");
        qc.addAndEqualsCondition(new HashMap(), "ae", "9");
        return qc;
    }

    /**
     * This is a TreeMap's toString, so it is sorted by name and the output order of the parameters
     * does not matter.
     */
    private static final String EXPECTED = "{ae=9, and=8, ge=2, gt=1, kind=fixed, le=4, lt=3, nn=nn, oe=7, or=6, "
            + "plain=x, text=a b&c', type=5}";

    /** name -> value; a name given twice fails. */
    private static void add(Map params, String name, String value) {
        // Map.put returns the previous value, so a non-null result means the name came twice.
        assertNull("twice: " + name, params.put(name, value));
    }

    @Test
    public void queryStringCarriesEveryConditionOnce() throws Exception {
        String qs = QueryCondition.toQueryString(everyKind());
        assertTrue(qs.startsWith("z=t&"));
        Map params = new TreeMap();
        // Drops the four characters "z=t&". The split limit of 2 keeps any "=" inside a value, and
        // each value is URL-decoded as UTF-8.
        String[] pairs = qs.substring(4).split("&");
        for (int i = 0; i < pairs.length; i++) {
            String[] nv = pairs[i].split("=", 2);
            add(params, nv[0], URLDecoder.decode(nv[1], "UTF-8"));
        }
        assertEquals(EXPECTED, params.toString());
        // A null condition still gives the prefix alone.
        assertEquals("z=t", QueryCondition.toQueryString(null));
    }

    @Test
    public void hiddenInputsCarryEveryConditionOnceWithPage() {
        String html = QueryCondition.toHiddenInput(everyKind(), "3");
        Map params = new TreeMap();
        Map queryParams = new TreeMap();
        // Names may be quoted or bare (curpage is bare). Values are single-quoted, with quotes and
        // ampersands escaped as entities.
        Matcher m = Pattern.compile("<input type=hidden name='?([^' ]*)'? value='([^']*)'/>").matcher(html);
        while (m.find()) {
            // "&#39;" is undone before "&amp;", so a literal "&#39;" escaped as "&amp;#39;" comes
            // back intact.
            String value = m.group(2).replaceAll("&#39;", "'").replaceAll("&amp;", "&");
            // Every parameter also appears a second time as "query" plus its capitalized alias
            // (text becomes queryText). These are collected apart and must match one to one.
            if (m.group(1).startsWith("query")) {
                add(queryParams, m.group(1), value);
            } else {
                add(params, m.group(1), value);
            }
        }
        // curpage carries the page that was passed in and is not a condition, so it is removed
        // before the comparison.
        assertEquals("3", params.remove("curpage"));
        assertEquals(EXPECTED, params.toString());
        assertEquals(params.size(), queryParams.size());
        assertEquals("a b&c'", queryParams.get("queryText"));
        assertEquals("9", queryParams.get("queryAe"));
        // An empty page string gives curpage 1.
        assertTrue(QueryCondition.toHiddenInput(new QueryCondition(), "").endsWith("name=curpage value='1'/>"));
    }

    @Test
    public void notEqualsIsCarriedToTheNextPage() {
        QueryCondition qc = new QueryCondition();
        qc.notEquals("dtTypePk", "7401", "notType");
        // notEquals is carried under its alias alone, after the usual "z=t" prefix.
        assertEquals("z=t&notType=7401", QueryCondition.toQueryString(qc));
        assertTrue(QueryCondition.toHiddenInput(qc, "2").startsWith("<input type=hidden name='notType' value='7401'/>"));
    }

    @Test
    public void betweenIsCarriedToTheNextPageUnderItsAliases() {
        QueryCondition qc = new QueryCondition();
        qc.between("dtTypePk", new Integer(9401), new Integer(9404), new String[] { "typeFrom", "typeTo" });
        String qs = QueryCondition.toQueryString(qc);
        // between spreads its two bounds over its two aliases.
        assertTrue(qs, qs.indexOf("&typeFrom=9401") > 0 && qs.indexOf("&typeTo=9404") > 0);
        String html = QueryCondition.toHiddenInput(qc, "2");
        assertTrue(html, html.indexOf("<input type=hidden name='typeFrom' value='9401'/>") >= 0);
        // As with the other conditions, the hidden form repeats the upper bound under the
        // query-prefixed name queryTypeTo.
        assertTrue(html, html.indexOf("<input type=hidden name='queryTypeTo' value='9404'/>") >= 0);
    }

    @Test
    public void orderOnAKeyAlreadyOrderedReplacesIt() {
        QueryCondition qc = new QueryCondition();
        qc.orderAsc("a");
        qc.orderAsc("b");
        // Ordering a key again keeps the key's first position but takes the new direction.
        // orderSequenceDesc counts as ordering b as well.
        qc.orderDesc("a");
        qc.orderSequenceDesc("b");
        assertEquals(2, qc.getOrders().size());
        OrderEntry first = (OrderEntry) qc.getOrders().get(0);
        OrderEntry last = (OrderEntry) qc.getOrders().get(1);
        assertEquals("a", first.getKey());
        assertEquals(QueryCondition.ORDER_DESC, first.getDirection());
        assertEquals("b", last.getKey());
        assertEquals(QueryCondition.ORDER_DESC, last.getDirection());
    }
}

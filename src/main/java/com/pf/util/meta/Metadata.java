/*
 * Holds shared parameter-name constants and turns names or coded values into display text through
 * resource lookups keyed on this class and its "name" field. The toNameName overloads differ only
 * in the subname type passed to the lookup. The Integer form maps null to an empty string instead
 * of calling the lookup. Two private helpers format a range limit and a comma-separated set of
 * coded values.
 */
package com.pf.util.meta;

import com.pf.util.resource.ResourceUtil;
import com.pf.util.type.StringUtil;

public class Metadata {
	public final static String NAME_jasper_reportid = "jasper_reportid";
	public final static String NAME_jasper_home = "jasper_home";
	public final static String NAME_ct_pk = "ct_pk";
	public final static String NAME_pm_pk = "pm_pk";
	public final static String NAME_pm_name = "pm_name";
	public final static String NAME_operator_realname = "operator_realname";
	public final static String NAME_index_count = "index_count";
	public final static String NAME_index_row = "index_row";
	public final static String NAME_orderby_clause = "orderby_clause";
	public final static String NAME_order_clause = "order_clause";
	public final static String NAME_time_yyyy = "time_yyyy";
	public final static String NAME_time_yyyy_start = "time_yyyy_start";
	public final static String NAME_time_yyyy_end = "time_yyyy_end";
	public final static String NAME_time_yyyyMM = "time_yyyyMM";
	public final static String NAME_time_yyyyMM_start = "time_yyyyMM_start";
	public final static String NAME_time_yyyyMM_end = "time_yyyyMM_end";
	public final static String NAME_time_yyyyMMdd = "time_yyyyMMdd";
	public final static String NAME_time_yyyyMMdd_start = "time_yyyyMMdd_start";
	public final static String NAME_time_yyyyMMdd_end = "time_yyyyMMdd_end";
	public final static String NAME_query_curr_month = "query_curr_month";
	public final static String NAME_query_prev_day_start = "query_prev_day_start";
	public final static String NAME_timespan_MM = "timespan_MM";
	public final static String NAME_prev_timespan_MM = "prev_timespan_MM";
	public final static String NAME_data_type = "data_type";

	public final static int VALUE_query_curr_month = 1;
	public final static int VALUE_query_prev_day_start = 1;
	private String _name;

	public Metadata() {
	}
	public String getName() {
		return _name;
	}
	public void setName(String s) {
		_name = s;
	}
	public static String toNameName(String name) {
		return ResourceUtil.getClassFieldValueResource(Metadata.class, "name",
				name);
	}
	public static String toNameName(String name, String subname) {
		return ResourceUtil.getClassFieldValueResource(Metadata.class, "name",
				name, subname);
	}
	public static String toNameName(String name, int subname) {
		return ResourceUtil.getClassFieldValueResource(Metadata.class, "name",
				name, subname);
	}
	/**
	 * A null subname yields "" without any lookup; otherwise the unboxed value goes to the int
	 * form of the resource call.
	 */
	public static String toNameName(String name, Integer subname) {
		if (subname == null) {
			return "";
		} else {
			return ResourceUtil.getClassFieldValueResource(Metadata.class,
					"name", name, subname.intValue());
		}
	}
	/**
	 * Treats "0" and the text of Integer.MAX_VALUE as no limit and returns the common.none
	 * resource, e.g. "0" and "2147483647" both give that text, while "50" comes back unchanged.
	 */
	private static String toNameValueOfRangeMax(String strValue) {
		if ("0".equals(strValue)
				|| String.valueOf(Integer.MAX_VALUE).equals(strValue)) {
			return ResourceUtil.getResourceString("common.none");
		} else {
			return strValue;
		}
	}
	/**
	 * Splits strValue on commas, looks each part up under setName, and rejoins the results with
	 * commas, e.g. "a,b" gives the text for a, a comma, then the text for b.
	 */
	private static String toSetNameValue(String setName, String strValue) {
		StringBuffer sb = new StringBuffer();
		String[] strValueSet = StringUtil.split(strValue, ",");
		for (int i = 0; i < strValueSet.length; ++i) {
			String v = strValueSet[i];
			// The separator goes before every part except the first, so the result has no leading
			// or trailing comma.
			if (i > 0) {
				sb.append(",");
			}
			sb.append(ResourceUtil.getClassFieldValueResource(Metadata.class,
					"name", setName, v));
		}
		return sb.toString();
	}
}

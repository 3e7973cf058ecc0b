/*
 * Base Struts form for query pages that keeps an optional comma-separated list of permitted
 * actions, the current query condition and result, and sentinel values meaning "all" for enum and
 * id filters. toQueryCondition creates a condition with paging bounds and then hands it to the
 * subclass's fillQueryCondition to add filters. Helpers test filter values against the sentinels
 * and build the "all" option for select lists, labeled from the common.all resource.
 */
package com.pf.util.query;

import com.pf.util.resource.ResourceUtil;
import com.pf.util.type.StringUtil;
import com.pf.util.web.BaseHtmlOption;
import com.pf.util.web.struts.BaseActionForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public abstract class BaseQueryForm extends BaseActionForm {
	/**
	 * Sentinels mean no filter: Integer.MIN_VALUE for int enums, the empty string for string
	 * enums, -1 for long ids; the "all" html options carry these values, so choosing "all" maps
	 * back here.
	 */
	public static final int	QUERY_ALL_INT_EUME_TYPE 	= Integer.MIN_VALUE;
	public static final String QUERY_ALL_STRING_EUME_TYPE 	= "";
	public static final long   QUERY_ALL_LONG_ID_TYPE	= -1;
    private String actions;
	private QueryCondition queryCondition;
	private QueryResult queryResult;
	public String getActions() {
		return actions;
	}
	public void setActions(String s) {
		actions = s;
	}
	/**
	 * An empty action list permits everything; otherwise a must exactly equal some trimmed entry,
	 * e.g. actions "add, edit" permits "edit" but not "Edit".
	 */
	public boolean isActionPermitted(String a) {
		if (StringUtil.empty(actions)) {
			return true;
		} else {
			String[] as = StringUtil.split(actions, ",");
			for (int i = 0; i < as.length; ++i) {
				if (as[i].trim().equals(a)) {
					return true;
				}
			}
			return false;
		}
	}
    /**
     * Joins the trimmed entries with commas; a null or empty array leaves actions as "", which
     * isActionPermitted treats as allowing all.
     */
    public void setActionsSet(String[] actions) {
    	this.actions = "";
        if(null != actions && actions.length > 0){
    		this.actions = actions[0].trim();
    		for (int i = 1; i < actions.length; ++i) {
    			this.actions += "," + actions[i].trim();
    		}
    	}
    }
	public QueryCondition getQueryCondition() {
		return queryCondition;
	}
	public void setQueryCondition(QueryCondition q) {
		queryCondition = q;
	}
	public QueryResult getQueryResult() {
		return queryResult;
	}
	public void setQueryResult(QueryResult qr) {
		queryResult = qr;
	}
	protected boolean isQueryAllLongIdType(long id) {
		return QUERY_ALL_LONG_ID_TYPE == id;
	}
	protected boolean isQueryAllIntType(int value) {
		return QUERY_ALL_INT_EUME_TYPE == value;
	}
	protected boolean isQueryAllStringType(String value) {
		// equalsIgnoreCase against "" is true only for "" and false for null, so a null value
		// counts as selected.
		return QUERY_ALL_STRING_EUME_TYPE.equalsIgnoreCase(value);
	}
	protected boolean isIntEnumTypeSelected(int value) {
		return QUERY_ALL_INT_EUME_TYPE != value;
	}
	protected boolean isStringEnumTypeSelected(String value) {
		return !QUERY_ALL_STRING_EUME_TYPE.equalsIgnoreCase(value);
	}
	protected static BaseHtmlOption toQueryAllIntEnumTypeHtmlOption() {
		return new BaseHtmlOption(ResourceUtil.getResourceString("common.all"),
				String.valueOf(QUERY_ALL_INT_EUME_TYPE));
	}
	protected static BaseHtmlOption toQueryAllStringEnumTypeHtmlOption() {
		return new BaseHtmlOption(ResourceUtil.getResourceString("common.all"),
				QUERY_ALL_STRING_EUME_TYPE);
	}
	/**
	 * Fills the query condition from the fields of this form.
	 * 
	 * @param cond
	 *            the QueryCondition user selected, it need to be completed in a
	 *            child class
	 */
	protected abstract void fillQueryCondition(QueryCondition cond);
	/**
	 * Builds a QueryCondition and lets the child class fill it.
	 * 
	 * @param startIndex
	 *            the startIndex of query
	 * @param resultCount
	 *            the resultCount of query
	 * @return the complete QueryCondition instance to query
	 */
	public QueryCondition toQueryCondition(int startIndex, int resultCount) {
		// Paging bounds are set before the subclass fills the condition, so fillQueryCondition can
		// read or override them.
		QueryCondition cond = new QueryCondition();
		cond.setStartIndex(startIndex);
		cond.setResultCount(resultCount);
		this.fillQueryCondition(cond);
		return cond;
	}
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		super.reset(mapping, request);
	}
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		return super.validate(mapping, request);
	}
}

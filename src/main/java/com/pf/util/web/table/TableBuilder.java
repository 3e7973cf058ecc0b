/*
 * Reads paging request parameters into a QueryCondition. The page size comes from countperpage,
 * and a missing value, or one of zero or below, falls back to the shared countPerPage. The current
 * page comes from curpage and defaults to 1.
 */
package com.pf.util.web.table;

import com.pf.util.query.QueryCondition;
import com.pf.util.type.NumberUtil;
import com.pf.util.type.StringUtil;

import javax.servlet.http.HttpServletRequest;

public class TableBuilder extends GeneralTableBuilder {

	public static QueryCondition newQueryConditionOfTable(HttpServletRequest req){
        QueryCondition qc = new QueryCondition();

        int countperpage = 
        	NumberUtil.toInt(StringUtil.toEmptySafe(req.getParameter(PARAM_COUNTPERPAGE), 
        			String.valueOf(countPerPage)));
        if (countperpage <= 0) {
        	countperpage = countPerPage;
        }
        qc.setResultCount(countperpage);

        int curpage = 
        	NumberUtil.toInt(StringUtil.toEmptySafe(req.getParameter(PARAM_CURPAGE), "1"));
        // The page number becomes a 1-based row index, so curpage 3 at 20 per page gives start
        // index 41.
        qc.setStartIndex(TableHelper.getStartIndex(curpage, countperpage));

	return qc;
	}	
}

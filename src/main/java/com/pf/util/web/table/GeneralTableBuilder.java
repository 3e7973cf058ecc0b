/*
 * Static entry points that render data as HTML through the element classes. Each overload builds
 * the layout for the given table type with XmlDataBuilder.buildTable, then hands the data to
 * HtmlTableList, HtmlTableText, HtmlTableTextCompare or HtmlMultiTableText. The paged overloads
 * first work out the total pages and the current page with TableHelper, from either a TableInfo or
 * a QueryCondition with a QueryResult. The page size is a static field shared by every caller.
 */
package com.pf.util.web.table;

import com.pf.util.query.QueryCondition;
import com.pf.util.query.QueryResult;
import com.pf.util.web.Constant;
import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.element.HtmlMultiTableText;
import com.pf.util.web.element.HtmlTableList;
import com.pf.util.web.element.HtmlTableText;
import com.pf.util.web.element.HtmlTableTextCompare;
import com.pf.util.web.xmldata.XmlDataBuilder;

import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class GeneralTableBuilder{

	public static final String PARAM_CURPAGE = "curpage";
	public static final String PARAM_COUNTPERPAGE = "countperpage";

	/**
	 * Read by TableHelper's single-argument methods and by AbstractTableInfo, so changing it
	 * changes paging for all tables at once.
	 */
	public static int countPerPage = Constant.DEFAULT_COUNT_PER_PAGE;

	public static void setCountPerPage(int count){
		// Zero or negative sizes are ignored, so countPerPage stays positive once set here.
		if (count > 0) {
			countPerPage = count;
		}
    }

	public static String createTable(HttpServletRequest request, String tableType,
                                     TableInfo info, String pageRef, int selectedIndex){
        // A missing TableInfo gives an empty string, not an empty table. The page size passed on
        // is always the shared one, never one held by info.
        if (null == info){
            return "";
        }
        HtmlTableList tagTable = new HtmlTableList(request);
        tagTable.setPageInfo(info.getTotalPage(), info.getTotalCount(), info.getCurPage(),
                             countPerPage, selectedIndex, pageRef);
        
        return tagTable.display(info.getDataVector(), XmlDataBuilder.buildTable(tableType));
    }	

	public static String createTable(HttpServletRequest request, String tableType,
									QueryCondition queryCondition, QueryResult queryResult,
									String pageRef, int selectedIndex){
		if (null == queryResult){
			return "";
		}
		
		// With no condition, the table shows the first page at the shared page size. For example,
		// start index 41 at 20 per page gives page (40 / 20) + 1 = 3, and 95 rows give 4 full
		// pages plus one partial page, so 5 pages.
		int startIndex = 1;
		int resultCount = countPerPage;
		if(queryCondition != null){
			startIndex = queryCondition.getStartIndex();
			resultCount = queryCondition.getResultCount();
		}
		
		int totalCount = queryResult.getTotalCount();
		
		HtmlTableList tagTable = new HtmlTableList(request);

		tagTable.setPageInfo(TableHelper.getTotalPage(totalCount, resultCount), totalCount, 
				TableHelper.getCurPage(startIndex, resultCount), resultCount, selectedIndex, pageRef);

		return tagTable.display(queryResult, XmlDataBuilder.buildTable(tableType));
    }	
	
	/**
	 * Uses the same paging set-up as the paged createTable but returns only the page navigation
	 * element, with no rows. The selected index is fixed at 0.
	 */
	public static String createPage(HttpServletRequest request, String tableType,
									QueryCondition queryCondition, QueryResult queryResult,
									String pageRef){
		if (null == queryResult){
			return "";
		}
		
		int startIndex = 1;
		int resultCount = countPerPage;
		if(queryCondition != null){
			startIndex = queryCondition.getStartIndex();
			resultCount = queryCondition.getResultCount();
		}
		
		int totalCount = queryResult.getTotalCount();
		
		HtmlTableList tagTable = new HtmlTableList(request);

		tagTable.setPageInfo(TableHelper.getTotalPage(totalCount, resultCount), totalCount, 
				TableHelper.getCurPage(startIndex, resultCount), resultCount, 0, pageRef);

		HtmlElement pe = tagTable.createPageElement(XmlDataBuilder.buildTable(tableType));
		
		return pe.display();
    }	
	
	public static String createTable(HttpServletRequest request, String tableType,
									 QueryCondition queryCondition, QueryResult queryResult, String pageRef){
        // Delegates with a selected index of -1 when the caller gives none.
        return createTable(request, tableType, queryCondition, queryResult, pageRef, -1);
    }		

	public static String createTable(HttpServletRequest request, String tableType, List objectList){
		HtmlTableList tagTable = new HtmlTableList(request);
		// A null list leaves the total count unset, but the list is still passed to display.
		if (null != objectList) tagTable.setTotalCount(objectList.size());
		return tagTable.display(objectList, XmlDataBuilder.buildTable(tableType));
    }

	public static String createTable(HttpServletRequest request, String tableType, Set objectSet){
		HtmlTableList tagTable = new HtmlTableList(request);
		if (null != objectSet) tagTable.setTotalCount(objectSet.size());
		return tagTable.display(objectSet, XmlDataBuilder.buildTable(tableType));
    }

	public static String createTable(HttpServletRequest request,
	                                 String tableType, Object obj){
        // Renders one object as a text table, with no paging.
        HtmlTableText h = new HtmlTableText(request);
        
        return h.display(obj, XmlDataBuilder.buildTable(tableType));		
	}
	
	public static String createTable(HttpServletRequest request,
									 String tableType, Object obj,
									 String tableNewType, Object newObj){
        // Renders obj and newObj together, and each one is laid out by its own table type.
        HtmlTableTextCompare h = new HtmlTableTextCompare(request);
        
        return h.display(obj, XmlDataBuilder.buildTable(tableType), newObj, XmlDataBuilder.buildTable(tableNewType));
	}	
	
	public static String createTable(HttpServletRequest request,
	                                 String[] tableType, Object[] obj){
        // Builds the layouts from the whole tableType array and passes them, with the object
        // array, to a single multi-table display.
        HtmlMultiTableText h = new HtmlMultiTableText(request);
       
        return h.display(obj, XmlDataBuilder.buildTable(tableType));
	}	
}

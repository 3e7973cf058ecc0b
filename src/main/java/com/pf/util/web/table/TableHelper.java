/*
 * Converts between row counts, 1-based start indexes and 1-based page numbers. The overloads
 * without a page size use GeneralTableBuilder.countPerPage.
 */
package com.pf.util.web.table;

public class TableHelper {

    public static int getTotalPage(int totalCount){
    	return getTotalPage(totalCount, GeneralTableBuilder.countPerPage);
    }
    
    public static int getTotalPage(int totalCount, int countPerPage){
    	if (countPerPage <= 0) {
    		return 1;
    	}
    	
        // Ceiling division with a minimum of one page, so 25 rows at 10 per page give 3, and 0
        // rows give 1.
        int totalPage = 1;
        if (totalCount > 0){
            if (totalCount % countPerPage == 0){
                totalPage = totalCount  / countPerPage;
            } else{
                totalPage = totalCount  / countPerPage + 1;
            }
        }
        
        return totalPage;
    }
    
    public static int getStartIndex(int curPage){
    	return getStartIndex(curPage, GeneralTableBuilder.countPerPage);
    }
    
    public static int getStartIndex(int curPage, int countPerPage){
        // Pages below 1 count as page 1, so page 3 at 10 per page starts at row 21.
        if (curPage <= 0) {
        	curPage = 1;
        }
        
        return (curPage - 1) * countPerPage + 1;
    }
    
    public static int getCurPage(int startIndex){
    	return getCurPage(startIndex, GeneralTableBuilder.countPerPage);
    }
    
    public static int getCurPage(int startIndex, int countPerPage){
        if (startIndex <= 0) {
        	startIndex = 1;
        }
        
        if (countPerPage <= 0) {
        	return 1;
        }
        
        // This inverts getStartIndex, so start 21 at 10 per page gives (20 / 10) + 1 = 3.
        return (startIndex - 1) / countPerPage + 1;
    }       
    
}

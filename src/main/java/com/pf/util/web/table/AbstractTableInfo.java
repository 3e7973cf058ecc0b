/*
 * Base class for TableInfo implementations that holds paging state. A subclass records the row
 * count through setTotalCount, which also derives the page count. The start index and page size
 * come from TableHelper and the shared GeneralTableBuilder.countPerPage.
 */
package com.pf.util.web.table;

public abstract class AbstractTableInfo implements TableInfo {
	
	protected int totalPage = 0;
	
	protected int totalCount = 0;
	
    protected int curPage = 1;
    
    public int getCurPage(){
    	
    	return curPage;
    }
    
    public void setCurPage(int value){
    	
        curPage = value;
    }
    
    public int getTotalPage(){
    	
    	return totalPage;
    }	    
    
    public int getTotalCount(){

    	return totalCount;
    }

    protected void setTotalCount(int totalCount){
    	
    	this.totalCount = totalCount;

        // A negative count is stored as 0, and the page count then comes out as 1.
        if (this.totalCount < 0){
        	
        	this.totalCount = 0;
        }
        
        this.totalPage = TableHelper.getTotalPage(totalCount);
    }
    
    public int getStartIndex(){

    	return TableHelper.getStartIndex(curPage);
    }
    
    public int getResultCount(){

    	return GeneralTableBuilder.countPerPage;
    }   
}

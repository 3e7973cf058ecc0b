/*
 * Holds string keys for table and pager text: the current page and its heading, first, previous,
 * next, last, total, jump, and page with its heading. It also holds keys for the no-result notice
 * and an "all" label. They are plain public constants shared by the table code.
 */
package com.pf.util.web.table;

public class TableConstant 
{
    public static final String RES_TABLE_PAGE_CURR = "msg.table.page.curr";
    
    public static final String RES_TABLE_PAGE_CURR_HEAD = "msg.table.page.curr.head";
    
    public static final String RES_TABLE_PAGE_FIRST = "msg.table.page.first";
    
    public static final String RES_TABLE_PAGE_PREV = "msg.table.page.prev";
    
    public static final String RES_TABLE_PAGE_NEXT = "msg.table.page.next";
    
    public static final String RES_TABLE_PAGE_LAST = "msg.table.page.last";
    
    public static final String RES_TABLE_PAGE_TOTAL = "msg.table.page.total";
    
    public static final String RES_TABLE_PAGE_JUMP = "msg.table.page.jump";
    
    public static final String RES_TABLE_PAGE_PAGE = "msg.table.page.page";
    
    public static final String RES_TABLE_PAGE_PAGE_HEAD = "msg.table.page.page.head";
    
    public static final String RES_TABLE_NO_RESULT = "msg.table.nomoreresult";
    
    public static final String RES_ALL = "common.all";
}

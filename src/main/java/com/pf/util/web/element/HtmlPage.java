/*
 * Holds the paging state a pager renders: curPage starts at 1, totalPage and totalCount start at
 * 0, and pageRef starts empty. The getters and setters are plain, and nothing checks that curPage
 * lies within totalPage or that the totals agree.
 */
package com.pf.util.web.element;

import javax.servlet.http.HttpServletRequest;

/**
 * The pager element of a list table; its page decorators read the paging state below.
 */
public class HtmlPage extends HtmlElement {

    private int curPage = 1;

    private int totalPage = 0;

    private int totalCount = 0;

    private String pageRef = "";

    public HtmlPage(HttpServletRequest request) {
        super(request);
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getPageRef() {
        return pageRef;
    }

    public void setPageRef(String pageRef) {
        this.pageRef = pageRef;
    }
}

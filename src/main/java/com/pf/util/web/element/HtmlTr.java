/*
 * Table row element that records a row index and reports whether its first ColorTrDecorator asks
 * for the row colour to replace the cells' colours.
 */
package com.pf.util.web.element;

import com.pf.util.web.decorator.ColorTrDecorator;
import com.pf.util.web.decorator.HtmlDecorator;

import javax.servlet.http.HttpServletRequest;

/**
 * 记录HtmlTable对象中用的<TR>
 */

public class HtmlTr extends HtmlElement {
	
	public HtmlTr(HttpServletRequest request){
		super(request);
	}
	
	public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    /**
     * 首个ColorTrDecorator是否要求由tr的颜色覆盖td
     * @return boolean
     */
    public boolean isCoverTd() {
        // Scans the value decorators in order and returns the flag of the first ColorTrDecorator
        // found. If none is present, the result is false.
        for (int j=0; j<this._valueDecorators.length; j++) {
            HtmlDecorator htmlDecorator = this._valueDecorators[j];
            if (htmlDecorator instanceof ColorTrDecorator) {
               return ((ColorTrDecorator)htmlDecorator).isCoverTd();
            }
        }

        return false;
    }

    //fields
    private int curIndex = 0;

}

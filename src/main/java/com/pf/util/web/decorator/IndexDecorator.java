/*
 * Renders a row's 1-based position across all pages, or an empty string when the element has no
 * view info.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

public class IndexDecorator extends FieldDecorator implements Shareable {

  public String decorate(HtmlElement element) {
    String value = "";
    HtmlElement.ViewInfo viewInfo = element.getViewInfo();
    if(null!=viewInfo){
    	// For example, index 2 on page 3 with 10 rows per page gives 2+1+20 = 23.
    	value = String.valueOf(viewInfo.getCurIndex()+1+(viewInfo.getCurPage()-1)*viewInfo.getCountPerPage());
    }
    return value;
  }
}

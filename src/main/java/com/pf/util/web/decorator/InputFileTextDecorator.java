/*
 * Renders a file input named after the element's field, with the element's value HTML-escaped. It
 * also adds optional size, maxlength, readonly, disabled, click-script, style-class and onBlur
 * attributes, and each of the first five appears only when its field is non-null.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;

/**
 * 输出文件上传输入框的解释器
 */
public class InputFileTextDecorator extends InputDecorator {

  public String decorate(HtmlElement element) {
	String sizeString = size==null?"":(new StringBuffer().append(" size=\"").append(size).append("\"").toString());
    // Any non-null readonly value, including "false", adds the attribute; the stricter "true" test
    // in isReadonly plays no part here.
    String readonlyString = readonly == null ? "" : (" readonly ");
    String maxlengthString = maxlength == null ? "" : (new StringBuffer().append(" maxlength=\"").append(maxlength).append("\"").toString());
    // The disabled setting is written into the attribute as its value.
    String disabledString = disabled == null ? "" : (new StringBuffer().append("disabled= \"").append(disabled).append("\"").toString());
    // The onmouseover setting is emitted as an onClick handler with the prefix javascript:.
    String onmouseoverString = onmouseover == null ? "" : (new StringBuffer().append(" onClick=\"javascript:").append(onmouseover).append("\" ").toString());
    String htmlOnBlur = getHtmlOnBlur();
    String val = null==element.getPureValue()?"":WebUtil.toHtml(element.getPureValue().toString());
    // Zero values are shown unless zero is exactly "false"; for example, with zero "false", a
    // value of 0 renders as value="".
    if(!isZero() && "0".equals(val)){
        val = "";
    }
    return new StringBuffer()
    			.append("<input type=\"file\" name=\"")
    			.append(element.getField())
    			.append("\" value=\"")
    			.append(val).append("\"")
    			.append(sizeString)
                .append(onmouseoverString)
                .append(maxlengthString)
                .append(readonlyString)
                .append(disabledString)
                .append(getStyleclassString())
                .append(htmlOnBlur)
                .append(">")
    			.toString();
  }

  public String getSize() {
	return size;
  }

  public void setSize (String size) {
	this.size = size;
  }
  
  public String getMaxlength() {
		return maxlength;
  }

  public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
  }

  public String getReadonly() {
	return readonly;
  }

  public boolean isReadonly() {
	return "true".equals(readonly);
  }
  public void setReadonly (String readonly) {
	this.readonly = readonly;
  }
  public String getDisabled() {
	return disabled;
  }

  public void setDisabled(String disabled) {
	this.disabled = disabled;
  }
  public String getOnmouseover() {
		return onmouseover;
  }

  public void setOnmouseover(String onmouseover) {
		this.onmouseover = onmouseover;
  }
    public String getZero() {
        return zero;
    }
    public boolean isZero() {
        // Null and every value except "false" count as true.
        return !"false".equals(zero);
    }
    public void setZero(String zero) {
        this.zero = zero;
    }
    private String size;
  private String readonly;
  private String disabled;
  private String maxlength;
  private String onmouseover;
  private String zero;
}

/*
 * Builds an HTML table of checkboxes, one per item of the collection held in the element's
 * allField, with row items to each table row. An item is checked when its checkValueName property,
 * as text, matches that of any item in the checkedField collection, and its label comes from
 * checkLabelName. Both decorate methods build the same table from the element alone.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.NumberUtil;
import com.pf.util.type.ObjectUtil;
import com.pf.util.type.StringUtil;
import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;

import java.util.Collection;
import java.util.Iterator;

public class AutoCheckboxDecorator extends FieldDecorator {

	public String decorate(HtmlElement element) {
		return getHtmlString(element);
	}

	/**
	 * The decorated text from earlier decorators is dropped.
	 */
	public String decorate(HtmlElement element, String decorated) {
		return getHtmlString(element);
	}

	private String getHtmlString(HtmlElement element) {
		StringBuffer sb = new StringBuffer("<table>");
		// Each of these fields must hold a Collection or null; anything else fails the cast.
		Collection allDataTypeCollection = (Collection) element.getPurevalueOfAnother(getAllField());
		Collection checkedDataTypeCollection = (Collection) element.getPurevalueOfAnother(getCheckedField());
		String onclickname=StringUtil.toEmptySafe(getOnclick(),"");
		// Every box takes the element's field as its name, and the onclick handler receives that
		// name as its one argument, as in javascript:f('types');
		String checkboxname=element.getField();
		appendAllDataTypeHtml(sb, allDataTypeCollection, checkedDataTypeCollection, checkboxname, onclickname);
		sb.append("</table>");
		return sb.toString();
	}

	private void appendAllDataTypeHtml(StringBuffer sb, Collection allDataTypeCollection, Collection checkedDataTypeCollection, String checkboxname, String onclickname) {
		// With no item collection the result is an empty <table></table>.
		if (allDataTypeCollection != null) {
			int i = 0;
			// The row setting gives the number of items per table row and falls back to 1. With 3
			// per row and 7 items, rows open at i 0, 3 and 6 and close after i 2 and 5; the loop
			// ends with i at 7, and 7 % 3 = 1, so the partial row is closed after the loop.
			int rowNumber = NumberUtil.toInt(getRow(), 1);
			sb.append("<tr><td></td></tr>");
			for (Iterator it = allDataTypeCollection.iterator(); it.hasNext(); i++) {
				Object allType = it.next();

				Object allValue = ObjectUtil.getProperty(allType, getCheckValueName());
				Object allLabel = ObjectUtil.getProperty(allType, getCheckLabelName());

				String checkedHtml = "";
				if (checkedDataTypeCollection != null) {
					for (Iterator it2 = checkedDataTypeCollection.iterator(); it2.hasNext();) {
						Object chkType = it2.next();
						Object chkValue = ObjectUtil.getProperty(chkType, getCheckValueName());
						// Both sides go through String.valueOf, so Integer 3 matches "3"; the
						// first match ends the inner loop.
						if (StringUtil.equals(String.valueOf(chkValue), String.valueOf(allValue))) {
							checkedHtml = " checked";
							break;
						}
					}
				}
				if (i == 0 || i % rowNumber == 0) {
					sb.append("<tr align=\"left\">");
				}
				sb.append("<td align=\"left\">");
				sb.append("<input type=\"checkbox\"").append(" name=\"").append(checkboxname).append("\"").append(" value=\"").append(WebUtil.toHtml(String.valueOf(allValue))).append("\"").append(" onclick=\"").append("javascript:").append(onclickname).append("('").append(checkboxname).append("');\"").append(checkedHtml);
				if(isDisable()){
					sb.append(" disabled=true");
				}
				sb.append(">");
				String label = allLabel.toString();
				sb.append("&nbsp;").append(WebUtil.toHtml(label));
				sb.append("&nbsp;&nbsp;&nbsp;&nbsp;");
				sb.append("</td>");
				// Each full row is followed by an empty spacer row, like the one written before
				// the first row.
				if (i % rowNumber + 1 == rowNumber) {
					sb.append("</tr>");
					sb.append("<tr><td></td></tr>");
				}
			}
			// A partial last row is closed as well.
			if (i % rowNumber != 0) {
				sb.append("</tr>");
			}
		}
	}


	private String allField;
	private String checkedField;
	private String checkValueName;
	private String checkLabelName;
	public String getAllField() {
		return allField;
	}
	public void setAllField(String allField) {
		this.allField = allField;
	}
	public String getCheckedField() {
		return checkedField;
	}
	public void setCheckedField(String checkedField) {
		this.checkedField = checkedField;
	}
	public String getCheckValueName() {
		return checkValueName;
	}
	public void setCheckValueName(String checkValueName) {
		this.checkValueName = checkValueName;
	}
	public String getCheckLabelName() {
		return checkLabelName;
	}
	public void setCheckLabelName(String checkLabelName) {
		this.checkLabelName = checkLabelName;
	}

	public boolean isDisable() {
		// Only the exact lowercase "true" disables the boxes.
		return StringUtil.equals(getDisable(),"true");
	}
	public String getDisable() {
		return disable;
	}
	public void setDisable(String disable) {
		this.disable = disable;
	}
	public String getRow() {
		return row;
	}
	public void setRow(String row) {
		this.row = row;
	}
	
	private String disable="false";
	private String row="1";
}

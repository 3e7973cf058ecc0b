/*
 * Inserts a summary row before the first row of each new group and again after the last record,
 * where a group ends when the value of one or both key fields changes. Every sub-decorator must be
 * a CountableDecorator: each row is counted into them, their totals are rendered in the summary
 * row, and they are reset when the group changes. The last seen key values are kept per table id
 * in HtmlDecoratorHelper's table data, under this class name plus the key field name, so the rows
 * of a table must be decorated in order.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlDecoratorHelper;
import com.pf.util.web.element.HtmlElement;

/**
 * 一个计数解释器，为以某字段的值分组做行计数
 * 
 */
public class CountTrDecorator extends ObjectHtmlDecorator {

	/**
	 * On a group change the previous group's summary is rendered before the reset, and only then
	 * is the current row counted, so the new group's totals start with this row.
	 */
	public String decorate(HtmlElement element) {
		String countRow = "";
		if(isKeyChanged(element)){
			countRow = getCountTr(element);
			resetAll(element);
		}
		countAll(element);
		return countRow;
	}

	/**
	 * On the last record the summary is rendered a second time after the row's own content, and
	 * this time it includes that row's count.
	 */
	public String decorate(HtmlElement element, String decorated) {
		return new StringBuffer()
			.append(decorate(element))
			.append(decorated)
			.append(isLastRecord(element)?getCountTr(element):"")
			.toString();
	}
	private void countAll(HtmlElement element){
		// With no sub-decorators there is nothing to count; the loop casts each sub-decorator to
		// CountableDecorator.
		if(null==subDecorators || subDecorators.size()<=0){
			return;
		}
		int n = subDecorators.size();
		for (int i = 0; i < n; i++) {
			((CountableDecorator)subDecorators.elementAt(i)).count(element);
		}
	}
	private void resetAll(HtmlElement element){
		if(null==subDecorators || subDecorators.size()<=0){
			return;
		}
		int n = subDecorators.size();
		for (int i = 0; i < n; i++) {
			((CountableDecorator)subDecorators.elementAt(i)).reset(element);
		}
	}
	/**
	 * The single cell spans the view's column count so that the summary stretches across the whole
	 * table.
	 */
	private String getCountTr(HtmlElement element){
		return new StringBuffer()
			.append("<tr bgcolor=\"").append(bgcolor)
			.append("\">")
			.append("<td align=\"").append(align)
			.append("\" colspan=\"").append(element.getViewInfo().getColumn()).append("\">")
			.append(HtmlDecoratorHelper.decorate(subDecorators, element))
			.append("</td>")
			.append("</tr>")
			.toString();
	}
	private boolean isKeyChanged(HtmlElement element){
		HtmlElement.ViewInfo viewInfo = element.getViewInfo();
		int tableId = viewInfo.getTableId();
//		数据表处理对象的的键key1，key2没有定义，则认为第一调记录为一个分组
		if(null==key1 && null==key2){
			return false;
		}
		// A null result means no row of this table has been recorded yet.
		Object keyValue1 = HtmlDecoratorHelper.getTableData(getClass().getName()+key1, tableId);
		// The first row only records the keys and is never treated as a change.
		if(null==keyValue1){
			HtmlDecoratorHelper.putTableData(getClass().getName()+key1, tableId, element.getPurevalueOfAnother(key1));
			if(null!=key2) HtmlDecoratorHelper.putTableData(getClass().getName()+key2, tableId, element.getPurevalueOfAnother(key2));
			return false;
		}else if(!element.getPurevalueOfAnother(key1).equals(keyValue1)){
			HtmlDecoratorHelper.putTableData(getClass().getName()+key1, tableId, element.getPurevalueOfAnother(key1));
			if(null!=key2) HtmlDecoratorHelper.putTableData(getClass().getName()+key2, tableId, element.getPurevalueOfAnother(key2));
			return true;
		}else if(null!=key2){
			Object keyValue2 = HtmlDecoratorHelper.getTableData(getClass().getName()+key2, tableId);
			if(!element.getPurevalueOfAnother(key2).equals(keyValue2)){
				HtmlDecoratorHelper.putTableData(getClass().getName()+key2, tableId, element.getPurevalueOfAnother(key2));
				return true;
			}
		}
		return false;
	}
	private boolean isLastRecord(HtmlElement element){
		HtmlElement.ViewInfo viewInfo = element.getViewInfo();
		// Converts the page-relative index to an absolute position; for example, 10 rows per page,
		// page 3 and index 4 give 10*2+4+1 = 25, which is the last record when the total count is
		// 25.
		return viewInfo.getCountPerPage() * (viewInfo.getCurPage()-1) + viewInfo.getCurIndex() + 1 == viewInfo.getTotalCount();
	}
	public String getKey1() {
		return key1;
	}
	public void setKey1(String key1) {
		this.key1 = key1;
	}
	public String getKey2() {
		return key2;
	}
	public void setKey2(String key2) {
		this.key2 = key2;
	}
	public String getBgcolor() {
		return bgcolor;
	}
	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	private String key1,key2;
	private String bgcolor="white";
	private String align = "right";
}

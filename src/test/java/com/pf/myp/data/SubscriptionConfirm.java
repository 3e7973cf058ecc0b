/*
 * A plain Entity bean with three properties, code, count and note, each with a getter and setter
 * and no further logic.
 */
package com.pf.myp.data;

import com.pf.util.web.entity.Entity;

/**
 * A caller's data class of the name PlainParserImpl maps the type SubsConfFileIn to.
 */
public class SubscriptionConfirm extends Entity {
	private String code;
	private int count;
	private String note;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
}

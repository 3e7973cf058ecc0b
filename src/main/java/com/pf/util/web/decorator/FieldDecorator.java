package com.pf.util.web.decorator;

/**
 * Base for field decorators that carry an optional onclick script, null when unset.
 */
public abstract class FieldDecorator extends ObjectHtmlDecorator {

	public String getOnclick () {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	/** The onclick script ending with a semicolon, so that another statement can follow it. */
	protected String getOnclickStatement() {
		return onclick.trim().endsWith(";") ? onclick : onclick + ";";
	}

	private String onclick = null;
}

/*
 * Holds optional minimum and maximum limits for the range-checking script decorators. The limits
 * are kept as strings so they can be written verbatim into the generated script.
 */
package com.pf.util.web.decorator;

/**
 * 机能：Maximum & Minimum limit.
 */
public abstract class ScriptMaxMinDecorator extends ScriptDecorator {
	/** 最小值 */
	private String minvalue;

	/** 最大值 */
	private String maxvalue;

	public String getMinvalue() {
		return minvalue;
	}

	/**
	 * Throws NumberFormatException when minvalue is null or not an integer; the same applies to
	 * the other parse methods.
	 */
	public int getMinValueAsInteger() {
		return Integer.parseInt(minvalue);
	}

	public long getMinValueAsLong() {
		return Long.parseLong(minvalue);
	}

	public void setMinvalue(String minvalue) {
		this.minvalue = minvalue;
	}

	public String getMaxvalue() {
		return maxvalue;
	}

	public int getMaxValueAsInteger() {
		return Integer.parseInt(maxvalue);
	}

	public long getMaxValueAsLong() {
		return Long.parseLong(maxvalue);
	}

	public void setMaxvalue(String maxvalue) {
		this.maxvalue = maxvalue;
	}
}

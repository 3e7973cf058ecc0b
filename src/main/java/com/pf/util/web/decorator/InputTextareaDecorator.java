/*
 * Builds a textarea named after the element's field, holding the element's value escaped as HTML.
 * Optional settings add cols, maxlength, onkeydown and readonly attributes; rows is always
 * written.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;

public class InputTextareaDecorator extends InputDecorator
{
	private String cols;

	private String rows;

	private String readonly = "false";

	private String onkeydown;

	private String maxlength;

	public String decorate(HtmlElement element)
	{
		String colsString = (cols == null) ? "" : new StringBuffer().append(" cols=\"").append(cols).append("\" ")
				.toString();

		// An unset rows defaults to 3, unlike cols, which is left out when unset.
		String rowsString = (rows == null) ? " rows=\"3\" " : new StringBuffer().append(" rows=\"").append(rows).append(
				"\" ").toString();

		String onkeydownString = (this.onkeydown == null) ? "" : new StringBuffer().append(" onkeydown=\"javascript:")
				.append(this.onkeydown).append("\" ").toString();
		String maxlengthString = (this.maxlength == null) ? "" : new StringBuffer().append(" maxlength=\"").append(
				this.maxlength).append("\"").toString();
		String readonlyString = "";
		// Readonly defaults to "false" and is applied only for the exact text "true".
		if (this.isReadonly())
		{
			readonlyString = " readonly";
		}

		// The content goes between the tags rather than into a value attribute. It is escaped with
		// WebUtil.escapeHtml so markup in the data shows as text, and a null value gives an empty
		// area.
		return new StringBuffer().append("<textarea name=\"").append(element.getField()).append("\"").append(colsString)
				.append(maxlengthString).append(rowsString).append(onkeydownString).append(this.getStyleclassString())
				.append(readonlyString).append(">").append(
						(element.getPureValue() == null) ? "" : WebUtil.escapeHtml(element.getPureValue().toString())).append("</textarea>")
				.toString();
	}

	public String getCols()
	{
		return cols;
	}

	public void setCols(String cols)
	{
		this.cols = cols;
	}

	public String getRows()
	{
		return rows;
	}

	public void setRows(String rows)
	{
		this.rows = rows;
	}

	public boolean isReadonly()
	{
		return "true".equals(this.readonly);
	}

	public String getReadonly()
	{
		return readonly;
	}

	public void setReadonly(String readonly)
	{
		this.readonly = readonly;
	}

	public String getOnkeydown()
	{
		return onkeydown;
	}

	public void setOnkeydown(String onkeydown)
	{
		this.onkeydown = onkeydown;
	}

	public String getMaxlength()
	{
		return maxlength;
	}

	public void setMaxlength(String maxlength)
	{
		this.maxlength = maxlength;
	}
}

/*
 * Base class holding the settings the CSV reader and writer share. The separator defaults to a
 * comma and the encoding to FileDefination.ENCODING_CONTENT_DEFAULT, and each instance gets a
 * logger named after its runtime class.
 */
package com.pf.util.csv;

import com.pf.util.filexchg.FileDefination;
import com.pf.util.logger.LoggerUtil;

import org.apache.log4j.Logger;

/**
 * Settings shared by CsvWriter and CsvReader: separator, file encoding and logger.
 */
public class CsvFile
{
	protected char separator = ',';

	/**
	 * No setter exists for this; subclasses change it through the protected field.
	 */
	protected String encoding = FileDefination.ENCODING_CONTENT_DEFAULT;

	/**
	 * Made from getClass(), so a subclass logs under its own name; CsvReader replaces it with the
	 * logger it is given.
	 */
	protected Logger logger = LoggerUtil.getLogger(getClass());

	public String toString()
	{
		return getClass().getName() + "[ separator='" + separator + "', encoding='" + encoding + "' ]";
	}

	public CsvFile()
	{
	}

	public char getSeparator()
	{
		return separator;
	}

	public void setSeparator(char separator)
	{
		this.separator = separator;
	}

	public String getEncoding()
	{
		return encoding;
	}

	public Logger getLogger()
	{
		return logger;
	}
}

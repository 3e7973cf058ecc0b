/*
 * Turns an array of already separate text lines into a Vector of String[] rows. Settings are made
 * through setters before parse, and setItems must come first because items starts as null. Each
 * line is scanned one char at a time by a small state machine that tracks whether the scan is
 * inside an enclosed cell.
 */
package com.pf.util.csv;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Splits CSV lines into cells. Inside the enclosing char a separator is plain data and a doubled
 * enclosing char is one char, as CsvWriter.parseLine writes them.
 */
public class CsvReader extends CsvFile
{
	private String[] items = null;

	private boolean useHeaders = false;

	private char enclosedBy = '"';

	private boolean enclosedByEffective = true;

	private boolean csvConcatAdjoiningSeperator = false;

	/**
	 * The given logger replaces the one CsvFile created for this class.
	 */
	public CsvReader(Logger logger)
	{
		this.logger = logger;
	}

	public void setItems(String[] items)
	{
		this.items = items;
	}

	public void setUseHeaders(boolean useHeaders)
	{
		this.useHeaders = useHeaders;
	}

	public void setEnclosedBy(char enclosedBy)
	{
		this.enclosedBy = enclosedBy;
	}

	/**
	 * When false the enclosing char is read as plain data.
	 */
	public void setEnclosedByEffective(boolean enclosedByEffective)
	{
		this.enclosedByEffective = enclosedByEffective;
	}

	/**
	 * When true a run of separators counts as one separator.
	 */
	public void setCsvConcatAdjoiningSeperator(boolean csvConcatAdjoiningSeperator)
	{
		this.csvConcatAdjoiningSeperator = csvConcatAdjoiningSeperator;
	}

	/**
	 * One String[] per line of items; the first line is skipped when headers are used.
	 */
	public Vector parse()
	{
		Vector rows = new Vector();
		// With headers on, the row count is items.length minus one; an empty items array gives an
		// empty Vector either way.
		for (int i = useHeaders ? 1 : 0; i < items.length; i++)
		{
			rows.add(parseLine(items[i]));
		}
		return rows;
	}

	private String[] parseLine(String line)
	{
		List cells = new ArrayList();
		StringBuffer cell = new StringBuffer();
		boolean enclosed = false;
		for (int i = 0, length = line.length(); i < length; i++)
		{
			char c = line.charAt(i);
			// An enclosing char only toggles the enclosed state and is copied into the cell only
			// as the second of a doubled pair: the line "a""b" (with its outer quotes) gives the
			// single cell a"b. A quote in the middle of a cell toggles too, so ab"c,d"e gives one
			// cell abc,de.
			if (enclosedByEffective && c == enclosedBy)
			{
				if (enclosed && i + 1 < length && line.charAt(i + 1) == enclosedBy)
				{
					cell.append(c);
					i++;
				} else
				{
					enclosed = !enclosed;
				}
			} else if (!enclosed && c == separator)
			{
				// With merging on, a separator right after another is skipped, so a,,b gives [a,
				// b] instead of [a, , b]; a leading separator still produces an empty first cell.
				if (csvConcatAdjoiningSeperator && i > 0 && line.charAt(i - 1) == separator)
				{
					continue;
				}
				cells.add(cell.toString());
				cell = new StringBuffer();
			} else
			{
				cell.append(c);
			}
		}
		// The last cell is added after the loop, so a line always gives at least one cell: ""
		// gives one empty cell and "a," gives [a, ""]. An enclosure never closed simply runs to
		// the end of the line.
		cells.add(cell.toString());
		return (String[]) cells.toArray(new String[cells.size()]);
	}
}

/*
 * Builds a CsvReader set from an ItemEntries: header use, separator, enclosing character, whether
 * enclosing applies, and whether adjoining separators are concatenated.
 */
package com.pf.util.filexchg;

import com.pf.util.csv.CsvReader;

import org.apache.log4j.Logger;

public class FilexchgUtil
{
	public static CsvReader newCsvReader(ItemEntries entries, Logger logger)
	{
		CsvReader cr = new CsvReader(logger);
		cr.setUseHeaders(entries.isUseHead());
		cr.setSeparator(entries.getCsvSeperator());
		cr.setEnclosedBy(entries.getEnclosedBy());

		cr.setEnclosedByEffective(entries.isEnclosedByEffective());
		cr.setCsvConcatAdjoiningSeperator(entries.isCsvConcatAdjoiningSeperator());

		return	cr;
	}
}

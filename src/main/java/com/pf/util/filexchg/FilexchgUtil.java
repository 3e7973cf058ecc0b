package com.pf.util.filexchg;

import com.pf.util.csv.CsvReader;

import org.apache.log4j.Logger;

public class FilexchgUtil
{
	/**
	 * Copies only separator, quoting, header and adjoining-separator settings. Trim, tail and
	 * items are not applied here.
	 */
	public static CsvReader newCsvReader(ItemEntries ht, Logger logger)
	{
		CsvReader cr = new CsvReader(logger);
		cr.setUseHeaders(ht.isUseHead());
		cr.setSeparator(ht.getCsvSeperator());
		cr.setEnclosedBy(ht.getEnclosedBy());

		cr.setEnclosedByEffective(ht.isEnclosedByEffective());
		cr.setCsvConcatAdjoiningSeperator(ht.isCsvConcatAdjoiningSeperator());

		return	cr;
	}
}

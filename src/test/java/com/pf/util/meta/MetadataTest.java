/*
 * Checks that Metadata.toNameName turns a metadata name into its display text and gives an empty
 * string for an unknown name or a null index.
 */
package com.pf.util.meta;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MetadataTest {

	@Test
	public void nameNameIsTheTextOfTheMetadataName() {
		assertEquals("Data type", Metadata.toNameName(Metadata.NAME_data_type));
		assertEquals("Month", Metadata.toNameName(Metadata.NAME_time_yyyyMM));
		// The cast picks the overload that takes an Integer; passing null there gives empty text.
		assertEquals("", Metadata.toNameName(Metadata.NAME_data_type, (Integer) null));
		assertEquals("", Metadata.toNameName("no_such_name"));
	}
}

/*
 * Parses named files into a List, and writes a Vector of contents to a file.
 */
package com.pf.util.filexchg;

import java.util.List;
import java.util.Vector;

public interface FileParser
{
	public List parse(String[] fileNames);
	public void write(String fileName, Vector contents);
}

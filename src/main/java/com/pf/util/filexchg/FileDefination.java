/*
 * Encoding constants: ISO-8859-1 for file names, and a content default read from the system
 * encoding when the class loads.
 */
package com.pf.util.filexchg;

import com.pf.util.type.EncodingUtil;

public class FileDefination
{
    public static final String ENCODING_FILENAME_INTERNAL = "ISO-8859-1";
    //default encoding for content
    public static final String ENCODING_CONTENT_DEFAULT = EncodingUtil.getSystemEncoding();
}

/*
 * Holds string codes that name the parser file types, a default target name, and integer content
 * type codes, with toParserTypeSet listing the file types for iteration.
 */
package com.pf.util.task;

/**
 * Parser type
 * 
 * ParserType
 */
public class ParserType {

	public static final String TARGET_DEFAULT = "default";

    // parser type
    public static final String FILETYPE_CUSTOMER_FILE_IN = "CustomerFileIn";
    public static final String FILETYPE_SP_FILE_IN = "SpFileIn";
    public static final String FILETYPE_SERVICE_FILE_IN = "ServiceFileIn";
    public static final String FILETYPE_SERVICECATALOG_FILE_IN = "ServiceCatalogFileIn";
    public static final String FILETYPE_SUBS_FILE_IN = "SubsFileIn";
    public static final String FILETYPE_SUBS_CONF_FILE_IN = "SubsConfFileIn";
    public static final String FILETYPE_CDR_FILE_IN = "CdrFileIn";
    public static final String FILETYPE_CDR_FILE_OUT = "CdrFileOut";
    public static final String FILETYPE_CANCELSERVICEUSE = "CancelServiceUse";
	public static final String FILETYPE_PACKAGEDATA_PHONE = "PackageDataPhone";
	public static final String FILETYPE_TRACK_RECORD = "TrackRecord";
	public static final String FILETYPE_MOBILEPHONE = "MobilePhone";

    /**
     * return a list of parser type
     *
     * @return String[]
     */
    public static String[] toParserTypeSet() {
        // A new array is built on each call, so a caller may change it without affecting others.
        // It holds all twelve FILETYPE codes in an order unlike the declarations, and leaves out
        // TARGET_DEFAULT.
        String[] set = {
			FILETYPE_SP_FILE_IN,
            FILETYPE_SERVICE_FILE_IN,
            FILETYPE_SUBS_FILE_IN,
            FILETYPE_SUBS_CONF_FILE_IN,
            FILETYPE_CUSTOMER_FILE_IN,
            FILETYPE_CDR_FILE_IN,
			FILETYPE_TRACK_RECORD,
            FILETYPE_SERVICECATALOG_FILE_IN,
            FILETYPE_CANCELSERVICEUSE,
			FILETYPE_MOBILEPHONE,
			FILETYPE_PACKAGEDATA_PHONE,
            FILETYPE_CDR_FILE_OUT
        };

        return set;
    }

    // content types
    public static final int CONTENTTYPE_BYPARSER = -1; // parser specified
    public static final int CONTENTTYPE_PLAIN = 0;
    public static final int CONTENTTYPE_CSV = 1;
}

/*
 * Builds labels for profiling timers by appending a dot and an id to fixed prefixes for page
 * execution and for report filling and export, and gives the profile log path under the
 * development home.
 */
package com.pf.util.profile;

import com.pf.systemUtil.ContextManager;

public class WebProfile {
	public static final String LABEL_PAGE_EXECUTE = "page.execute";
	public static final String LABEL_JASPER_FILL = "jasper.fill";
	public static final String LABEL_JASPER_EXPORT_HTML = "jasper.export.html";
	public static final String LABEL_JASPER_EXPORT_XLS = "jasper.export.xls";
	public static final String LABEL_JASPER_EXPORT_CSV = "jasper.export.csv";
	public static String getLogFile() {
		return ContextManager.DEV_HOME + "/logs/profile.log";
	}
	public static String toPageExecuteLabel(String id) {
		// The left operand is a String, so the char '.' is concatenated as text, e.g. id "x" gives
		// "page.execute.x".
		return LABEL_PAGE_EXECUTE + '.' + id;
	}
	public static String toJasperFillLabel(String reportId) {
		return LABEL_JASPER_FILL + '.' + reportId;
	}
	public static String toJasperExportHtmlLabel(String reportId) {
		return LABEL_JASPER_EXPORT_HTML + '.' + reportId;
	}
	public static String toJasperExportXlsLabel(String reportId) {
		return LABEL_JASPER_EXPORT_XLS + '.' + reportId;
	}
	public static String toJasperExportCsvLabel(String reportId) {
		return LABEL_JASPER_EXPORT_CSV + '.' + reportId;
	}
}

/*
 * Converts a map of report execution parameters to and from an XML document whose Report root
 * holds an Execute element. toReportExecuteArgumentXml has XmlUtil build the Execute children from
 * the map and serializes the document, by default in ISO-8859-1. toReportExecuteArgumentMap parses
 * such a string, refusing any DOCTYPE, and hands the root and the Execute tag name to XmlUtil to
 * fill a new map.
 */
package com.pf.util.systask;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.xml.XmlUtil;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * provide some static utility method/functions to handle the reference/constant of
 * parameters of the task related to "report" (or RPT_*)
 */
public class RptTaskConfig {
	public static final String ENCODING_INTERNAL = "ISO-8859-1";
	
	public static final String TAG_Report = "Report";
	public static final String TAG_Execute = "Execute";

	public static final String TAG_ActionGroupName = "ActionGroupName";
	public static final String TAG_TimeActionType = "TimeActionType"; 
	public static final String TAG_StartDay = "StartDay";
	public static final String TAG_EndDay = "EndDay";


	protected static Logger getLogger() {
		return theLogger;
	}
	private static Logger theLogger = LoggerUtil.getLogger(RptTaskConfig.class.getName());


	public static String toReportExecuteArgumentXml(Map paramMap) 	{
		return toReportExecuteArgumentXml(paramMap, ENCODING_INTERNAL);
	}

	public static String toReportExecuteArgumentXml(Map paramMap, String encoding) {
		String hintHead = "toReportActionArgumentXml";

		// A failure anywhere in building or serializing is logged and leaves this empty string as
		// the result, so the method returns "" rather than null or an exception.
		String xml = "";
		try {
			Element report = DocumentHelper.createElement(TAG_Report);
			Element execute = XmlUtil.createChildrenTagAsCDATA(TAG_Execute, paramMap);
			report.add(execute);

			Document doc = DocumentHelper.createDocument(report);

			xml = XmlUtil.toXml(doc, encoding);

		} catch (Exception e) {
			getLogger().error(hintHead
				+ ", create element xml failure"
				, e);
		}

		if (getLogger().isDebugEnabled()) {
			getLogger().debug(hintHead
				+ ", xml = " + xml);
		}
		return xml;
	}


	public static Map toReportExecuteArgumentMap(String xml) {
		String hintHead = "toReportExecuteArgumentMap";

		Map map = new HashMap();

		Document doc = null;
		try {
			// reject DOCTYPE declarations so no external entities are resolved
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// A null xml makes the StringReader constructor throw NullPointerException, which the
			// catch below turns into an empty map.
			doc = reader.read(new StringReader(xml));
		} catch (Exception e) {
			getLogger().error(hintHead
				+ ", parse xml xml failure"
				, e);

			// A parse failure, including a rejected DOCTYPE, returns the still-empty map before
			// the root is read, so callers get an empty map rather than null.
			return map;
		}

		XmlUtil.addChildrenTag(map, doc.getRootElement(), TAG_Execute);
		return map;
	}
}

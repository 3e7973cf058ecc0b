package com.pf.util.xml;

import com.pf.util.file.FileUtil;
import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.DefaultConfigurationSerializer;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class XmlUtil {
	/**
	 * Because toXml writes to a StringWriter, this encoding only sets the XML declaration, not the
	 * characters produced.
	 */
	public static final String ENCODING_INTERNAL = "ISO-8859-1";
	
	private static Logger getLogger()
	{
		return LoggerUtil.getLogger(XmlUtil.class);
	}

	public static String toXml(Document doc) {
		return toXml(doc, ENCODING_INTERNAL);
	}
	
	/**
	 * Returns an empty string on failure after logging it, so an empty result may mean a failed
	 * write.
	 */
	public static String toXml(Document doc, String encoding) {
		String hintHead = "toXml";
		String xml = "";
		try {
			StringWriter sw = new StringWriter();
			XMLWriter xw = new XMLWriter(sw, new OutputFormat("", false, encoding));
			xw.write(doc);
			xml = sw.toString();
		} catch (Exception e) {
			getLogger().error("toXml, write xml failure", e);
		}
		return xml;
	}
	
	/**
	 * Exceptions are logged and turned into an empty string. Use toRawXml to let them propagate.
	 */
	public static String toXml(Configuration config) {
		String hintHead = "toXml";
		
		try {
			return toRawXml(config);
		} catch (Exception e) {
			getLogger().error("toXml, write configuration to xml failure", e);
			return "";
		}
	}
	
	public static String toRawXml(Configuration config) throws Exception {
		DefaultConfigurationSerializer dcs = new DefaultConfigurationSerializer();
		ByteArrayOutputStream baos = new ByteArrayOutputStream(100);
		dcs.serialize(baos, config);
		
		return baos.toString("UTF-8");
	}
	
	/**
	 * do not add document type declaration
	 */
	public static void writeXmlToFile(String filepath, Configuration config) throws Exception {
		writeXmlToFile(filepath, config, null, null, null);
	}
	/**
	 * 将配置信息写入文件方法
	 * @param filepath 配置文件路径
	 * @param config 最新的配置信息
	 * @param docTypeStr 为null时不添加Document类型声明
	 */
	public static void writeXmlToFile(String filepath, Configuration config
			, String docTypeStr, String docTypePublicId, String docTypeSystemId) throws Exception {
		String hintHead = "writeXmlToFile";
		
		getLogger().debug(new StringBuffer().append(hintHead).append(", wirte configuration into file, filepath = ")
				.append(filepath).toString());
		
		ByteArrayOutputStream baos = null;
		try
		{
			// The whole document is serialized in memory before any file is touched, so a failure
			// here leaves the target file as it was.
			String xml = toRawXml(config);

			Document doc = DocumentHelper.parseText(xml);
			// The doctype is added only when its name is non-empty. The public and system ids are
			// passed as given.
			if( !StringUtil.empty(docTypeStr) ) {
				doc.addDocType(docTypeStr, docTypePublicId, docTypeSystemId);
			}

			baos = new ByteArrayOutputStream(100);
			OutputFormat of = new OutputFormat("    ", false);
			XMLWriter xw = new XMLWriter(baos, of);
			xw.write(doc); 
			xw.close();
		} catch (Exception e) {
			getLogger().error("writeXmlToFile, write configuration xml into byte array failure", e);
			throw e;
		}
		
		// backup config file
		String bakpath = null;
		try {
			// The current file is copied to a new temp file before it is overwritten, and the
			// temp file is deleted once the write or the restore is done. If the backup fails,
			// the method aborts before writing.
			bakpath = File.createTempFile("config", null).getAbsolutePath();
			
			FileUtil.backup(filepath, bakpath);
		} catch (IOException e) {
			getLogger().error("writeXmlToFile, backup config to temp file failure", e);
			throw e;
		}
		try {
			FileOutputStream fos = null;
			try  {
				// If opening the file fails, it is deleted, recreated and opened once more. A
				// second failure goes to the outer catch, which restores the backup.
				fos = new FileOutputStream(filepath);
			} catch( FileNotFoundException e ) {
				FileUtil.delete(filepath);
				new File(filepath).createNewFile();
				fos = new FileOutputStream(filepath);
			}
			try {
				fos.write(baos.toByteArray());
			} finally {
				fos.close();
			}

			getLogger().debug(new StringBuffer().append("writeXmlToFile, write xml to file = ")
					.append(filepath).toString());
			FileUtil.delete(bakpath);
			return;
		} catch (Exception e) {
			// Any failure while writing copies the backup back over the target before the
			// exception is rethrown.
			getLogger().error(new StringBuffer().append("writeXmlToFile, write xml to file failure, file path = ")
					.append(filepath).toString(), e);
			// restore the original config from the backup
			FileUtil.backup(bakpath, filepath);
			FileUtil.delete(bakpath);
			throw e;
		}
	}

	/**
	 *  add all elements with childTagName that belongs to parent into map object
	 *  the element name will convert to string with Element.getName(), and will be
	 *  the key in map object. Element.getText() will be the value in map object 
	 */
	public static void addChildrenTag(Map map, Element parent, String childTagName) {
		String hintHead = "addChildrenTag";
		
		// Only direct children named childTagName are read. Every element inside them becomes one
		// entry, and later names overwrite earlier ones. Example: two rows holding a=1,b=2 and a=3
		// give {a=3, b=2}.
		Iterator lineIter = parent.elementIterator(childTagName);
		while( lineIter.hasNext() ) {
			Element line = (Element)lineIter.next();
			// 取出每一行的字段
			Iterator paramIter = line.elementIterator();
			while( paramIter.hasNext() ) {
				Element param = (Element)paramIter.next();
				// 字段名
				String nameString = param.getName();
				// 字段值
				String valueString = param.getText();
				try {
					if( null != valueString ) 
						map.put(nameString, valueString);
					else {
						getLogger().warn(new StringBuffer().append(hintHead)
								.append(", object from xml is null, nameString = ")
								.append(nameString).append(", valueString = ")
								.append(valueString).toString());
					}
				} catch (Exception e) {
					getLogger().error(new StringBuffer().append(hintHead)
							.append(", create value object from xml failure, nameString = ")
							.append(nameString).append(", valueString = ")
							.append(valueString).toString(), e);
				}
			}
		}
	}

	/**
	 * add an tag to parent, parent will add one element for each entry in childrenMap, 
	 * while the entry key will be tag name and entry value will be the text as CDATA
	 * @param childrenMap key tag value Text
	 */
	public static Element createChildrenTagAsCDATA(String parentTagName, Map childrenMap) {
		String hintHead = "createChildrenTagAsCDATA";
		
		// Each key must be a String and is used as the element name. A null value gives empty
		// CDATA. An entry whose toString throws is left out entirely.
		Element parent = DocumentHelper.createElement(parentTagName);
		Iterator iter = childrenMap.entrySet().iterator();
		while( iter.hasNext() ) {
			Map.Entry entry = (Map.Entry)iter.next();
			Element child = DocumentHelper.createElement((String)entry.getKey());
			
			Object valueObject = entry.getValue();
			if( null == valueObject ) {
				getLogger().warn(new StringBuffer().append(hintHead).append(", param object is null, map entry = ")
						.append(entry).toString());
				child.add(DocumentHelper.createCDATA(""));
			} else {
				try {
					child.add(DocumentHelper.createCDATA(valueObject.toString()));
				} catch (Exception e) {
					getLogger().warn(hintHead + ", get child string failure", e);
					continue;
				}
			}
			parent.add(child);
		}
		return parent;
	}

	/**
	 * add an tag to parent, parent will add one element for each entry in childrenMap, 
	 * while the entry key will be tag name and entry value will be the text
	 * @param childrenMap key tag value Text
	 * @param defaultNullValue string used when entry value is null
	 */
	public static Element createChildrenTagAsText(String parentTagName, Map childrenMap, String defaultNullValue) {
		// Same as createChildrenTagAsCDATA but with plain text, and defaultNullValue is used for
		// null values.
		String hintHead = "createChildrenTagAsCDATA";
		
		Element parent = DocumentHelper.createElement(parentTagName);
		Iterator iter = childrenMap.entrySet().iterator();
		while( iter.hasNext() ) {
			Map.Entry entry = (Map.Entry)iter.next();
			Element child = DocumentHelper.createElement((String)entry.getKey());
			
			Object valueObject = entry.getValue();
			if( null == valueObject ) {
				getLogger().warn(new StringBuffer().append(hintHead).append(", param object is null, map entry = ")
						.append(entry).toString());
				child.add(DocumentHelper.createText(defaultNullValue));
			} else {
				try {
					child.add(DocumentHelper.createText(valueObject.toString()));
				} catch (Exception e) {
					getLogger().warn(hintHead + ", get child string failure", e);
					continue;
				}
			}
			parent.add(child);
		}
		return parent;
	}
}

/*
 * Static registry of XmlTable objects built from one or more XML config files. init sets up
 * Velocity and the context path, then rebuildConfig parses every file, records each file's
 * modification time, and builds one table per top-level element, cached under that element's name.
 * buildTable serves from this cache until any file's modification time changes, and then rebuilds
 * everything. Tables and fields follow their "extends" attribute through buildTable and
 * buildField, searching all files. All state is static and shared, so init must run before any
 * build call.
 */
package com.pf.util.web.xmldata;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.StringUtil;

import java.io.File;
import java.util.HashMap;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.DefaultConfigurationBuilder;
import org.apache.log4j.Logger;
import org.apache.velocity.app.Velocity;

/**
 * xml data build
 *
 */
public class XmlDataBuilder {
	/** velocity property: the path of resouce */
	public final static String VELOCITY_PROP_FILE_RESOURCE_LOADER_PATH = 
		"file.resource.loader.path";
	/** config file path */
	private static String[] configFilePathSet = null;
	/** parsed configuration of each config file */
	private static Configuration[] theConfigurationSet = null;
	/** last modified time of config file */
	private static long[] theConfigFileLastModifiedTimeSet;
    /**
     * Cleared on every rebuild; a key can map to null when its table failed to build, and such
     * keys are rebuilt on each lookup.
     */
    private static HashMap dataMap = new HashMap();// K=table name, V=XmlTable
	/** the context of web project */
	private static String contextPath = "";
	/** logger */
	private Logger logger = LoggerUtil.getLogger();
	/**
	 * initialize
	 * @param velocityPath
	 * @param configFilePath
	 * @param contextPath
	 */
	public static boolean init(String velocityPath,String configFilePath,String contextPath) {
		initVelocity(velocityPath);
		setContextPath(contextPath);
		boolean built = rebuildConfig(new String[]{configFilePath});
		
		// False when any file failed to parse, or when no paths were given, since an empty array
		// yields an empty configuration set.
		return built && null!=theConfigurationSet && theConfigurationSet.length>0;
	}
	/**
	 * initialize
	 * @param velocityPath
	 * @param configFilePathSet
	 * @param contextPath
	 */
	public static boolean init(
			String velocityPath,
			String[] configFilePathSet,
			String contextPath) {
		initVelocity(velocityPath);
		setContextPath(contextPath);
		boolean built = rebuildConfig(configFilePathSet);
		
		return built && null!=theConfigurationSet && theConfigurationSet.length>0;
	}
	/**
	 * initialize velocity
	 * @param velocityPath
	 */
	private static void initVelocity(String velocityPath) {
		try {
			// Reads Velocity settings from the given properties path; a failure is only logged and
			// the config files are still loaded.
			Velocity.init(velocityPath);
		} catch(Exception e) {
			LoggerUtil.getLogger().error(
				new StringBuffer().append("init velocity failure, ")
				.append("velocityPath = ").append(velocityPath).toString(),e);
		}
	}
	/** pharse avalon configuration; false when a config file could not be read */
	private synchronized static boolean rebuildConfig(String[] configFilePathSet) {
		// Holds the class lock, the same one as buildTable, so a rebuild never overlaps a lookup.
		// The lock is reentrant, so the nested buildTable calls made for "extends" do not block.
		boolean built = true;
		try {
			//clear date map
			dataMap.clear();
			//initial
			XmlDataBuilder.configFilePathSet = configFilePathSet;
			theConfigurationSet = new Configuration[configFilePathSet.length];
			theConfigFileLastModifiedTimeSet = new long[configFilePathSet.length];
			DefaultConfigurationBuilder builder = new DefaultConfigurationBuilder();
			//build the config
			int fileIndex = 0;
			for(fileIndex =0;fileIndex<configFilePathSet.length;fileIndex++) {
				String filePath = configFilePathSet[fileIndex];
				try {
					// A file that fails leaves null in its slot, which later loops skip. Its time
					// is still recorded below, so an unchanged broken file does not force a
					// rebuild on every lookup.
					theConfigurationSet[fileIndex] = builder.build(filePath);
				} catch(Exception e) {
					LoggerUtil.getLogger().error("table config, init " + filePath + " failure", e);
					built = false;
				}
				theConfigFileLastModifiedTimeSet[fileIndex] = 
					new File(filePath).lastModified();
			}
			//build the tables
			for(fileIndex =0;fileIndex<configFilePathSet.length;fileIndex++) {
				String filePath = configFilePathSet[fileIndex];
				Configuration root = theConfigurationSet[fileIndex];
				if(root==null) continue;
				Configuration[] children = root.getChildren();
				for(int childIndex = 0;childIndex<children.length;childIndex++) {
					Configuration child = children[childIndex];
					String key = child.getName();
					// rebuildTable searches files in order, so when several files define the same
					// name, the first file wins.
					XmlTable value = rebuildTable(key);
					dataMap.put(key,value);
				}
				System.out.println("table config, init " + 
						filePath + " success");
			}
		} catch(Exception e) {
			// Reached for example when the path array is null; all previously cached tables are
			// already gone by then.
			e.printStackTrace();
			return false;
		}
		return built;
	}
	/**
	 * build table data
	 * @param tableKey
	 */
	public static synchronized XmlTable buildTable(String tableKey) {
		// A cache miss builds the table and stores the result even when it is null. Parents named
		// by "extends" are built and cached on the way through getParentTable.
		XmlTable table = null;
		if(StringUtil.empty(tableKey)) return table;
		if(!isRebuildEveryTime()) {
			table = (XmlTable)dataMap.get(tableKey);
			if(null!=table) return table;
			table = rebuildTable(tableKey);
			dataMap.put(tableKey,table);
		} else {
			// After a change, the whole configuration is reparsed and the table is looked up in
			// the fresh map.
			rebuildConfig(configFilePathSet);
			return (XmlTable)dataMap.get(tableKey);
		}
		return table;
	}
	/**
	 * build table data
	 * @param tableKeys
	 */
	public static XmlTable[] buildTable(String[] tableKeys) {
		// Keeps input order; an entry is null when its table could not be built.
		if(tableKeys==null) return null;
		XmlTable[] tables = new XmlTable[tableKeys.length];
		for(int i = 0;i<tables.length;i++)
			tables[i] = buildTable(tableKeys[i]);
		return tables;
	}
	/**
	 * build table data
	 * @param tableKey
	 */
	private static XmlTable rebuildTable(String tableKey) {
		// Looks for a top-level element named tableKey in each file in turn and returns the first
		// one found. It returns null when no file has it, or when building it throws
		// XmlDataException.
		XmlTable table = null;
		if(StringUtil.empty(tableKey)) return table;
		
		for(int i=0;i<theConfigurationSet.length;i++) {
			Configuration config = theConfigurationSet[i];
			if(config==null) continue;
			Configuration tableConf = config.getChild(tableKey,false);
			if(null!=tableConf) {
				try {
					table = new XmlTable(tableConf,getParentTable(tableConf));
					return table;
				} catch(XmlDataException e) {
					System.out.println("\n\n--------"+
						"create talbe of [" + tableKey + "] error, " +
						"please check config file!");
					return table;
				}
			}
		}
		return table;
	}
	/**
	 * @param conf
	 * @return the table named by the "extends" attribute
	 */
	private static XmlTable getParentTable(Configuration conf) {
		// With no "extends" attribute the key is null, buildTable returns null, and the table gets
		// no parent.
		String parentKey = conf.getAttribute("extends",null);
		return buildTable(parentKey);
	}
	/**
	 * build field data
	 * @param fieldKey
	 * @param container
	 */
	public static XmlField buildField(String fieldKey,XmlFields container) {
		// Found the same way as tables, among top-level elements of the files, but never cached,
		// so each call builds a new XmlField. Its parent field from "extends" is built with the
		// same container.
		XmlField field = null;
		if(StringUtil.empty(fieldKey)) return field;
		for(int i=0;i<theConfigurationSet.length;i++) {
			Configuration config = theConfigurationSet[i];
			if(config==null) continue;
			Configuration fieldConf = config.getChild(fieldKey,false);
			if(null!=fieldConf) {
				try {
					field = new XmlField(fieldConf,container,getParentField(fieldConf,container));
					return field;
				} catch(XmlDataException e) {
					System.out.println("\n\n--------"+
						"create field of [" + fieldKey + "] error, " +
						"please check config file!");
					return field;
				}
			}
		}
		return field;
	}
	/**
	 * @param conf
	 * @return the field named by the "extends" attribute
	 */
	private static XmlField getParentField(Configuration conf,XmlFields container) {
		String parentKey = conf.getAttribute("extends",null);
		return buildField(parentKey,container);
	}
	/**
	 * @return whether any config file was modified since it was loaded
	 */
	private static boolean isRebuildEveryTime() {
		// Stops at the first file whose current time differs from the one recorded at the last
		// rebuild. A missing file reports 0, so deleting a file also counts as a change.
		boolean isConfigModified = false;
		for(int i = 0;i<configFilePathSet.length;i++) {
			String configFilePath = configFilePathSet[i];
			if(configFilePath==null) continue;
			long lastModified = theConfigFileLastModifiedTimeSet[i];
			isConfigModified = 
				lastModified != 
				(new File(configFilePath)).lastModified();
			if(isConfigModified) {
				LoggerUtil.getLogger().debug(XmlDataBuilder.class);
				LoggerUtil.getLogger().warn(
					"config file " + configFilePath + " is modified");
				break;
			}
		}
		return isConfigModified;
	}
	/**
	 * @return Returns the contextPath.
	 */
	public static String getContextPath() {
		return contextPath;
	}
	/**
	 * @param contextPath The contextPath to set.
	 */
	public static void setContextPath(String contextPath) {
		// Set only while still empty, so the first non-empty value wins. After init with "/app", a
		// later "/other" is ignored.
		if(StringUtil.empty(XmlDataBuilder.contextPath)) 
			XmlDataBuilder.contextPath = contextPath;
	}
	/**
	 * get image file
	 * @param imgFile
	 * @return the image path, prefixed with the context path when it starts with "/"
	 */
	public static String getImgFile(String imgFile) {
		// imgFile must not be null. With context "/app", "/img/a.gif" becomes "/app/img/a.gif",
		// while "img/a.gif" is returned unchanged.
		String imgPath = imgFile;
		String ctxPath = getContextPath();
		if(imgPath.startsWith("/") && !StringUtil.empty(ctxPath))
			imgPath = new StringBuffer().append(ctxPath).append(imgPath).toString();
		return imgPath;
	}
}

/*
 * Loads the file-parser XML into a static map from parser type to target name to ItemEntries, and
 * builds parser objects from those entries. init() clears the map, parses configFile with
 * DefaultConfigurationBuilder, records the file's modification time and fills one inner map for
 * each top-level element name through setConfig and saveConfigs. getConfig and getConfigs compare
 * the stored time with the file's and rerun init() before reading. A separate SQL define file is
 * parsed lazily into sqlConfiguration, reread when its time changes, and converted into a
 * report-type configuration on request. All state is static, and the synchronized methods lock on
 * the class.
 */
package com.pf.util.filexchg;

import com.pf.util.exception.ExceptionUtil;
import com.pf.util.logger.LoggerUtil;
import com.pf.util.systask.ReportActionConfig;
import com.pf.util.task.ParserType;
import com.pf.util.type.StringUtil;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.DefaultConfigurationBuilder;
import org.apache.log4j.Logger;

public class DefaultParserBuilder 
{
    public static final String CONFIG_FILE_DEFAULT = "../conf/file-parser.xml";
    public static final String SQL_FILE_DEFAULT = "../conf/sql-define.xml";
    /**
     * Read on every init() and modification check, so assigning a new path makes the next
     * getConfig compare and load that file.
     */
    public static String configFile = CONFIG_FILE_DEFAULT;
    /**
     * Stays 0 until a parse succeeds; File.lastModified also gives 0 for a missing file, so with
     * no file the check sees no change and never tries a load.
     */
    private static long configFileLastModifiedTime = 0;
    /**
     * SQL_FILE_DEFAULT until init(String) is called. The SQL file is read lazily by
     * createSqlConfiguration.
     */
    public static String sqlFile = SQL_FILE_DEFAULT;

    /**
     * Null until the first successful build; a failed rebuild keeps the previous value.
     */
    private static Configuration sqlConfiguration = null;
    private static long sqlFileLastModifiedTime = 0;

    private static Configuration sqlldrTypeConfiguration;
    /**
     * Overwritten by every getReportTypeConfiguration call, with null when the conversion fails.
     */
    private static Configuration reportTypeConfiguration;

    //parser type => (target name => ItemEntries)
	public static Hashtable parsers = new Hashtable();
	private static Logger logger = LoggerUtil.getLogger(DefaultParserBuilder.class.getName());
	protected static Logger getLogger() { return logger; }

	/**
	 * Any difference counts as a change, even an older time, and an exception also reports a
	 * change so that a rebuild is attempted.
	 */
	private static boolean isSqlFileModified()
	//判断sql配置文件是否已被修改过
	{
		try
		{
			File f = new	File(sqlFile);
			if (sqlFileLastModifiedTime == f.lastModified())
			{
				return false;
			}
			getLogger().warn("sql file " + sqlFile + " is modified");
			return true;
		}
		catch (Exception ex)
		{
			getLogger().error("judge sql file modified failure, sqlFile = " + sqlFile, ex);
			return true;
		}
	}
    /**
     * Rebuilds only when nothing is loaded yet or the file time differs; on failure it logs with
     * hintHead and keeps the old configuration.
     */
    private static synchronized void createSqlConfiguration(String hintHead)
    //建立sql配置信息
    {
        if (null == sqlConfiguration || isSqlFileModified())
        {
			try
			{
				File f = new	File(sqlFile);
				String configFilePathname = f.getAbsolutePath();
			   	sqlConfiguration = new DefaultConfigurationBuilder().buildFromFile(configFilePathname);
			   	// Recorded only after a successful build, so a failed build is retried on the next
			   	// call.
			   	sqlFileLastModifiedTime = f.lastModified();

			}
			catch (Exception ex)
			{
	    			getLogger().error(hintHead + ", cannot get sqlldr-type config, sqlFile = " + sqlFile, ex);
				//sqlldr type config不存在也应该继续，不出错
			}

        }
    }
	/**
	 * Refreshes the SQL configuration first, then converts it; a conversion error is logged and
	 * null is both stored and returned.
	 */
	public static synchronized Configuration getReportTypeConfiguration()
	{
	    String hintHead = "getReportTypeConfiguration";
	    createSqlConfiguration("getReportTypeConfiguration");

	    //从sqlldr转换为report
	    Configuration config = null;
	    try
	    {
	        config = ReportActionConfig.toReportTypeConfiguration(sqlConfiguration);
	    }
	    catch (Exception ex)
	    {
	        getLogger().error("getReportTypeConfiguration, cannot get report-type config, sqlFile = " + sqlFile, ex);
	        config = null;
	    }
	    reportTypeConfiguration = config;
	    return config;
	}
    /**
     * Unknown type: getConfigs returns null, keySet throws, and the catch returns the empty list.
     * Names come in HashMap order, not file order.
     */
    public static List toParserTypeTargetList(String parserType)
    {
        String hintHead = "toParserTypeTargetSet";
        List list = new ArrayList();

		getLogger().debug(hintHead + ", file parser config file = " + configFile);

        try
        {
            HashMap map = getConfigs(parserType);
            Iterator iter = map.keySet().iterator();
            while (iter.hasNext())
            {
                String targetName = (String)iter.next();
                list.add(targetName);
            }
        }
        catch (Exception ex)
        {
            getLogger().error(hintHead + ", get config hashmap for parserType " + parserType + " failure", ex);
            return list;
        }

        getLogger().debug(hintHead + ", parserType = " + parserType + ", target name list = " + list);
        return list;
    }
    /**
     * The map is cleared first, so a file that can't be parsed leaves it empty and later lookups
     * give null until a reload succeeds.
     */
    public static synchronized void init()
    throws
    	InitParserException
    {
        String hintHead = "init";

        parsers.clear();

        Configuration rootConfig = null;
        try
        {
            File file = new File(configFile);

            getLogger().debug("init, config file = " + file.getAbsolutePath());

            DefaultConfigurationBuilder builder = new DefaultConfigurationBuilder();
            rootConfig = builder.buildFromFile(file.getAbsolutePath());
            // Stored before the types are loaded; if a type then fails, the times match and
            // getConfig won't retry until the file changes again.
            configFileLastModifiedTime = file.lastModified();
        }
        catch (Exception ex)
        {
            String hint = "get default parser builder configuration failure";
            getLogger().error(hintHead + ", " + hint, ex);
            throw new InitParserException(hint + ", exception = " + ExceptionUtil.toString(ex));
        }

		// An element name repeated in the file appears twice here; each pass collects all children
		// of that name, so the second pass rebuilds the same map.
		String[] parserTypeSet = getParserTypeSet(rootConfig);
        for(int i=0;i<parserTypeSet.length;i++)
        {
            String parserType = parserTypeSet[i];
            DefaultParserBuilder.init(parserType, rootConfig);
       	}

        getLogger().info("init, file parser builder init SUCCESS, file-parser file = " + configFile);

        if (getLogger().isDebugEnabled())
        {
			getLogger().debug("init, file-parser parsers = " + parsers);
        }
    }
	/**
	 * Only sets the path; the stored time and configuration stay, so the next
	 * createSqlConfiguration reloads only if the new file's time differs.
	 */
	public static void init(String sqldefinefile)
	{
		sqlFile = sqldefinefile;
		
		logger.info("sqlFile ="+sqldefinefile);
	}
    /**
     * Wraps any failure into InitParserException carrying only the message, not the cause.
     */
    private static void init(String configType, Configuration rootConfig)
    throws
    	InitParserException
	{
		try
		{
            setConfig(configType, rootConfig);
        }
        catch (Exception ex)
        {
            throw new InitParserException(ex.getMessage());
        }
    }
	/**
	 * One name per child element, in document order, repeats included.
	 */
	public static String[] getParserTypeSet(Configuration confFull)
	{
		Configuration[] configSet = confFull.getChildren();
		String[] parserTypeSet = new	String[configSet.length];
		for (int i = 0;i < configSet.length; i++)
		{
			Configuration c = configSet[i];
			parserTypeSet[i] = c.getName();
		}
		return parserTypeSet;
	}
	public static boolean isConfigFileModified()
	//判断配置文件是否已被修改过
	{
		try
		{
			File f = new	File(configFile);
			if (configFileLastModifiedTime == f.lastModified())
			{
				return false;
			}
			getLogger().warn("parser file " + configFile + " is modified");
			return true;
		}
		catch (Exception ex)
		{
			getLogger().error("judge config file modified failure, configFile = " + configFile, ex);
			return true;
		}
	}
	/**
	 * A failed reload is only logged. The lookup then runs on whatever the map holds; a type that
	 * is not loaded gives null.
	 */
	public synchronized static ItemEntries getConfig(String parserType, String targetName)
	{
	    if (isConfigFileModified())
	    {
			try
			{
				init();
			}
			catch (Exception ex)
			{
				getLogger().error("init parser failure, config file = " + configFile, ex);
			}
	    }
		HashMap configs = (HashMap)parsers.get(parserType);
		return (null == configs) ? null : (ItemEntries)configs.get(targetName);
	}
	/**
	 * Returns the shared inner HashMap itself, so a caller that changes it changes what getConfig
	 * sees; null for a type not loaded.
	 */
	public synchronized static HashMap getConfigs(String parserType)
	{
		if (isConfigFileModified())
	    {
			try
			{
				init();
			}
			catch (Exception ex)
			{
				getLogger().error("init parser failure, config file = " + configFile, ex);
			}
	    }
		return (HashMap)parsers.get(parserType);
	}

	//从CdrFileIn这个type中获取的文件解析器，供读取话单文件的解析器直接使用
	public static AbstractParserImpl getParser(String fileType, int contentType, String targetName)
	throws NoAvailableParserException
	{
		// Both file types read their entry from the CdrFileIn type and build the class named by
		// fileParser with an (ItemEntries) constructor; every failure returns null instead of
		// throwing.
		if (fileType.equalsIgnoreCase("CdrFileIn") || fileType.equalsIgnoreCase("CdrTempFileIn"))
		{
			ItemEntries ies = getConfig("CdrFileIn", targetName);
			String iesFileParser = null;
			if (null != ies)
			{
				iesFileParser = ies.getFileParser();
			}
			try
			{
				// With no entry the name is null, and Class.forName throws; the catch turns that
				// into a null result.
				Class parserClass = Class.forName(iesFileParser);
				Constructor parserConstructor = parserClass.getConstructor(new	Class[]{ItemEntries.class});
				Object[] parserArgument = new Object[] {ies};
				Object parser = parserConstructor.newInstance(parserArgument);
				return (AbstractParserImpl)parser;
			}
			catch (Exception ex)
			{
				getLogger().error("create file parser according to config failure, file-parser config fileParser = " + iesFileParser, ex);
				getLogger().debug("file parser item entries = " + ies);
				ex.printStackTrace();
				return null;
			}
		}
		else if (fileType.equalsIgnoreCase("CustomerFileIn"))
		{
			// Here the constructor takes (ItemEntries, String). Any failure falls back to a CSV
			// parser; with no entry none can be built, and NoAvailableParserException follows.
			ItemEntries ies = getConfig("CustomerFileIn", targetName);
			String iesFileParser = null;
			if (null != ies)
			{
				//判断是否有配置文件解析器
				iesFileParser = ies.getFileParser();
			}
			try
			{
				Class parserClass = Class.forName(iesFileParser);
				Constructor parserConstructor = parserClass.getConstructor(new Class[]{ItemEntries.class,String.class});
				Object[] parserArgument = new Object[] {ies,fileType};
				Object parser = parserConstructor.newInstance(parserArgument);
				return (AbstractParserImpl)parser;
			}
			catch (Exception ex)
			{
				getLogger().error("create file parser according to config failure, file-parser config fileParser = " + iesFileParser, ex);
				getLogger().debug("file parser item entries = " + ies);
				ex.printStackTrace();
				if (null == ies)
					throw new NoAvailableParserException("No available parser of " + fileType);
				return	new CsvParserImpl(ies,fileType);
			}
		}
		else
		{
			// Any other file type is looked up under its own name as the parser type.
			ItemEntries ies = getConfig(fileType, targetName);
			//没有指定，则从file parser中获取
			if (ParserType.CONTENTTYPE_BYPARSER == contentType)
			{
				if (ies != null)
				{
				   	contentType = ies.getContentType();
				}
			}

			// 1 = csv, 0 = plain; both need the target's entry
			if (contentType == ParserType.CONTENTTYPE_CSV && ies != null)
				return new CsvParserImpl(ies, fileType);
			else if(contentType == ParserType.CONTENTTYPE_PLAIN && ies != null)
				return new PlainParserImpl(ies, fileType);
			else
			{
				//csv和plain以外的类型，或没有配置项，都没有解析器
				throw new NoAvailableParserException("No available parser of " + fileType);
			}
		}
	}
	/**
	 * Puts the target map under the type, replacing any map stored for it earlier.
	 */
	private static void setConfig(String type, Configuration rootConfig)
	throws
		Exception
	{
		Configuration[] configs = rootConfig.getChildren(type);
		if (null == configs)
		{
			String hint = "can't get file parser info, type = " + type + ", path = " + configFile;
			getLogger().error(hint);
			throw new InitParserException(hint);
		}
		else
		{
			parsers.put(type, saveConfigs(configs));
		}

	}
	/**
	 * Each element's target attribute, default "default", is split on commas, and every name gets
	 * its own ItemEntries from the same attributes; target="a, b" yields equal entries under "a"
	 * and "b".
	 */
	private static HashMap saveConfigs(Configuration[] configSet)
	throws
		Exception
	{
		HashMap hash = new	HashMap();

		for (int j=0;j<configSet.length;j++)
		{
			Configuration config = configSet[j];

			String targetSetName = config.getAttribute("target", "default");

			String[] targetNameSet = StringUtil.split(targetSetName, ",");
			for (int index = 0; index < targetNameSet.length; index++)
			{
				String target = targetNameSet[index];
				// Names rejected by StringUtil.empty are logged and skipped; the rest are trimmed
				// before use.
				if (StringUtil.empty(target))
				{
					getLogger().error("file-parser target empty, parserType = " + config.getName() + ", targetSetName = " + targetSetName);
					continue;
				}

				target = target.trim();

				ItemEntries entries = new	ItemEntries();
				entries.setTargetName(target);

				//for csv file
				entries.setCsvSeperator(config.getAttribute("csvSeperator", String.valueOf(',')).toCharArray()[0]);
				// Only the first character of the attribute is kept, as for csvSeperator.
				entries.setEnclosedBy(config.getAttribute("enclosedBy", String.valueOf('"')).toCharArray()[0]);

				entries.setEnclosedByEffective(config.getAttributeAsBoolean("isEnclosedByEffective", true));
				entries.setUseTrim(config.getAttributeAsBoolean("useTrim", true));
				entries.setUseHead(config.getAttributeAsBoolean("useHead", false));
				entries.setUseTail(config.getAttributeAsBoolean("useTail", false));

				entries.setCsvConcatAdjoiningSeperator(config.getAttributeAsBoolean("csvConcatAdjoiningSeperator", false));

				//for xls file
				entries.setXlsStyleSheet(config.getAttribute("xlsStyleSheet", ""));

				// Defaults to CSV, so getParser with BYPARSER builds a CsvParserImpl for an entry
				// without this attribute.
				entries.setContentType(config.getAttributeAsInteger("contentType", ParserType.CONTENTTYPE_CSV));

				//add DataReader
				entries.setDataReader(config.getAttribute("dataReader", ""));

				//AbstractPreFileProcessor
				entries.setPreFileProcess(config.getAttribute("preFileProcess", ""));


				//add the application type
				entries.setAppType(config.getAttribute("appType",""));
				//add FileParser
				entries.setFileParser(config.getAttribute("fileParser","com.pf.myp.filexchg.parser.CdrCsvParserImpl"));

				//add DataImporter
				entries.setDataImporter(config.getAttribute("dataImporter", ""));

				// add AbstractImportPreprocessor
				entries.setImportPreprocessor(config.getAttribute("importPreprocessor", ""));
				
				// add AbstractImportPostprocessor
				entries.setImportPostprocessor(config.getAttribute("importPostprocessor", ""));
				
				entries.setFileSuffix(config.getAttribute("fileSuffix", ""));
				entries.setDataClass(config.getAttribute("dataClass", ""));
                        
				// Each item child becomes an ItemEntry, added in file order.
				Configuration[] configItems = config.getChildren("item");
				for (int i=0,length=configItems.length;i<length;i++)
				{
					Configuration configItem = configItems[i];
					ItemEntry ie = new ItemEntry();
					ie.setPk(configItem.getAttributeAsBoolean("pk", false));
					ie.setName((configItem.getChild("name")).getValue());
					ie.setClassType((configItem.getChild("class")).getValue());
					ie.setLength((configItem.getChild("length")).getValue());

					// getChild with true and getValue("") let a missing head or format element
					// give the empty default.
					ie.setHead(configItem.getChild("head",true).getValue(""));
					ie.setFormat(configItem.getChild("format",true).getValue(""));

					// Missing error attribute falls back to ItemEntry.ERRORACTION_BREAK.
					ie.setErrorAction(configItem.getAttribute("error",ItemEntry.ERRORACTION_BREAK));
					entries.add(ie);
				}
				// A target named again by a later element replaces the earlier entry: elements
				// with target="x" and then target="x,y" leave x from the second.
				hash.put(target, entries);
			}
		 }
		 return	hash;
	}
}

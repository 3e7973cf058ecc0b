/*
 * Implements FileExchangeable and defines default paths for import data, error logs, the parser
 * configuration and the SQL define file. queryFilesNotIn fills nothing into its set, so every call
 * returns an empty Vector whatever the task name. createImportPath makes the given directory
 * through FileUtil.touchPath.
 */
package com.pf.util.filexchg;

import com.pf.util.file.FileUtil;
import com.pf.util.logger.LoggerUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class FileExchangeManager implements FileExchangeable
{
    public static final String TAG_ImportFilePath = "ImportFilePath";
    public static final String TAG_ErrorLogPath = "ErrorLogPath";
    public static final String TAG_ConfigFile = "ConfigFile";
    public static final String TAG_SqlFile = "SqlFile";

    public static final String IMPORT_FILE_PATH_DEFAULT = "../data/";
    public static final String ERROR_LOG_PATH_DEFAULT = "../logs/tserrorlog/";
    /**
     * Same value as DefaultParserBuilder's default, but a separate constant; changing one leaves
     * the other as it is.
     */
    public static final String CONFIG_FILE_DEFAULT = "../conf/file-parser.xml";
    public static final String SQL_FILE_DEFAULT = "../conf/sql-define.xml";

    private static Logger logger = LoggerUtil.getLogger(FileExchangeManager.class.getName());

    //create the import path
    private static void createImportPath(String importFilePath)
    {
        FileUtil.touchPath(importFilePath);
    }

    protected static Logger getLogger() { return logger; }

    public Vector queryFilesNotIn(String taskName)
    throws FileExchangeException
    {
        Set allFiles = new HashSet();
        return new Vector(allFiles);
    }
}

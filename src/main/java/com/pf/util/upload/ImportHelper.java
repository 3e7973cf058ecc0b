/*
 * Saves one uploaded Struts form file into a directory made from the product data path, the unique
 * id and the task name, and returns the unique id together with the saved name. doImport checks
 * the form, then processUploadFile reads the local file, output name and delete mode from it.
 * processFormFile builds the directory, checks that the target stays inside it, clears existing
 * files as the mode asks, copies the bytes and re-encodes the name. The names are joined with "$".
 * Any failure on this path is logged and rethrown as a GeneralException.
 */
package com.pf.util.upload;

import com.pf.util.base.GeneralDefination;
import com.pf.util.base.Product;
import com.pf.util.exception.GeneralException;
import com.pf.util.file.FileUtil;
import com.pf.util.logger.LoggerUtil;
import com.pf.util.resource.ResourceUtil;
import com.pf.util.type.EncodingUtil;
import com.pf.util.type.ObjectUtil;
import com.pf.util.web.struts.ImportForm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.struts.upload.FormFile;

public class ImportHelper
{
	public static final String UPLOAD_NEWS_PICTOR = "newspictor";
	public static final String SPLIT_CHAR = "$";
	public static final String SEPERATOR_FOR_CLIENT = "\\";
	public static final int MAX_UPLOAD_SIZE = -1;
	public static final int MAX_MEMORY_SIZE = 1024;
	public static final String TEMP_DIR =
		GeneralDefination.getWebTempFilePath();
	/**
	 * Delete modes read from the form by deleteExistedFiles; any other value deletes nothing and
	 * logs nothing.
	 */
	public static final int DELETEEXISTEDFILETYPE_NONE = 0;
	public static final int DELETEEXISTEDFILETYPE_ALL_FILES = 1;
	public static final int DELETEEXISTEDFILETYPE_OUTPUT_FILE = 2;
	private static Logger logger =
		LoggerUtil.getLogger(ImportHelper.class.getName());
	/**
	 * Charset used to reinterpret the output name's default-charset bytes before the name is
	 * returned.
	 */
	public static final String ENCODING_INTERNAL = "ISO-8859-1";

	private static Logger getLogger()
	{
		return logger;
	}

	/**
	 *
	 * return uniqueId and uploadfilename
	 */
	public static String[] doImport(ImportForm form, String uniqueId,
		String taskname) throws GeneralException
	{
		String hintHead = "doImport";
		getLogger().debug(hintHead + ", begin import file");
		// A null form is reported with the localized hint that asks the user to select files.
		if (null == form)
		{
			String hint = "form is null";
			getLogger().error(hintHead + ", " + hint);
			throw new GeneralException(ResourceUtil.getResourceString(
				"web.hint.import.selectserverorlocalfiles"), hint);
		}
		String importFilename = "";
		try
		{
			importFilename = processUploadFile(form, uniqueId, taskname);
		}
		catch (Exception ex)
		{
			String hint = "upload file failure";
			getLogger().error(hintHead + ", " + hint, ex);
			throw new GeneralException(hint + ", " + ex);
		}
		getLogger().debug(hintHead + ", upload file success, uniqueId = " +
			uniqueId + ", importFilename = " + importFilename);
		// Element 0 is the uniqueId as passed; element 1 holds the saved names joined by "$",
		// which is a single name since only one file is processed.
		return new String[]
			{
			uniqueId, importFilename};
	}

	private static String processUploadFile(ImportForm form, String uniqueId,
		String taskname) throws Exception
	{
		List uploadFilenameList = new ArrayList();
		FormFile formFile = form.getLocalfile();
		String outputName = form.getUploadOutputFileName();
		int deleteExistedFileType = form.getDeleteExistedFileType();
		processFormFile(uploadFilenameList, formFile, uniqueId, taskname,
			outputName, deleteExistedFileType);
		return toImportFilename(uploadFilenameList);
	}

	private static void processFormFile(List uploadFilenameList,
		FormFile formFile, String uniqueId, String taskname,
		String outputName, int deleteExistedFileType) throws Exception
	{
		getLogger().debug("processFormFile, formFile = " + formFile +
			", uniqueId = " + uniqueId);
		String outputPath = getOutputPath(taskname, uniqueId);
		getLogger().debug("processFormFile, output path = " + outputPath);
		// The saved file and the reported name both come from the form's output name.
		String realName = outputName;
		// The directory is touched under the unconverted path; only the later file operations use
		// the converted one.
		outputPath = EncodingUtil.toUnicode(outputPath,
			EncodingUtil.getSystemEncoding());
		logger.debug("processFormFile, output name = " + outputName + ", " +
			"output real name = " + realName);
		// Called only for its containment check, and before any deletion, so a name such as "../x"
		// throws before existing files are removed or written.
		getOutputFile(outputPath, realName);
		deleteExistedFiles(deleteExistedFileType, outputPath, outputName,
			realName);
		copyUploadFileToServerPath(outputPath, outputName, realName, formFile);
		String internalName = outputName;
		try
		{
			// Each byte of the default-charset encoding becomes one char, so ASCII names stay
			// unchanged and a multi-byte character becomes several chars.
			internalName =
				new String(internalName.getBytes(), ENCODING_INTERNAL);
		}
		catch (Exception ex)
		{
			getLogger().error(
				"convert filename to internal encoding failure, filename = " +
				internalName, ex);
			throw ex;
		}
		uploadFilenameList.add(internalName);
	}

	private static String toImportFilename(List filenameList)
	{
		// An empty list gives ""; ["a", "b"] gives "a$b".
		StringBuffer filenames = new StringBuffer("");
		if (filenameList.size() > 0)
		{
			filenames.append( (String) filenameList.get(0));
			for (int i = 1; i < filenameList.size(); i++)
			{
				filenames.append(SPLIT_CHAR + (String) filenameList.get(i));
			}
		}
		return filenames.toString();
	}

	private static void deleteExistedFiles(int deleteExistedFileType,
		String outputPath, String outputName, String realName) throws
		Exception
	{
		// ALL_FILES clears the whole uniqueId/taskname directory, so only the new upload remains
		// there.
		if (deleteExistedFileType == DELETEEXISTEDFILETYPE_ALL_FILES)
		{ //delete all sub files to keep upload file newer
			getLogger().info(
				"delete all sub files to keep upload file newer, dir = " +
				outputPath);
			FileUtil.deleteAllSubFiles(outputPath);
		}
		else if (deleteExistedFileType == DELETEEXISTEDFILETYPE_OUTPUT_FILE)
		{ //delete output file
			getLogger().info(
				"delete only output file and reserve all other existed files, dir = " +
				outputPath + ", file = " + outputName);
			FileUtil.delete(outputPath + realName);
		}
		else if (deleteExistedFileType == DELETEEXISTEDFILETYPE_NONE)
		{ //reserve all files
			getLogger().info("keep all existed file and delete none of them, dir = " +
				outputPath);
		}

	}

	/**
	 * Public entry that repeats the containment check, so direct callers also cannot write outside
	 * outputPath; outputName appears only in log text.
	 */
	public static void copyUploadFileToServerPath(String outputPath,
		String outputName, String realName, FormFile inputFormFile) throws
		Exception
	{
		String hintHead = "copyUploadFileToServerPath";
		InputStream is = null;
		OutputStream os = null;
		try
		{
			logger.debug(hintHead + ", start upload file " + outputPath +
				outputName);
			is = inputFormFile.getInputStream();
			os = new FileOutputStream(getOutputFile(outputPath, realName));
			int c;
			// Copies one byte at a time until read returns -1; the finally block closes both
			// streams even when the copy fails.
			while ( (c = is.read()) != -1)
			{
				os.write(c);
			}
			logger.debug(hintHead + ", end upload file " + outputPath +
				outputName);
		}
		catch (Exception ex)
		{
			logger.error(hintHead +
				", process upload file error. filename = " + outputName, ex);
			throw ex;
		}
		finally
		{
			ObjectUtil.closeInputStream(is);
			ObjectUtil.closeOutputStream(os);
		}
	}

	private static File getOutputFile(String outputPath, String realName)
		throws IOException
	{
		// Canonical paths resolve ".." and links before they are compared.
		File base = new File(outputPath).getCanonicalFile();
		File file = new File(outputPath + realName).getCanonicalFile();
		// The trailing separator stops a sibling such as "/d/t2" from matching base "/d/t"; e.g.
		// "/d/t/" plus "../a" resolves to "/d/a", which fails the check.
		String prefix = base.getPath().endsWith(File.separator) ?
			base.getPath() : base.getPath() + File.separator;
		if (!file.getPath().startsWith(prefix))
		{
			throw new IOException("output file is outside of output path: " +
				realName);
		}
		return file;
	}

	/**
	 * The trailing "/" lets callers append a file name directly, giving dataPath +
	 * uniqueId/taskname/name.
	 */
	private static String getOutputPath(String taskname, String uniqueId)
	{
		//task name and uniqueid as sub dir
		String path = Product.getDataPath() +
			uniqueId + "/" +
			taskname + "/";
		FileUtil.touchPath(path);
		return path;
	}
}

/*
 * Appends error, warning and info lines to a text file and reads them back. Each message is
 * formatted by ResourceUtil with a key made of the class name plus error, warn or info, then
 * appended with a newline by write, which opens and closes the file on each call. empty and
 * getString reopen the file; getString joins all lines and wraps them in the HTML_TABLE resource.
 * A null path makes writes do nothing and reads return empty results.
 */
package com.pf.util.filexchg;

import com.pf.util.resource.ResourceUtil;
import com.pf.util.type.EncodingUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;

public class FileTaskRecoder implements Recoder
{
    String filePath;

	private static final String HTML_TABLE = "com.pf.util.filexchg.FileTaskRecoder.html";

    public FileTaskRecoder(String filePath)
    {
        this.filePath = filePath;
    }
    public String getFilePath()
    {
        return filePath;
    }
    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public void error(int line, String err)
    {
        String str = getContent("error", line, err);
        write(str);
    }
    public void warn(int line, String warn)
    {
        String str = getContent("warn", line, warn);
        write(str);
    }
    public void info(String info)
    {
		String str = ResourceUtil.getResourceString(getClass().getName() + ".info", info);
		write(str);
    }
    /**
     * Failures are swallowed, so a message that can't be written is lost without a log.
     */
    private void write(String content)
    {
        try
        {
            if (null == filePath) return;
            try (FileWriter fw = new FileWriter(filePath, true))
            {
                fw.write(content + "\n");
            }
        }
        catch (Exception ex)
        {
        }
    }
    /**
     * True for a null path, a file that can't be opened, or one with no first line.
     */
    public boolean empty()
    {
        try
        {
            if (null == filePath)
            {
                return true;
            }
            try (BufferedReader br = new BufferedReader(new FileReader(filePath)))
            {
                if (null == br.readLine())
                {
                    return true;
                }
                return	false;
            }
        }
        catch (Exception ex)
        {
            return true;
        }
    }

    /**
     * Lines are joined with no separator, and the whole text is the single argument given to the
     * HTML_TABLE resource; any failure gives "".
     */
    public String getString()
    {
        try
        {
            if (null == filePath)
            {
                return "";
            }

            StringBuffer sb = new StringBuffer();
            try (BufferedReader br = new BufferedReader(new FileReader(filePath)))
            {
                String str = null;
                while((str = br.readLine()) != null)
                {
                    sb.append(str);
                }
            }
		return ResourceUtil.getResourceString(HTML_TABLE, sb.toString());
        }
        catch(Exception ex)
        {
            return "";
        }
    }
	/**
	 * The line number and the text are passed to the resource after the key, in that order.
	 */
	private String getContent(String key, int line, String content)
	{
	    return ResourceUtil.getResourceString(getClass().getName() + "." + key, new Integer(line), content);
	}

	private static String convertLoggerString(String str, String enc)
	{
	    return EncodingUtil.toUnicodeKeep(str, enc);
	}
}

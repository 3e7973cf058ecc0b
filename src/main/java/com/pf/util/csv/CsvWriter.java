/*
 * Turns lists of String[] rows into CSV text. Each field is wrapped in double quotes, inner quotes
 * are doubled, and fields are joined with the separator inherited from CsvFile. Output goes to a
 * returned buffer, a caller's buffer, or the file named at construction; the file can be
 * overwritten or appended to, and is written in the inherited encoding. The writeLine and
 * appendLine variants write whole String lines as they are, without quoting. An element of the
 * wrong type is logged and skipped, and the remaining rows are still written.
 */
package com.pf.util.csv;

import com.pf.util.file.FileUtil;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Write CsvFile
 */
public class CsvWriter extends CsvFile
{

	/**
	 * Only the String constructor sets this, so a writer built with no arguments can use the
	 * writeBuffer methods but not the file methods.
	 */
	private String filename = null;

	public String toString()
	{
		return getClass().getName() + "[ super=" + super.toString() + ", filename='" + filename + "'" + " ]";
	}

	public CsvWriter()
	{
	}

	public CsvWriter(String filename)
	{
		this.filename = filename;
	}

	public StringBuffer writeBuffer(List vec)
	{
		StringWriter sw = new StringWriter();
		PrintWriter bw = new PrintWriter(sw);
		char sep = getSeparator();
		Iterator it = vec.iterator();
		while (it.hasNext())
		{
			try
			{
				// Each row must have at least one element; a zero-length array throws
				// ArrayIndexOutOfBoundsException at the last-field step, and this catch does not
				// handle it.
				String[] line = (String[]) it.next();
				int length = line.length;
				StringBuffer sb = new StringBuffer();
				// Every field except the last is followed by the separator, so there is no
				// trailing separator; for example, {"a","b"} with ',' becomes "a","b".
				for (int i = 0; i < (length - 1); i++)
				{
					String str = parse(line[i]);
					sb.append(str);
					sb.append(sep);
				}
				String str = parse(line[length - 1]);
				sb.append(str);

				// println ends each row with the platform line separator.
				bw.println(sb.toString());
			} catch (ClassCastException ce)
			{
				getLogger().error("Wrong data type of vector, it should be String[]", ce);
			}
		}
		try
		{
			// Closing a StringWriter does not discard its buffer, so the text is still returned
			// below.
			bw.close();
			sw.close();
		} catch (IOException e)
		{
		}
		return  sw.getBuffer();
	}
	
	public void writeBuffer(StringBuffer result, List vec)
	{
		char sep = getSeparator();
		Iterator it = vec.iterator();
		while (it.hasNext())
		{
			try
			{
				String[] line = (String[]) it.next();
				int length = line.length;
				for (int i = 0; i < (length - 1); i++)
				{
					String str = parse(line[i]);
					result.append(str);
					result.append(sep);
				}
				String str = parse(line[length - 1]);
				result.append(str);
				// Rows always end with "\n" here, whatever the platform, unlike the other writers.
				result.append("\n");
			} catch (ClassCastException ce)
			{
				getLogger().error("Wrong data type of vector, it should be String[]", ce);
			}
		}
	}
	
	/**
	 * 清除指定文件
	 */
	public void clearFile()
	{
		// 调用FileUtil类静态方法删除文件
		FileUtil.delete(filename);
	}

	/**
	 * 把Vector中所有的String[]写入文件，如果文件存在，则会被覆盖
	 * 
	 * @param vec
	 * @throws IOException
	 */
	public void write(List vec) throws IOException
	{
		write(vec, false);
	}

	/**
	 * 把Vector中所有的String写入文件，如果文件存在，则会被覆盖
	 * 
	 * @param vec
	 * @throws IOException
	 */
	public void writeLine(List vec) throws IOException
	{
		writeLine(vec, false);
	}

	/**
	 * 把Vector中所有的String[]追加到现有的文件之后， 如果文件不存在，则直接写入数据
	 * 
	 * @param vec
	 * @throws IOException
	 */
	public void append(List vec) throws IOException
	{
		write(vec, true);
	}

	/**
	 * 把Vector中所有的String追加到现有的文件之后， 如果文件不存在，则直接写入数据
	 * 
	 * @param vec
	 * @throws IOException
	 */
	public void appendLine(List vec) throws IOException
	{
		writeLine(vec, true);
	}

	/**
	 * 写入一组字符串
	 * 
	 * @param vec
	 * @param append
	 * @throws IOException
	 */
	public void write(List vec, boolean append) throws IOException
	{
		// With append false, an existing file is truncated; with true, new rows go after existing
		// content and the file is created if absent.
		FileOutputStream fos = new FileOutputStream(filename, append);
		try
		{
			OutputStreamWriter bos = new OutputStreamWriter(fos, getEncoding());
			BufferedWriter bw = new BufferedWriter(bos);
			char sep = getSeparator();
			Iterator it = vec.iterator();
			while (it.hasNext())
			{
				try
				{
					String[] line = (String[]) it.next();
					int length = line.length;
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < (length - 1); i++)
					{
						sb.append(parse(line[i]));
						sb.append(sep);
					}
					sb.append(parse(line[length - 1]));

					bw.write(sb.toString());
					bw.newLine();
				} catch (ClassCastException ce)
				{
					getLogger().error("Wrong data type of vector, it should be String[]", ce);
				}
			}
			// Closing the BufferedWriter flushes the buffered rows through to the stream; the
			// finally block closes fos even if encoding setup or writing fails.
			bw.close();
			bos.close();
		} finally
		{
			fos.close();
		}
	}

	/**
	 * 写入一组字符串
	 * 
	 * @param vec
	 * @param append
	 * @throws IOException
	 */
	public void writeLine(List vec, boolean append) throws IOException
	{
		FileOutputStream fos = new FileOutputStream(filename, append);
		try
		{
			OutputStreamWriter bos = new OutputStreamWriter(fos, getEncoding());
			BufferedWriter bw = new BufferedWriter(bos);
			Iterator it = vec.iterator();
			while (it.hasNext())
			{
				try
				{
					// Lines are written exactly as given, with no quoting or escaping.
					bw.write((String) it.next());
					bw.newLine();
				} catch (ClassCastException ce)
				{
					getLogger().error("Wrong data type of vector, it should be String", ce);
				}
			}
			bw.close();
			bos.close();
		} finally
		{
			fos.close();
		}
	}

	/**
	 * 把in字符串中的每一个的"转换成"",然后在头尾分别加上一个",并返回
	 * 
	 * @param in
	 * @return
	 */
	private String parse(String in)
	{
		return parseLine(in, getSeparator());
	}

	/**
	 * 把in字符串中的每一个的"转换成"",然后在头尾分别加上一个",并返回
	 * 
	 * @param in
	 * @param separator
	 * @return
	 */
	public static String parseLine(String in, char separator)
	{
		if (in == null)
		{
			// A null field becomes an unquoted empty value, while an empty string becomes "", so
			// the two stay distinguishable.
			return "";
		}
		String out = in;
		String dqm = "\"";
		int index = 0;
		while ((index = out.indexOf(dqm, index)) != -1)
		{
			// Each quote found gets a second quote inserted before it; for example, a"b becomes
			// a""b.
			out = out.substring(0, index) + dqm + out.substring(index);
			index++;
			// Moving past both the inserted and the original quote keeps the next indexOf from
			// finding the same quote again, which would loop forever.
			index++;
		}
		out = dqm + out + dqm;
		return out;
	}
}

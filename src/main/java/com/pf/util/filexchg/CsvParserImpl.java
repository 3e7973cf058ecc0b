/*
 * Parses CSV text into data-class objects and writes objects back out as CSV, using the item
 * definitions inherited from AbstractParserImpl. parse hands the lines to a CsvReader built from
 * the entries, creates one instance of the configured data class per row by reflection, and fills
 * it through setters, with column j going to items[j]. Each item's errorAction decides whether a
 * bad value rejects the row or only raises a warning, and each outcome is reported to the Recoder
 * under the row id. write builds an optional header row and one line per object from the getters,
 * then passes them to a CsvWriter.
 */
package com.pf.util.filexchg;

import com.pf.util.csv.CsvReader;
import com.pf.util.csv.CsvWriter;
import com.pf.util.resource.ResourceUtil;
import com.pf.util.type.ObjectUtil;
import com.pf.util.type.StringUtil;
import com.pf.util.web.entity.Entity;

import java.lang.reflect.Method;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

/**
 * 文件内容解析类 用于解析CSV格式文件
 * 
 */

public class CsvParserImpl extends AbstractParserImpl {
	/** csv处理类 */
	protected CsvReader csvReader = null;

	/** 资料参数类下的fileType参数 */
	protected String fileType = null;

	/** 是对import的行进行编号，每个文件都是从1开始 */
	private int rowid = 1;

	private TreeMap recodes;

	/**
	 * 构造函数
	 *
	 * @param entries ItemEntries
	 * @param fileType String
	 * 每个实例只解析一种fileType
	 */
	public CsvParserImpl(ItemEntries entries, String fileType) {
		super(entries);

		this.fileType = fileType;

		// The reader takes its settings from entries; setSeparator forwards to this same reader,
		// so a separator change applies to later parse calls.
		this.csvReader = FilexchgUtil.newCsvReader(entries, getLogger());
		recodes = new TreeMap();
	}

	/**
	 * 实现抽象类方法,设置CsvReader对应的separator
	 */

	public void setSeparator(char value) {
		csvReader.setSeparator(value);
	}

	/**
	 * 将输入的行解析成数据对象链表
	 *
	 * @param in String[]
	 * @return List
	 * 若转换时Exception,没关系.但一定要写改行的错误日志
	 */
	public List parse(String[] in) {
		List results = new Vector();

		Class clazz = null;
		// An unloadable dataClass yields an empty list; toDataClass has already logged it.
		if (null == (clazz = toDataClass()))
			return results;

		int itemsLength = items.length;
		// 以下取得数据文件中一行的数目.entry定义的值
		csvReader.setItems(in);
		// Each element of the returned Vector is one row as a String array.
		Vector contentsList = csvReader.parse();
		// i advances only at the bottom, once per row. Every row adds exactly one element, so
		// results line up with the parsed rows; a data class that cannot be instantiated ends the
		// parse with the rows so far.
		for (int i = 0, length = contentsList.size(); i < length;) {
			String[] contents = (String[]) contentsList.get(i);
			Entity object = null;
			try {
				// The data class needs a public no-argument constructor and must implement Entity.
				object = (Entity) clazz.newInstance();
			} catch (Exception ex) {
				getLogger().error(
						"can't create object instance of " + fileType, ex);
				return results;
			}
			// rowid is an instance field that counts every row, rejected ones included, and is
			// never reset between parse calls on this instance.
			object.setFileRowId(rowid);
			for (int j = 0; j < itemsLength; j++) {
				ItemEntry ie = items[j];
				String name = ie.getSetterName();
				String classType = ie.getClassType();
				int len = ie.getLength();
				boolean pk = ie.isPk();
				String errorAction = ie.getErrorAction();

				String value;
				try {
					value = contents[j];

					// Missing values become empty and over-long ones are cut to the item length; a
					// length of 5 turns "abcdefg" into "abcde".
					if (value == null) {
						value = "";
					}
					if (value.length() > len) {
						value = value.substring(0, len);
					}
				} catch (IndexOutOfBoundsException ibe) {
					// 由于原始数据中未提供
					StringBuffer buf = new StringBuffer();
					buf.append(
							"Not enough items while parsing, item index = ")
							.append(j).append(" item entry.name = ").append(
									ie.getName());
					String hint = buf.toString();
					// A short row is logged as an error when the missing item is a primary key and
					// otherwise as a warning; in both cases the Recoder gets a warning.
					if (pk)
						getLogger().error(hint, ibe);
					else
						getLogger().warn(hint);
					if (getLogger().isDebugEnabled()) {
						getLogger().debug(
								new StringBuffer().append("content = ")
										.append(ObjectUtil.toString(contents))
										.toString());
					}

					getRecoders()
							.warn(
									rowid,
									ResourceUtil
											.getResourceString(
													"import.file.CSVParserImpl.notenoughitem",
													ResourceUtil
															.getClassFieldValueResource(
																	clazz, 
                                                                    StringUtil.lowerFirst(ie.getName()))));

					// Stops filling the remaining items but keeps the partly filled object, which
					// is still added to results.
					break;
				}

				try {
					Object[] obj = null;
					Method method = null;
					// 取value 的实际parameter class, 再取method
					obj = getParameterClass(ie, classType, value);
					// 设置属性值
					method = clazz.getMethod(name, new Class[] { getFieldClass(classType) });
					method.invoke(object, obj);
				} catch (Exception ex) {
					getLogger().error(
							new StringBuffer().append(
									"invoke serviceprovider method error. name=")
									.append(name).append(", value=").append(
											value).append(", classType=").append(
											classType).toString(), ex);
					getLogger().debug(
              new StringBuffer().append("exception, ").append(ex).toString());

          // break discards the row: object becomes null and a null entry is added to results.
          if (ItemEntry.ERRORACTION_BREAK.equals(errorAction)) {
              // 记录出错,准备抛弃当前对象,跳出
              getLogger().debug(
                      "errorAction is break, so we break current object parse");
              getRecoders()
                      .error(
                              rowid,
                              ResourceUtil
                                      .getResourceString(
                                              "import.file.CSVParserImpl.item.wrong",
                                              ResourceUtil
                                                      .getClassFieldValueResource(
                                                              clazz,
                                                              StringUtil
                                                                      .lowerFirst(ie
                                                                              .getName()))));
              object = null;
              break;
          } else if (ItemEntry.ERRORACTION_CONTINUE.equals(errorAction)) {
              // 记录警告,忽略当前条件,继续解析.
              getLogger()
                      .debug(
                              "errorAction is continue, so we ignore current item failure and continue object parse");
              // continue leaves that property at whatever value the new instance already had and
              // moves on to the next item.
              getRecoders()
                      .warn(
                              rowid,
                              ResourceUtil
                                      .getResourceString(
                                              "import.file.CSVParserImpl.item.warn",
                                              ResourceUtil
                                                      .getClassFieldValueResource(
                                                              clazz,
                                                              StringUtil
                                                                      .lowerFirst(ie
                                                                              .getName()))));
          } else {
              // errorAction为非预期值
              getLogger()
                      .debug(
                              "errorAction unknown, so we break current object parse");
              // Any other errorAction value is handled like break.
              getRecoders()
                      .error(
                              rowid,
                              ResourceUtil
                                      .getResourceString(
                                              "import.file.CSVParserImpl.item.wrong",
                                              ResourceUtil
                                                      .getClassFieldValueResource(
                                                              clazz,
                                                              StringUtil
                                                                      .lowerFirst(ie
                                                                              .getName()))));
              object = null;
              break;
          }
			}
			}

			if (getLogger().isDebugEnabled())
				getLogger().debug(
						new StringBuffer().append("parsed object = ").append(
								object).toString());

			results.add(object);
			i++;
			rowid++;
		}

		return results;
	}
	
	/**
	 * 利用反射获取csv类实例对象
	 *
	 * @return Class
	 */
	private Class toDataClass() {
		String className = getItemEntries().getDataClass();
		Class clazz = null;
		try {
			clazz = Class.forName(className);
		} catch (Exception ex) {
			getLogger().error(
					new StringBuffer().append("can't find class, fileType = ")
							.append(fileType).append(", dataClass = ").append(
									className).toString(), ex);
			clazz = null;
		}
		return clazz;
	}

	public void write(String filePathName, Vector objectVector) {
	    // A null vector writes nothing; an empty one still writes the header when useHead is set.
	    if (null == objectVector)
	        return;
	    
		Vector lineVector = new Vector();
		insertHead(lineVector);
		insertContent(lineVector, objectVector);
		writeCsvFile(filePathName, lineVector, objectVector);
	}

	public void insertHead(List lineVector) {
		// The header has one cell per item, each taken from getHead with the data class name.
		if (!isUseHead())
			return;

		String[] line = new String[items.length];
		for (int j = 0; j < items.length; j++) {
			ItemEntry parserItemEntry = items[j];
			line[j] = parserItemEntry.getHead(getItemEntries().getDataClass(), null);
		}
		lineVector.add(line);
	}

	public void insertContent(List lineVector, List objectVector) {
		// Elements must be non-null, since getClass is called without a guard; lines follow list
		// order.
		for (int i = 0; i < objectVector.size(); i++) {
			Object object = objectVector.get(i);
			Class clazz = object.getClass();

			String[] line = new String[items.length];
			for (int j = 0; j < items.length; j++) {
				line[j] = getObjectValue(object, j);
			}
			lineVector.add(line);
		}
	}

	private String getObjectValue(Object object, int itemIndex) {
		Class clazz = object.getClass();
		Method getterMethod = null;

		ItemEntry parserItemEntry = items[itemIndex];
		// A failed getter or conversion is logged and leaves this column as "", so one bad
		// property does not stop the export.
		String value = "";
		try {
			getterMethod = clazz.getMethod(parserItemEntry.getGetterName());
			Object result = getterMethod.invoke(object);
			value = getParameterValue(parserItemEntry, result);
		} catch (Exception ex) {
			getLogger().error(
					"invoke getter method of csv writer failure, "
							+ "exportObject = " + object
							+ ", parserItemEntry = " + parserItemEntry, ex);
		}
		return value;
	}

	private void writeCsvFile(String filePathName, Vector lineVector,
			Vector objectVector) {
		CsvWriter csvWriter = null;
		try {
			csvWriter = new CsvWriter(filePathName);
			// The separator comes from entries rather than from the reader, so setSeparator has no
			// effect on writing.
			csvWriter.setSeparator(getItemEntries().getCsvSeperator());
			csvWriter.write(lineVector);
		} catch (Exception e) {
			// Failures are only logged, so the caller of write gets no signal that the file was
			// not produced.
			getLogger()
					.error(
							"export csv file failure, filePathName = "
									+ filePathName + ", objectVector = "
									+ objectVector, e);
		}
	}
}

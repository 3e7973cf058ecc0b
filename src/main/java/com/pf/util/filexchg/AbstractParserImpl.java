/*
 * Base for parsers that convert text fields to typed values and back, driven by an ItemEntries
 * definition. The constructor copies the entries' items into the items array and takes the date
 * format, trim, head and tail settings from them, while usePk keeps its default. getFieldClass and
 * getParameterClass together let a subclass find a setter by reflection and build its one-element
 * argument array, and getParameterValue turns a getter result back into text. The public static
 * constants name configuration attributes and their defaults. The two-argument parse delegates to
 * parse(String[]).
 */
package com.pf.util.filexchg;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.task.ParserType;
import com.pf.util.type.StringUtil;
import com.pf.util.type.TimeUtil;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 文件内容解析抽象类
 * 
 */

public abstract class AbstractParserImpl implements FileParser,
		CsvParserSeparator {
	/**************************************************************************
	 * 以下是与解析相关的属性.start 这些属性在提取文件属性时需要额外处理,主要是一些默认值
	 **************************************************************************/

	/** 解析时间定义 */
	public static String defaultParserDateFormat = "yyyyMMddHHmmss";

	/** 数据导入的目标表定义attributename */
	public static final String defaultTargetName = "default";
	public static final String targetAttributeName = "target";

	/** csv数据分隔符的defaultname */
	public static final char CSVSEPERATOR_COMMA = ',';
	public static final char CSVSEPERATOR_BLANK = ' ';
	/**
	 * The comma is the default separator; CSVSEPERATOR_BLANK is the space alternative.
	 */
	public static final char defaultCsvSeperator = CSVSEPERATOR_COMMA;
	public static final String csvSeperatorAttributeName = "csvSeperator";

	/** csv数据包围符的defaultname */
	public static final char defaultEnclosedBy = '"';
	public static final String EnclosedByAttributeName = "enclosedBy";

	public static final boolean defaultIsEnclosedByEffective = true;
	public static final String IsEnclosedByEffectiveAttributeName = "isEnclosedByEffective";

	/** 导入时是否去掉数据前后的空白字符定义attributename */
	public static final boolean defaultUseTrim = true;
	public static final String useTrimAttributeName = "useTrim";

	/** 导入时是否用导入文件的首行定义attributename */
	public static final boolean defaultUseHead = false;
	public static final String useHeadAttributeName = "useHead";

	/** 导入时是否用导入文件的尾行定义attributename */
	public static final boolean defaultUseTail = false;
	public static final String useTailAttributeName = "useTail";

	public static final boolean defaultCsvConcatAdjoiningSeperator = false;
	public static final String csvConcatAdjoiningSeperatorAttributeName = "csvConcatAdjoiningSeperator";

	/** xls导入时的样式表定义attributename */
	public static final String defaultXlsStyleSheet = "";
	public static final String xlsStyleSheetAttributeName = "xlsStyleSheet";

	// 导入活动中要专门用到内容的标识
	/** 导入内容的类型attributename */
	public static final int defaultContentType = ParserType.CONTENTTYPE_CSV;
	public static final String contentTypeAttributeName = "contentType";

	/** 导入内容的处理类attributename */
	public static final String defaultFileParser = "com.pf.myp.filexchg.parser.CdrCsvParserImpl";
	public static final String fileParserAttributeName = "fileParser";

	/** 应用类型 */
	public static final String defaultAppType = "";
	public static final String appTypeAttributeName = "appType";

	/** 数据导入载体类--导入文件中的一行,也相当于要处理的业务实体对象 */
	public static final String dataClassAttributeName = "dataClass";

	/** 数据读取类 */
	public static final String defaultDataReader = "";
	public static final String dataReaderAttributeName = "dataReader";

	/** 导入文件预处理类定义 */
	public static final String defaultPreFileProcess = "";
	public static final String preFileProcessAttributeName = "preFileProcess";

	/** 数据导入处理类定义 */
	public static final String defaultDataImporter = "";
	public static final String dataImporterAttributeName = "dataImporter";

	/** 数据导入预处理类定义 */
	public static final String defaultImportPreprocessor = "";
	public static final String importPreprocessorAttributeName = "importPreprocessor";

	/** 数据导入后处理类定义 */
	public static final String defaultImportPostprocessor = "";
	public static final String importPostprocessorAttributeName = "importPostprocessor";

	/** 数据导入文件的后缀 */
	public static final String defaultFileSuffix = "";
	public static final String fileSuffixAttributeName = "fileSuffix";

	/** 是否使用数据对象的PK */
	public static final boolean defaultUsePk = true;

	/** 定义的导入数据中的元素长定义 */
	protected ItemEntry[] items;

	/**************************************************************************
	 * 以上是与解析相关的属性.end
	 **************************************************************************/

	/** 日志记录标识 */
	private Logger logger;

	/** 导入活动记录器 */
	private Recoder recoders;

	/** 当前时间格式 */
	protected String dateFormat = defaultParserDateFormat;
	/** 是否使用数据对象的PK */
	private boolean usePk = defaultUsePk;
	/** 是否去掉数据前后的空白字符 */
	private boolean useTrim = defaultUseTrim;
	/** 是否用导入文件的首行 */
	private boolean useHead = defaultUseHead;
	/** 是否用导入文件的尾行 */
	private boolean useTail = defaultUseTail;

	public String toString() {
		return new StringBuffer().append(
				"com.pf.myp.filexchg.AbstractParserImpl=[").append(
				" useTrim=").append(useTrim).append(",").append(" dateFormat='")
				.append(dateFormat).append("'").append(",").append(" usePk=")
				.append(usePk).append(",").append(" useHead=").append(useHead)
				.append(",").append(" useTail=").append(useTail).append(",")
				.append(" items=").append(
						(null == items ? null : new StringBuffer().append(
								"length:").append(items.length).append(
								Arrays.asList(items)))).append(",").append(
				" itemEntries=").append(itemEntries).append(" ]").toString();
	}

	/** 记录一个导入的Entry条目实例 */
	private ItemEntries itemEntries;

	/**
	 * Description:构造函数
	 *
	 * @param entries
	 */
	public AbstractParserImpl(ItemEntries entries) {
		super();

		// getClass() returns the runtime class, so a CsvParserImpl logs under its own class name
		// rather than this one.
		setLogger(LoggerUtil.getLogger(getClass().getName()));

		// entries must not be null, because its items and settings are read right below.
		setItemEntries(entries);// 保存importTaskFileEntry,可以得到必要的info

		// 获得entry的items
		Vector vec = entries.getItems();
		Iterator it = vec.iterator();
		// The copy keeps the Vector's iteration order, so items[j] lines up with column j of each
		// row a subclass parses.
		items = new ItemEntry[vec.size()];

		int count = 0;
		while (it.hasNext()) {
			ItemEntry ie = (ItemEntry) it.next();
			items[count] = ie;
			count++;
		}

		// 解析相关业务逻辑处理
		dateFormat = entries.getParserDateFormat();
		useTrim = entries.isUseTrim();
		useHead = entries.isUseHead();
		useTail = entries.isUseTail();
	}

	/**
	 * 获取log句柄
	 *
	 * @return
	 */
	public Logger getLogger() {
		return logger;
	}

	/**
	 * 设置log句柄
	 *
	 * @param logger
	 */
	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	/**
	 * 获取活动记录器
	 *
	 * @return
	 */
	public Recoder getRecoders() {
		return recoders;
	}

	/**
	 * 设置活动记录器
	 *
	 * @param recoders
	 */
	public void setRecoders(Recoder recoders) {
		this.recoders = recoders;
	}

	public void setDataFormat(String value) {
		// Replaces the fallback pattern that both conversions use when an item has no formatter of
		// its own.
		dateFormat = value;
	}

	/**
	 * 允许实现类设置separator.
	 *
	 * @param value char
	 */
	public void setSeparator(char value) {
		// do nothing
	}

	public boolean isUseTrim() {
		return useTrim;
	}

	public void setUseTrim(boolean value) {
		useTrim = value;
	}

	public boolean isUseHead() {
		return useHead;
	}

	public void setUseHead(boolean useHead) {
		this.useHead = useHead;
	}

	public boolean isUseTail() {
		return useTail;
	}

	public void setUseTail(boolean useTail) {
		this.useTail = useTail;
	}

	/**
	 * @return Returns the usePk.
	 */
	public boolean isUsePk() {
		return usePk;
	}

	/**
	 * @param usePk The usePk to set.
	 */
	public void setUsePk(boolean usePk) {
		this.usePk = usePk;
	}

	/**
	 * @return Returns the itemEntries.
	 */
	public ItemEntries getItemEntries() {
		return itemEntries;
	}

	/**
	 * @param itemEntries The itemEntries to set.
	 */
	public void setItemEntries(ItemEntries itemEntries) {
		this.itemEntries = itemEntries;
	}

	/**
	 * 从字符串classtype中返回实际的类型,以便查找对应的方法。
	 *
	 * @param fieldType
	 * @return Class
	 */
	protected Class getFieldClass(String fieldType) throws Exception {
		Class clazz;
		// Primitive and wrapper names both map to the primitive type, so a setter found with this
		// must take int, long or float rather than Integer, Long or Float; for example
		// "java.lang.Long" gives long.class. Any other name, "double" included, gives null.
		if ("int".equals(fieldType) || "java.lang.Integer".equals(fieldType))
			clazz = Integer.TYPE;
		else if ("long".equals(fieldType) || "java.lang.Long".equals(fieldType))
			clazz = Long.TYPE;
		else if ("float".equals(fieldType)
				|| "java.lang.Float".equals(fieldType))
			clazz = Float.TYPE;
		else if ("string".equals(fieldType)
				|| "java.lang.String".equals(fieldType))
			clazz = String.class;
		else if ("calendar".equals(fieldType)
				|| "java.util.Calendar".equals(fieldType))
			clazz = Calendar.class;
		else
			clazz = null;
		return clazz;
	}

	/**
	 * 从字符串中取值,并将这个值转换成classtype对应的对象
	 *
	 * @param itemEntry:ItemEntry
	 * @param classType:String
	 * @param value:String
	 * @return Object[]
	 */
	protected Object[] getParameterClass(ItemEntry itemEntry, String classType,
			String value) throws GetParameterClassException {
		// Holds a one-element array ready for Method.invoke; a classType matching no branch leaves
		// it null and null is returned.
		Object[] obj = null;
		try {
			if (classType.equals("string")
					|| classType.equals("java.lang.String")) {
				// Strings are trimmed only when useTrim is set, but numbers and dates are always
				// trimmed before parsing.
				if (isUseTrim())
					value = value.trim();
				obj = new Object[] { value };
			} else if (classType.equals("int")
					|| classType.equals("java.lang.Integer")) {
				value = value.trim();
				// Values that StringUtil.zero accepts become 0; anything else goes to the wrapper
				// constructor, so " 42 " gives 42 and "4a" throws NumberFormatException, which is
				// caught below.
				if (StringUtil.zero(value)) {
					obj = new Object[] { new Integer(0) };
				} else
					obj = new Object[] { new Integer(value) };
			} else if (classType.equals("long")
					|| classType.equals("java.lang.Long")) {
				value = value.trim();
				if (StringUtil.zero(value)) {
					obj = new Object[] { new Long(0) };
				} else
					obj = new Object[] { new Long(value) };
			} else if (classType.equals("float")
					|| classType.equals("java.lang.Float")) {
				value = value.trim();
				if (StringUtil.zero(value)) {
					obj = new Object[] { new Float(0) };
				} else
					obj = new Object[] { new Float(value) };
			} else if (classType.equals("calendar")
					|| classType.equals("java.util.Calendar")) {
				Calendar cal = null;
				value = value.trim();

				if (null != itemEntry) {
					// For an item whose errorAction is continue, a value that StringUtil.zero
					// accepts yields {null} straight out of the try, so the setter receives null
					// instead of a parse failure.
					if (StringUtil.zero(value)
							&& ItemEntry.ERRORACTION_CONTINUE.equals(itemEntry.getErrorAction())) {
						// 当前日期字段定义允许为空,且当前解析记录的字段值也为空
						// 为了允许这样的value去转换成时间实例,返回一个空Calendar对象,并且设置为null
						return (new Object[] { null });
					}

					DateFormat timeFormatter = itemEntry.getTimeFormatter();
					if (null != timeFormatter)
						cal = TimeUtil.toRawCalendar(value, timeFormatter);
				}

				// Falls back to the parser-wide dateFormat when there is no item entry, the item
				// has no formatter, or its formatter produced null.
				if (null == cal)
					cal = TimeUtil.toRawCalendar(value, dateFormat);

				obj = new Object[] { cal };
			}
		} catch (Exception ex) {
			// Every failure in the try, including a NullPointerException from trimming a null
			// value, is logged with classType and value and rethrown as GetParameterClassException
			// carrying only that message.
			StringBuffer hintBuffer = new StringBuffer(
					"get class type error, classtype = ");
			hintBuffer.append(classType).append(", value = ").append(value);
			getLogger().error(hintBuffer.toString());
			getLogger().debug("getParameterClass, exception is ", ex);
			throw new GetParameterClassException(hintBuffer.toString());
		}
		return obj;
	}

	/**
	 * 从对象中取出值,并用字符串表示.classtype对应字符串值.
	 *
	 * @param parserItemEntry:ItemEntry
	 * @param object:Object
	 * @return String
	 */
	protected String getParameterValue(ItemEntry parserItemEntry, Object object)
			throws GetParameterValueException {
		// This read sits outside the try, so a null entry throws NullPointerException rather than
		// GetParameterValueException.
		String classType = parserItemEntry.getClassType();
		String value = "";
		try {
			if (classType.equals("string")
					|| classType.equals("java.lang.String")) {
				// A null object here yields a null string rather than the "" default.
				value = (String) object;
			} else if (classType.equals("int")
					|| classType.equals("java.lang.Integer")) {
				// A null or wrongly typed object for a numeric or calendar type fails the cast or
				// unboxing and is rethrown below; a classType matching no branch returns "".
				value = String.valueOf(((Integer) object).intValue());
			} else if (classType.equals("long")
					|| classType.equals("java.lang.Long")) {
				value = String.valueOf(((Long) object).longValue());
			} else if (classType.equals("float")
					|| classType.equals("java.lang.Float")) {
				value = String.valueOf(((Float) object).floatValue());
			} else if (classType.equals("calendar")
					|| classType.equals("java.util.Calendar")) {
				Calendar cal = (Calendar) object;
				DateFormat timeFormatter = parserItemEntry.getTimeFormatter();
				// Formatting mirrors parsing: the item's own formatter first, otherwise
				// dateFormat.
				value = null == timeFormatter ? TimeUtil.toString(cal, dateFormat)
						: TimeUtil.toString(cal, timeFormatter);
			}
		} catch (Exception ex) {
			StringBuffer hintBuffer = new StringBuffer(
					"get value from object fail, classtype = ");
			hintBuffer.append(classType).append(", object = ")
					.append(object);
			getLogger().error(hintBuffer.toString());
			getLogger().debug("getParameterValue, exception is ", ex);
			throw new GetParameterValueException(hintBuffer.toString());
		}
		return value;
	}

	/**
	 * 实现抽象方法: 返回解析后的数据对象链表.当前实现没有用到最后一个参数
	 */
	public List parse(String[] in, DataContainer dc) {
		return parse(in);
	}
}

/*
 * Base for form-backed entities. It holds a database row id string and a file row number, string
 * constants naming the CRUD actions, and two validation helpers that throw GeneralException.
 * throwValidateException takes its message from a resource key built from the runtime class name
 * and a field name. validateEnumValue checks an int against constants that reflection finds on the
 * entity by name prefix.
 */
package com.pf.util.web.entity;

import com.pf.util.exception.GeneralException;
import com.pf.util.logger.LoggerUtil;
import com.pf.util.query.BaseQueryForm;
import com.pf.util.resource.ResourceUtil;
import com.pf.util.type.ObjectUtil;
import com.pf.util.type.StringUtil;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * 儲存JavaBean的抽象Entity
 */
public abstract class AbstractEntity extends BaseQueryForm implements
		Serializable {
	public static final long PK_DEFAULT = 0L;

	public static final String ERRORHINT_STATUS = "invalid status";

	private Logger logger = this.getLogger();

	/**
	 * The logger is named after AbstractEntity itself, so static code and every subclass share one
	 * logger name.
	 */
	private static Logger theLogger = LoggerUtil
			.getLogger(AbstractEntity.class.getName());

	public static Logger getTheLogger() {
		return theLogger;
	}

	private String dbRowId = "";

	private int fileRowId = 1;

	public int getFileRowId() {
		return fileRowId;
	}

	public void setFileRowId(int fileRowId) {
		this.fileRowId = fileRowId;
	}

	public String getDbRowId() {
		return dbRowId;
	}

	public void setDbRowId(String dbRowId) {
		this.dbRowId = dbRowId;
	}

	public boolean isDbRowIdValid() {
		return !StringUtil.zero(dbRowId);
	}

	/**
	 * Hook pair that subclasses may override: the getter returns "" and the setter discards its
	 * argument.
	 */
	public String getTaskArgumentSpecial() {
		return "";
	}

	public void setTaskArgumentSpecial(String arg) {
	}

	public static final String ACTIONS = "actions";

	public static final String UPDATE_ACTIONS = "updateactions";

	public static final String ADD = "add";

	public static final String VIEW = "view";

	public static final String UPDATE = "update";

	public static final String DELETE = "delete";

	public static final String SEARCH = "search";

	public static final String FAIL = "fail";

	protected void throwValidateException(String field, String detail)
			throws GeneralException {
		// The key follows the runtime subclass, so for class com.x.Foo and field "name" the lookup
		// is "com.x.Foo.name.validate". The detail text is passed separately.
		throw new GeneralException(
				ResourceUtil.getResourceString(this.getClass().getName() + "."
						+ field + ".validate"), detail);
	}

	protected void validateEnumValue(String prefixFieldName, int value,
			String errorHint) throws GeneralException {
		try {
			// Each constant found is cast to Integer below, so a non-Integer constant with the
			// prefix throws ClassCastException, which is handled by the catch.
			Object[] obs = ObjectUtil.getConstantSetByPrefixName(this,
					prefixFieldName);
			//如果取出的list没有資料,則会继续执行后面的处理
			for (int i = 0; i < obs.length; i++) {
				Object ob = obs[i];
				if (((Integer) ob).intValue() == value)
					return;
			}
		} catch (Throwable e) {
			// Any failure while looking up or casting the constants is logged and reported with
			// the same message as an unmatched value.
			this.getLogger().error(
					"get enum field value failure, prefix name = "
							+ prefixFieldName + ", value = " + value, e);
			throw new GeneralException(errorHint + ", value = " + value);
		}
		// Reached when nothing matched, including when no constants were found. With constants
		// 0..3 and value 5, this throws "<errorHint>, value = 5".
		this.getLogger().error(
				"undefined enum value, prefix name = " + prefixFieldName
						+ ", value = " + value);
		throw new GeneralException(errorHint + ", value = " + value);
	}
}

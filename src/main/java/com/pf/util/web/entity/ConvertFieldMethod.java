/*
 * Binds a getter/setter pair on one entity by reflection when constructed. convert reads the
 * string, re-encodes it with EncodingUtil.convert and writes it back. A failed lookup is only
 * logged, and a later convert then fails inside its own try and only prints the stack trace.
 */
package com.pf.util.web.entity;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.EncodingUtil;

import java.lang.reflect.Method;

/**
 * 儲存要轉換的欄位訊息
 */
public class ConvertFieldMethod {
	private String fieldGetMethodName;

	private String fieldSetMethodName;

	private AbstractEntity object;

	private Method fieldGetMethod;

	private Method fieldSetMethod;

	public ConvertFieldMethod(AbstractEntity obj, String fieldGetMethodName,
			String fieldSetMethodName) {
		this.fieldGetMethodName = fieldGetMethodName;
		this.fieldSetMethodName = fieldSetMethodName;
		object = obj;
		try {
			fieldGetMethod = object.getClass().getMethod(fieldGetMethodName,
					null);
			// The setter must take exactly one String parameter to be found.
			fieldSetMethod = object.getClass().getMethod(fieldSetMethodName,
					new Class[] { String.class });
		} catch (Exception e) {
			LoggerUtil
					.getLogger()
					.error("Get method from entity failure, entity = " + obj
							+ ", fieldGetMethodName = " + fieldGetMethodName
							+ ", fieldSetMethodName = " + fieldSetMethodName,
							e);
		}
	}

	public void convert(String srcEnc, String dstEnc) {
		try {
			// The getter's result is cast to String, so a non-String getter fails here.
			String str = (String) fieldGetMethod.invoke(object, null);

			str = EncodingUtil.convert(str, srcEnc, dstEnc);

			fieldSetMethod.invoke(object, str);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

/*
 * Holds HTML form data keyed by field name in two maps: fieldMap registers each field with a type
 * code, and dataMap holds its current value, a String for single fields or a String[] for multi
 * fields. A field must be registered with a set*Field method before setRequestData or setValue
 * will store anything for it. setRequestData copies request parameters into dataMap according to
 * each field's type, and the typed getters read them back, giving null or a default for
 * unregistered fields or the wrong kind of field. The session types differ only in that a missing
 * request value leaves the previous value in place.
 */
package com.pf.util.web.struts;

import com.pf.util.type.EncodingUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 本类用于ActionForm的封装，实现了所有ActionForm公用属性和方法的封装
 */
public abstract class FormBean {
  
  /**
   * 定义了本类所述域类型常量
   */
  private static final int FIELDTYPE_SINGLE = 0; // 单值类型
  
  /**
   * The type codes are stored in fieldMap as Integer objects, and every switch in this class
   * branches on them.
   */
  private static final int FIELDTYPE_MULTY = 1; // 多值类型
  
  private static final int FIELDTYPE_SINGLE_SESSION = 2; // 存入session的单值类型
  
  private static final int FIELDTYPE_MULTY_SESSION = 3; // 存入session的多值类型
  
  /**
   * 定义了本类所述公用域名常量及值常量
   */
  public static final String FIELD_CLEAR_ALL = "clearall", FIELD_SORT_BY = "sortby",
      FIELD_RETURN_PAGE = "returnpage", FIELD_ACTION = "actions", FIELD_QUERYTYPE = "querytype",
      FIELD_SELECTED = "deleted", FIELD_CURPAGE = "curpage", FIELD_COUNTPERPAGE = "countperpage",
      FIELD_FIND_QUERY = "query";
  
  /**
   * 定义提交操作值常量
   */
  public static final String ACTIONS_DELETE = "delete", ACTIONS_MODIFY = "modify",
      ACTIONS_ADD = "add", ACTIONS_QUERY = "query", ACTIONS_VIEW = "view",
      ACTIONS_DETAIL = "detail", ACTIONS_LIST = "list", ACTIONS_CANCEL = "cancel",
      ACTIONS_CREATE = "create", ACTIONS_EDIT = "edit";
  
  /**
   * 定义查询提交值常量
   */
  public static final String QUERY_BLUR = "blur", // 模糊查询
      QUERY_MATCH = "match", // 精确匹配查询
      QUERY_ALL = "list", // 取全部列表
      QUERY_ALL_FUZZILY = "list_fuzzily"; // 模糊查询
  
  /**
   * 定义本类域关键字Map
   */
  protected HashMap dataMap = new HashMap();
  
  /**
   * 定义本类KEY容器－－本类的值类型
   */
  protected HashMap fieldMap = new HashMap();
  
  /**
   * 缓存当前表单使用request
   */
  protected HttpServletRequest _request = null;
  
  /**
   * Creates a new instance of FormBean
   */
  public FormBean() {
    super();
    // Every form has clearall and returnpage registered as single fields, so setRequestData reads
    // them and setReturnpage can store a value.
    setSingleField(FormBean.FIELD_CLEAR_ALL);
    setSingleField(FormBean.FIELD_RETURN_PAGE);
  }
  
  /*
   * 设置返回页面
   */
  public void setReturnpage(String returnpage) {
    setValue(FormBean.FIELD_RETURN_PAGE, returnpage);
  }
  
  /**
   * 得到返回页面
   */
  public String getReturnpage() {
    return this.getValue(FormBean.FIELD_RETURN_PAGE);
  }
  
  /**
   * 用于校验数据域，以便将所需初始化的操作全部搞定
   * 
   * @return boolean
   */
  public boolean validate() {
    // Recreates either map if a subclass has set it to null, so the result is true once this
    // returns; the other methods call it as a guard before touching the maps.
    if (dataMap == null) {
      dataMap = new HashMap();
    }
    if (fieldMap == null) {
      fieldMap = new HashMap();
    }
    return null != dataMap && null != fieldMap;
  }
  
  /**
   * 给域赋值，加入校验系统容器初始化标志
   * 
   * @param key
   * @param value
   * @return Object
   */
  public Object setValue(Object key, Object value) {
    Object o = null;
    // Only registered keys are stored; the result is the value previously held, or null when
    // nothing was stored.
    if (validate() == true && key != null && fieldMap.containsKey(key) == true) {
      o = dataMap.put(key, value);
    }
    return o;
  }
  
  /**
   * 得到单值域值
   * 
   * @param sField
   * @return String
   */
  public String getValue(String sField) {
    String sVal = null;
    if (validate() == true && null != sField) {
      try {
        // An unregistered field gives a null type, whose intValue throws and is caught, so the
        // method returns null.
        Integer iFieldType = (Integer) fieldMap.get(sField);
        switch (iFieldType.intValue()) {
          case FormBean.FIELDTYPE_SINGLE:
          case FormBean.FIELDTYPE_SINGLE_SESSION:
            sVal = (String) dataMap.get(sField);
            break;
          case FormBean.FIELDTYPE_MULTY:
          case FormBean.FIELDTYPE_MULTY_SESSION:
            // Multi fields hold String[], so asking for a single value returns null rather than
            // one element.
            break;
        }
      } catch (Exception e) {}
    }
    return sVal;
  }
  
  /**
   * 得到单值域值的安全版本
   */
  public String getSafeValue(String sField) {
    // Turns the null of a missing, unregistered or multi-value field into "".
    String sValue = this.getValue(sField);
    if (sValue == null) {
      sValue = "";
    }
    return sValue;
  }
  
  /**
   * 得到单值域值_GB
   * 
   * @param sField
   * @return
   */
  public String getGbValue(String sField) {
    return EncodingUtil.ISO88591toGB2312(getValue(sField));
  }
  
  /**
   * 得到单值域值的安全版本
   */
  public String getGbSafeValue(String sField) {
    // Same null-to-empty rule, applied after the encoding conversion.
    String sValue = this.getGbValue(sField);
    if (sValue == null) {
      sValue = "";
    }
    return sValue;
  }
  
  /**
   * 得到多值域值
   * 
   * @param sField
   * @return String
   */
  public String[] getValues(String sField) {
    String[] sVals = null;
    if (validate() == true && null != sField) {
      try {
        Integer iFieldType = (Integer) fieldMap.get(sField);
        switch (iFieldType.intValue()) {
          case FormBean.FIELDTYPE_SINGLE:
          case FormBean.FIELDTYPE_SINGLE_SESSION:
            break;
          case FormBean.FIELDTYPE_MULTY:
          case FormBean.FIELDTYPE_MULTY_SESSION:
            // Only multi fields return an array; single fields and unregistered ones give null.
            sVals = (String[]) dataMap.get(sField);
            break;
        }
      } catch (Exception e) {}
    }
    return sVals;
  }
  
  /**
   * 得到单值域数值,0为缺省值
   * 
   * @param sField
   * @return String
   */
  public int getIntValue(String sField) {
    String sValue = this.getValue(sField);
    int iValue = 0;
    // Missing or non-numeric values both yield 0; for example "12" gives 12 and "abc" gives 0.
    if (sValue != null) {
      try {
        iValue = Integer.parseInt(sValue);
      } catch (Exception e) {}
    }
    return iValue;
  }
  
  public int[] getIntValues(String sField) {
    // Returns null, not an empty array, when the field has no multi value.
    String[] sVals = getValues(sField);
    if (null == sVals) {
      return null;
    }
    // An entry that fails to parse keeps 0 after its stack trace is printed, so {"3","x"} becomes
    // {3, 0}.
    int[] iVals = new int[sVals.length];
    for (int i = 0; i < iVals.length; i++) {
      try {
        iVals[i] = Integer.parseInt(sVals[i]);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return iVals;
  }
  
  /**
   * 得到单值long域数值(用于TimeStamp)，0为缺省值
   */
  public long getLongValue(String sField) {
    String sValue = this.getValue(sField);
    long lValue = 0;
    if (sValue != null) {
      try {
        lValue = Long.parseLong(sValue);
      } catch (Exception e) {}
    }
    return lValue;
  }
  
  /**
   * 将FormBean进行设置，设成单值域类型，应该说本类中的值会根据不同域的类型来自动区分
   * 
   * @param sField
   */
  public void setSingleField(String sField) {
    if (null != sField) {
      setField(sField, FormBean.FIELDTYPE_SINGLE);
    }
  }
  
  /**
   * 将FormBean进行设置，设成多值域类型
   * 
   * @param sField
   */
  public void setMultyField(String sField) {
    if (null != sField) {
      setField(sField, FormBean.FIELDTYPE_MULTY);
    }
  }
  
  /**
   * 将FormBean进行设置，设成存入session的单值域类型
   * 
   * @param sField
   */
  public void setSingleSessionField(String sField) {
    if (null != sField) {
      setField(sField, FormBean.FIELDTYPE_SINGLE_SESSION);
    }
  }
  
  /**
   * 将FormBean进行设置，设成存入session的多值域类型
   * 
   * @param sField
   */
  public void setMultySessionField(String sField) {
    if (null != sField) {
      setField(sField, FormBean.FIELDTYPE_MULTY_SESSION);
    }
  }
  
  /**
   * 将request中的数据进行封装，封装到内置对象中，请求参数clearall为"true"时先清空已有数据<br>
   * 另，本方法存值条件是要看HTML控件参数是否为空，空则无效<br>
   * 本方法可以决定当前是否清空dataMap，如果不清（isCleanFirst参数为false）, 则一般在当前页面存在多个表单的情况下，需要将所有表单值封装到同一个dataMap中
   * 
   * @param req
   * @param isCleanFirst
   * @return
   */
  public boolean setRequestData(HttpServletRequest req, boolean isCleanFirst) {
    // Cached before the checks, so getRequest returns this request even when loading fails.
    _request = req;
    if (validate() == false || req == null) {
      return false;
    }
    try {
      // 0.判断是否清空空值域
      if (true == isCleanFirst || "true".equals(req.getParameter(FormBean.FIELD_CLEAR_ALL))) {
        dataMap.clear(); // 清空元素
      }
      // 1.根据域映射容器的值与类型来判别所存入的值
      Iterator iterator = fieldMap.entrySet().iterator();
      String sKey = null; // 临时关键字
      Integer iKeyType = null; // 临时类型
      Map.Entry entry = null;
      String sTemp = null; // 做解析强制转换用,避免异常
      while (iterator.hasNext()) {
        entry = (Map.Entry) iterator.next();
        sKey = (String) entry.getKey();
        iKeyType = (Integer) entry.getValue();
        switch (iKeyType.intValue()) {
          case FormBean.FIELDTYPE_SINGLE:
            // A missing or empty parameter stores null, overwriting any earlier value.
            dataMap.put(sKey, getRequestValue(req, sKey));
            break;
          case FormBean.FIELDTYPE_MULTY:
            // Stores the raw parameter array, which is null when the parameter is absent.
            dataMap.put(sKey, req.getParameterValues(sKey));
            break;
          case FormBean.FIELDTYPE_SINGLE_SESSION:
            sTemp = getRequestValue(req, sKey);
            // Session fields keep their previous value when the request lacks the parameter; for
            // example a stored "2" survives a request without it, while a plain single field would
            // become null.
            if (sTemp != null) {
              dataMap.put(sKey, sTemp);
            }
            break;
          case FormBean.FIELDTYPE_MULTY_SESSION:
            // Same rule for multi values: only a non-null parameter array replaces the stored one.
            if (req.getParameterValues(sKey) != null) {
              dataMap.put(sKey, req.getParameterValues(sKey));
            }
            break;
        }
      }
    } catch (Exception e) {
      // Any exception while copying reports false; entries already copied stay in dataMap.
      return false;
    }
    return true;
  }
  
  public boolean setRequestData(HttpServletRequest req) {
    // Keeps existing data unless the request carries clearall=true.
    return setRequestData(req, false);
  }
  
  HttpServletRequest getRequest() {
    // The request from the most recent setRequestData call, or null before any call.
    return _request;
  }
  
  /**
   * 得到内置对象fieldMap－－－域名及类型容器 fieldMap信息说明了HTML表单域的信息<br>
   * 注意：存在任意类型、名称的域都将会被调用！
   */
  public String getFields() {
    String s = "";
    if (validate() == true) {
      Iterator iterator = fieldMap.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        // Builds one [name=typecode] pair per field, for example [clearall=0][returnpage=0], in
        // HashMap iteration order.
        s = new StringBuffer().append(s).append("[").append(entry.getKey()).append("=").append(
            entry.getValue()).append("]").toString();
      }
    }
    return s;
  }
  
  /**
   * 将FormBean内置的数据信息形成字符串
   * 
   * @return
   */
  public String toString() {
    String sVal = null;
    String sKey = null;
    String sValue = null;
    String[] sValues = null;
    Iterator iterator = null;
    Map.Entry entry = null;
    Integer iKeyType = null;
    if (validate() == true) {
      // Each field then adds one line: its name, its type code and its value, or value0..valueN
      // for arrays.
      sVal = "data in me:\r\n";
      try {
        iterator = fieldMap.entrySet().iterator();
        while (iterator.hasNext()) {
          sValue = null;
          sValues = null;
          entry = (Map.Entry) iterator.next();
          sKey = (String) entry.getKey();
          iKeyType = (Integer) entry.getValue();
          sVal = new StringBuffer().append(sVal).append("[field:").append(sKey).append(
              "; field-type:").append(iKeyType).append(";").toString();
          // The same type split as in getValue and getValues decides whether a String or a
          // String[] is read.
          switch (iKeyType.intValue()) { // 取得字段对应类型
            case FormBean.FIELDTYPE_SINGLE:
            case FormBean.FIELDTYPE_SINGLE_SESSION:
              sValue = (String) dataMap.get(sKey);
              sVal = new StringBuffer().append(sVal).append(" value:").append(sValue).toString();
              break;
            case FormBean.FIELDTYPE_MULTY:
            case FormBean.FIELDTYPE_MULTY_SESSION:
              sValues = (String[]) dataMap.get(sKey);
              if (sValues == null) {
                sVal = new StringBuffer().append(sVal).append(" value:null").toString();
              } else {
                for (int i = 0; i < sValues.length; i++) {
                  sVal = new StringBuffer().append(sVal).append(" value").append(i).append(
                      ":").append(sValues[i]).append(";").toString();
                }
              }
              break;
          }
          sVal = new StringBuffer().append(sVal).append("]\r\n").toString();
        }
      } catch (Exception e) {
        // A failure replaces everything built so far with the exception message.
        sVal = e.getMessage();
      }
    } else {
      sVal = "not validate! ";
    }
    return sVal;
  }
  
  /**
   * 本类中较为重要的函数，它可以得到request中值<br>
   * 注意！！如若参数为空 或为"" 则返回null
   * 
   * @param req
   * @param sField
   * @return
   */
  protected String getRequestValue(HttpServletRequest req, String sField) {
    String sValue = null;
    if (null != req && sField != null) {
      sValue = req.getParameter(sField);
      // 判断是否为空
      if (null == sValue || sValue.length() == 0) {
        sValue = null;
      }
    }
    return sValue;
  }
  
  /**
   * 清空dataMap中所有数据
   */
  public void clearData() {
    if (validate() == true) {
      // Removes all values, session fields included, while the field registrations in fieldMap
      // remain.
      dataMap.clear();
    }
  }
  
  /**
   * 清空dataMap中非session data
   */
  public void clearNoneSessionData() {
    if (validate() == true) {
      try {
        Iterator iterator = fieldMap.entrySet().iterator();
        Map.Entry entry = null;
        String sKey = null; // 临时关键字
        Integer iKeyType = null; // 临时类型
        while (iterator.hasNext()) {
          entry = (Map.Entry) iterator.next();
          sKey = (String) entry.getKey();
          iKeyType = (Integer) entry.getValue();
          switch (iKeyType.intValue()) {
            case FormBean.FIELDTYPE_SINGLE:
            case FormBean.FIELDTYPE_MULTY:
              // Goes through setValue, so the key stays in dataMap with a null value rather than
              // being removed.
              setValue(sKey, null);
              break;
            case FormBean.FIELDTYPE_SINGLE_SESSION:
            case FormBean.FIELDTYPE_MULTY_SESSION:
              break;
          }
        }
      } catch (Exception e) {}
    }
  }
  
  /**
   * 登记域及其类型，已登记的域不会被覆盖
   * 
   * @param sField
   * @param iFieldType
   */
  private void setField(String sField, int iFieldType) {
    if (validate() == true || null != sField) {
      // The first registration wins: setSingleField("x") followed by setMultyField("x") leaves x
      // as a single field.
      if (!fieldMap.containsKey(sField)) {
        fieldMap.put(sField, new Integer(iFieldType));
      }
    }
  }
}

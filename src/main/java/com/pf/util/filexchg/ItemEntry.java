/*
 * Describes one field of a record: its name, heading, width held as text, type name, format,
 * default value, primary-key flag and error action. The name is turned into setter and getter
 * method names for reflective access, and setFormat keeps a date formatter in step with the format
 * text.
 */
package com.pf.util.filexchg;

import com.pf.util.resource.ResourceUtil;
import com.pf.util.type.StringUtil;
import com.pf.util.type.TimeUtil;

import java.text.DateFormat;

public class ItemEntry {

  /**
   * errorAction starts as ERRORACTION_BREAK; the setter accepts any string, not only these two
   * values.
   */
  public static final String ERRORACTION_BREAK = "break";

  public static final String ERRORACTION_CONTINUE = "continue";

  private String name = "";
  private String head = "";
  private String length = "";
  private String classType = "";
  private String format = "";
  /**
   * Stays null until setFormat is called, because only that method assigns it.
   */
  private DateFormat timeFormatter;
  private String defaultValue = "";
  private boolean isPk = false;
  private String errorAction = ERRORACTION_BREAK;

  public String toString(){
    return new StringBuffer().append(getClass().getName())
      .append("[ name=")
      .append(name)
      .append(", head=")
      .append(head)
      .append(", length=")
      .append(length)
      .append(", classType=")
      .append(classType)
      .append(", format=")
      .append(format)
      .append(", defaultValue=")
      .append(defaultValue)
      .append(", isPk=")
      .append(String.valueOf(isPk))
      .append(", errorAction='")
      .append(errorAction)
      .append("'")
      .append(" ]")
      .toString();
  }

  public void setName(String value){
    name = value;
  }

  public String getName(){
    return name;
  }

  /**
   * Builds "set" plus the name after StringUtil.upperFirst has adjusted its first character; a
   * null name returns null rather than throwing.
   */
  public String getSetterName(){
    if(null==name) return null;

    StringBuffer sb = new StringBuffer(name);
    StringUtil.upperFirst(sb);
    sb.insert(0,"set");
    return sb.toString();
  }

  public String getGetterName(){
    if(null==name) return null;

    StringBuffer sb = new StringBuffer(name);
    StringUtil.upperFirst(sb);
    sb.insert(0,"get");
    return sb.toString();
  }


  public void setHead(String value){
    head = value;
  }


  public String getHead(){
    return head;
  }

  /**
   * An explicit head wins unless StringUtil.empty reports it empty; otherwise the heading comes
   * from the resource key logicRootClass + "." + lowerFirst(name).
   */
  public String getHead(String logicRootClass,String dstEncoding){
    if(! StringUtil.empty(head)){
      return head;
    }
    return ResourceUtil.getResourceString(new StringBuffer().append(logicRootClass).append(".").append(StringUtil.lowerFirst(name)).toString());
  }

  public void setLength(String value){
    length = value;
  }

  /**
   * Any parse failure returns 0 instead of throwing; for example the default "" gives 0 and "12"
   * gives 12.
   */
  public int getLength(){
    try{
      return Integer.parseInt(length);
    }catch(Exception ex){
      return 0;
    }
  }

  public void setPk(boolean value){
    isPk = value;
  }

  public boolean isPk(){
    return isPk;
  }

  public String getErrorAction(){
    return errorAction;
  }

  public void setErrorAction(String value){
    errorAction = value;
  }

  public void setClassType(String value){
    classType = value;
  }

  public String getClassType(){
    return classType;
  }

  public String getFormat(){
    return format;
  }

  /**
   * Sets the format and rebuilds the formatter together, so the two stay consistent only if the
   * format is changed through this method.
   */
  public void setFormat(String fmt){
    format = fmt;
    timeFormatter = TimeUtil.getTimeFormatter(fmt);
  }
  public DateFormat getTimeFormatter(){
    return timeFormatter;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }
}

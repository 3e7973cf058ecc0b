/*
 * Base for Struts validator forms: reset and validate log a debug line with the runtime class
 * name, then defer to ValidatorForm, and toString renders the form through ObjectUtil.
 */
package com.pf.util.web.struts;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.ObjectUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class BaseActionForm extends ValidatorForm implements BaseForm {
  
  /**
   * Created from the runtime class, so log output is attributed to the concrete subclass.
   */
  private Logger logger = LoggerUtil.getLogger(this.getClass());
  
  /**
   * 
   * @return Logger
   */
  protected Logger getLogger() {
    return logger;
  }
  
  public String toString() {
    return ObjectUtil.getObjectAsString(this);
  }
  
  /**
   * Reset a FormBean
   * 
   * @param mapping
   * @param request
   */
  public void reset(ActionMapping mapping, HttpServletRequest request) {
    String hintHead = this.getClass().getName();
    getLogger().debug(new StringBuffer().append(hintHead).append(", reset").toString());
    super.reset(mapping, request);
  }
  
  /**
   * Validate a FormBean
   * 
   * @param mapping
   * @param request
   * @return ActionErrors
   */
  public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
    String hintHead = this.getClass().getName();
    getLogger().debug(new StringBuffer().append(hintHead).append(", validate").toString());
    // The errors come from ValidatorForm; this override only adds the debug line.
    return super.validate(mapping, request);
  }
  
}

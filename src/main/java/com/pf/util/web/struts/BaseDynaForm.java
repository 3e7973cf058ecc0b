/*
 * Dynamic-property counterpart of BaseActionForm: reset and validate log a debug line with the
 * runtime class name before deferring to DynaValidatorForm. The property accessors are thin
 * wrappers over its get and set.
 */
package com.pf.util.web.struts;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.ObjectUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class BaseDynaForm
    extends DynaValidatorForm
    implements BaseForm {
    
    /**
     * Unlike BaseActionForm, the logger is always the one for BaseDynaForm itself, not for the
     * subclass.
     */
    private Logger logger = LoggerUtil.getLogger(BaseDynaForm.class);
    
    public BaseDynaForm() {
        super();
    }
    
    /**
     * @return Returns the logger.
     */
    protected Logger getLogger() {
        return logger;
    }
    
    public Object getProperty(String name) {
        return get(name);
    }
    
    public void setProperty(String name, Object value) {
        set(name, value);
    }
    
    public String getString(String name) {
        // Casts the stored value, so a property holding a non-String object throws
        // ClassCastException.
        return (String) get(name);
    }
    
    public void setString(String name, String value) {
        set(name, value);
    }
    
    public String toString() {
        return ObjectUtil.getObjectAsString(this);
    }
    
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        String hintHead = this.getClass().getName();
        getLogger().debug(new StringBuffer().append(hintHead).append(", reset").toString());
        super.reset(mapping, request);
    }
    
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        String hintHead = this.getClass().getName();
        getLogger().debug(new StringBuffer().append(hintHead).append(", validate").toString());
        return super.validate(mapping, request);
    }
}

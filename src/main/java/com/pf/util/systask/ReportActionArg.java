/*
 * Holds one configured report argument, made of a name attribute and the element's text, and turns
 * it into a call parameter for a run time. A static table maps each supported argument name to a
 * stateless ReportActionArgFormat shared by all arguments. toObject picks a formatter and
 * delegates to it. Names that start with the user prefix select the user-defined formatter, and
 * all other names need an exact match in the table. An unknown name is logged and yields null.
 */
package com.pf.util.systask;

import com.pf.util.exception.GeneralException;
import com.pf.util.logger.LoggerUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.log4j.Logger;

public class ReportActionArg {
	private String name;
	private String value;
	
	//(L)
        private Logger logger=LoggerUtil.getLogger(ReportActionArg.class.getName());
    
    /*
     *  add arg name to theArgNameToFormatterMap, while add a new arg name.
     */
        private static Map theArgNameToFormatterMap=new HashMap();
        static {
            // Keys must equal the argument names written in the configuration, except "user:",
            // which toObject matches as a prefix; a name absent from this table makes toObject
            // return null.
            theArgNameToFormatterMap.put(
        	    ReportActionConfig.ACTION_ARG_user_defined,new ReportActionArgFormat_user_defined());
            
            theArgNameToFormatterMap.put(
        	    ReportActionConfig.ACTION_ARG_time_yyyyMMdd, new ReportActionArgFormat_time_yyyyMMdd());
            theArgNameToFormatterMap.put(
        	    ReportActionConfig.ACTION_ARG_time_yyyyMM00, new ReportActionArgFormat_time_yyyyMM00());
            theArgNameToFormatterMap.put(
        	    ReportActionConfig.ACTION_ARG_time_yyyyMM, new ReportActionArgFormat_time_yyyyMM());
            theArgNameToFormatterMap.put(
        	    ReportActionConfig.ACTION_ARG_time_yyyy, new ReportActionArgFormat_time_yyyy());
            theArgNameToFormatterMap.put(
        	    ReportActionConfig.ACTION_ARG_time_yyyyMMdd_1MM, new ReportActionArgFormat_time_yyyyMMdd_1MM());
            theArgNameToFormatterMap.put(
            	ReportActionConfig.ACTION_ARG_time_yyyyMMdd_MM1, new ReportActionArgFormat_time_yyyyMMdd_MM1());
            theArgNameToFormatterMap.put(
            	ReportActionConfig.ACTION_ARG_time_yyyyMMdd_1dd, new ReportActionArgFormat_time_yyyyMMdd_1dd());
            
            theArgNameToFormatterMap.put(
                    ReportActionConfig.ACTION_ARG_time_yyyyMMddHHmmss_of_sysdate_1HH, new ReportActionArgFormat_time_yyyyMMddHHmmss_of_sysdate_1HH());
            
        }
        
    //(C)
    public String toString(){
        return new StringBuffer()
            .append(this.getClass().getName())
            .append("[ ")
            .append("name='").append(name).append("'")
            .append(", value='").append(value).append("'")
            .append("]")
            .toString();
    }
    
    //(P)
    public Logger getLogger(){
            return logger;
    }
    
    public String getName(){
        return name;
    }
	
    public void setName(String name){
        this.name = name;
    }
    public String getValue(){
        return value;
    }
	
    public void setValue(String value){
        this.value = value;
    }
    
    //(O)
    public synchronized void configure(Configuration config) throws ConfigurationException{
    	// A missing name attribute makes configuration fail with ConfigurationException, which
    	// keeps name non-null for toObject.
    	name=config.getAttribute(ReportActionConfig.TAG_ATTR_NAME);
    	
    	// Element text, or an empty string when the element has none.
    	value=config.getValue("");
    }
    public Object toObject(long runTime) throws GeneralException {
        final String hintHead="toObject";
        
        ReportActionArgFormat formatter;
        // Prefix match: "user:abc" and "user:" both select the user-defined formatter, which then
        // takes the rest of the name as the value.
        if(name.startsWith(ReportActionConfig.ACTION_ARG_user_defined)) {
            formatter=(ReportActionArgFormat)
            	theArgNameToFormatterMap.get(ReportActionConfig.ACTION_ARG_user_defined); 
        } else {
            formatter=(ReportActionArgFormat)
            	theArgNameToFormatterMap.get(name);
        }
        // A null result becomes a null entry in the procedure argument array instead of an
        // exception.
        if(formatter!=null) {
            return formatter.format(runTime,this);
        } else {
            getLogger().error(new StringBuffer()
            		.append(hintHead).append(", ")
            		.append("unsupported report action arg name, ")
            		.append("name = ").append(name)
            		.toString()
            		);
            return null;
        }
        
    }
}

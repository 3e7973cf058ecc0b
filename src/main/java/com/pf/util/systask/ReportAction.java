/*
 * Represents one configured report action and runs it for a given run time. configure reads the
 * action element's name and type and builds one ReportActionArg per arg child; it must run before
 * execute. execute sets the memo on the supplied Progress and dispatches on the type. A plsql
 * action converts its args into an object array and calls the stored procedure named by the
 * action, while a java action loads the class named by the action. Start, end and duration are
 * logged around each run, and the Progress finish count is then advanced.
 */
package com.pf.util.systask;

import com.pf.util.db.DBIExecutePlsql;
import com.pf.util.exception.GeneralException;
import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.ArrayUtil;
import com.pf.util.type.ObjectUtil;
import com.pf.util.type.Progress;
import com.pf.util.type.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.log4j.Logger;

/**
 * <report-type>
 * 		<action-type>
 * 			<action name='???' type='java|plsql'>
 * 				<arg name='user:'>???</arg>
 *                          <arg name='???'>???</arg>
 * 			</action>
 *                </action-type> <action-hierarchy>
 * 			<action-group name='sys.pre'>
 * 				<time-action type='day|month' mode='every_day_1|...'>
 *                                        <action-name>???</action-name>
 * 					<action-name>???</action-name>
 * 				</time-action>
 * 			</action-group> 
 *                        <action-group name='sys.post'>
 *                                <time-action type='day|month' mode='every_day_1|...'>
 *                                        <action-name>???</action-name>
 *                                        <action-name>???</action-name>
 * 				</time-action>
 * 			</action-group>
 *                </action-hierarchy>
 * </report-type>
 * 
 */
public class ReportAction {
    /**
     * Used when the action element has no type attribute, so an untyped action runs as a stored
     * procedure.
     */
    public static final String TYPE_DEFAULT=ReportActionConfig.ACTION_TYPE_PLSQL;
    /**
     * Procedure name for plsql actions and fully qualified class name for java actions.
     */
    private String name;
    private String type;
    /**
     * ReportActionArg objects in configuration order; that order is the positional order of the
     * procedure parameters.
     */
    private List argList=new ArrayList();

    /**
     * The arg count is printed before the list, for example argList=size:2[...].
     */
    public String toString(){
        return new StringBuffer()
            .append(this.getClass().getName())
            .append("[ ")
            .append("name='").append(name).append("'")
            .append(", type='").append(type).append("'")
            .append(", argList=").append(
                    argList==null?null:new StringBuffer().append("size:").append(argList.size()).append(argList).toString()
            )
            .append("]")
            .toString();
    }
    
    //(L)
    private Logger logger=LoggerUtil.getLogger(this);
    public Logger getLogger(){
        return logger;
    }
    
    //(P)
    public String getName(){
        return name;
    }
    
    public String  getType(){
        return type;
    }
    
    //(O)
    public synchronized void configure(Configuration config) throws ConfigurationException{
    	// getAttribute without a default throws ConfigurationException when the attribute is
    	// absent, so an action without a name fails configuration.
    	name=config.getAttribute(ReportActionConfig.TAG_ATTR_NAME);
    	type=config.getAttribute(ReportActionConfig.TAG_ATTR_TYPE,TYPE_DEFAULT);
    	
    	// Clearing first makes a repeated configure replace the arguments instead of appending to
    	// them; synchronized keeps two concurrent calls from interleaving their adds.
    	argList.clear();
    	
    	Configuration[] argConfigSet=config.getChildren(ReportActionConfig.TAG_ARG);
    	// With no arg children the list stays empty and the procedure is called with zero
    	// arguments.
    	if(!ArrayUtil.empty(argConfigSet)) {
    		for(int i=0;i!=argConfigSet.length;i++) {
    			Configuration argConfig = argConfigSet[i];
                ReportActionArg arg=new ReportActionArg();
                arg.configure(argConfig);
    			
    			argList.add(arg);
    		}
    	}
    	
    }
    /**
     * runTime is handed unchanged to every argument formatter of this action.
     */
    public void execute(long runTime,Progress progress){
        final String hintHead="execute";
        getLogger().info(new StringBuffer()
        		.append(hintHead).append(", ")
        		.append("start execute report action, ")
        		.append("name = ").append(name).append(", ")
        		.append("runTime = ").append(runTime)
        		.toString()
        		);
        if(getLogger().isDebugEnabled()) {
        	getLogger().debug(new StringBuffer()
        			.append(hintHead).append(", ")
        			.append("report action = ").append(this)
        			.toString()
        			);
        }
        
        // The memo names the running action, for example " (X)[runTime] " as built by
        // getActionName.
        progress.setMemo(getActionName(runTime));
        long start=System.currentTimeMillis();
        
        // Type strings are compared case-sensitively, so a type of "PLSQL" falls into the
        // unsupported branch and only logs an error.
        if(ReportActionConfig.ACTION_TYPE_PLSQL.equals(type)) {
        	executePlsql(runTime);
        } else if(ReportActionConfig.ACTION_TYPE_JAVA.equals(type)) {
        	executeJava(runTime);
        } else {
            getLogger().error(new StringBuffer()
            		.append(hintHead).append(", ")
            		.append("unsupported action type, ")
            		.append("action = ").append(this)
            		.toString()
            		);
        }
        
        long end=System.currentTimeMillis();
        // Both executors catch their own exceptions, so the finish count grows by one for failed
        // and unsupported actions as well.
        progress.addFinishCount(1);
        getLogger().info(new StringBuffer()
        		.append(hintHead).append(", ")
        		.append("end execute report action, ")
        		.append("name = ").append(name).append(", ")
        		.append("runTime = ").append(runTime).append(", ")
        		.append("duration time = ").append(TimeUtil.toTimespanString(end-start))
        		.toString()
        		);
    }
    
    /**
     * Builds a label such as " (base)[runTime] ", where base is ObjectUtil.getBaseClassName
     * applied to the action name.
     */
    private String getActionName(long runTime) {
        return new StringBuffer()
            .append(" (").append(ObjectUtil.getBaseClassName(name)).append(")")
            .append("[").append(runTime).append("] ")
            .toString();
    }
    
    /**
     * Argument conversion and the procedure call share one try, so a GeneralException from a
     * formatter is logged and the procedure is never called.
     */
    private void executePlsql(long runTime) {
        final String hintHead="executePlsql";
        
        try {
            Object[] argSet=toArgObjectSet(runTime);
            
            if(logger.isDebugEnabled()) {
                logger.debug(new StringBuffer()
                        .append(hintHead).append(", ")
                        .append("arg object set = ").append(ObjectUtil.toString(argSet))
                        .toString()
                        );
            }
            
	    DBIExecutePlsql dbiExecutePlsql=new DBIExecutePlsql();
	    // The action name is used as the procedure name; arguments whose names have no formatter
	    // arrive here as null entries.
	    dbiExecutePlsql.doSpringCallProcedure(name,argSet);
            
        } catch(Exception e) {
            logger.error("Access Database Fail. ",e);
        }
    }
    private void executeJava(long runTime) {
        final String hintHead="executeJava";
        try {
        	// The class needs an accessible no-argument constructor; a missing class, a failed
        	// construction or a class that is not a ReportExecutor is logged, not rethrown.
        	Class clazz = Class.forName(name);
        	Object object = clazz.newInstance();
            ReportExecutor exec = (ReportExecutor)object;
        	
        } catch(Exception e) {
            getLogger().error(hintHead+", call java failure",e);
        }
    }
    
    
    /**
     * Produces one entry per argument in list order; an exception from any formatter aborts the
     * whole conversion.
     */
    private Object[] toArgObjectSet(long runTime) throws GeneralException {
        Object[] argSet=new Object[argList.size()];
        for(int i=0;i!=argList.size();i++) {
            ReportActionArg actionArg=(ReportActionArg)argList.get(i);
            argSet[i]=actionArg.toObject(runTime);
        }
        return argSet;
    }
    
}

/*
 * Names the elements, attributes, action types, argument names, time-action types and modes, and
 * group names of the report-type configuration. It also keeps one static ReportActionType and one
 * static ReportActionHierarchy for the process. configure fetches the report-type configuration
 * from DefaultParserBuilder and configures the action types first, then the hierarchy.
 * getActionHierarchy runs configure on every call, so it always reflects the current
 * configuration. getAction reads only what the most recent configure loaded.
 */
package com.pf.util.systask;

import com.pf.util.filexchg.DefaultParserBuilder;
import com.pf.util.logger.LoggerUtil;

import org.apache.avalon.framework.configuration.Configuration;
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
public class ReportActionConfig {
	//
	// Task Config: report-type
	//
	public static final String TAG_REPORT_TYPE="report-type";
	
	/**
	 * Element names of the report-type tree shown in the class comment; configure looks for
	 * action-type and action-hierarchy directly under report-type, and ReportAction reads the arg
	 * children of each action.
	 */
	public static final String TAG_ACTION_TYPE="action-type";
	public static final String TAG_ACTION="action";
	public static final String TAG_ARG="arg";
	public static final String TAG_ACTION_HIERARCHY="action-hierarchy";
	public static final String TAG_ACTION_GROUP="action-group";
	public static final String TAG_TIME_ACTION="time-action";
	public static final String TAG_ACTION_NAME="action-name";
	
	/**
	 * Attribute names; ReportAction reads name and type from an action, and ReportActionArg reads
	 * name from an arg.
	 */
	public static final String TAG_ATTR_NAME="name";
	public static final String TAG_ATTR_TYPE="type";
	public static final String TAG_ATTR_MODE="mode";

    //
    // Action Type
    //
    public static final String ACTION_TYPE_PLSQL="plsql";
    /**
     * Values of an action's type attribute, compared case-sensitively in ReportAction.execute; any
     * other value is logged as unsupported and not run.
     */
    public static final String ACTION_TYPE_JAVA =  "java";
    
    //
    // Action Arg
    //
    public static final String ACTION_ARG_user_defined="user:";
    public static final String ACTION_ARG_rolling_index="rolling_index";
    /**
     * Exact-match keys of ReportActionArg's formatter table; the suffix names the shape of the
     * returned number, and _1MM, _MM1 and _1dd shift runTime one month back, one month forward and
     * one day back.
     */
    public static final String ACTION_ARG_time_yyyyMMdd="time_yyyyMMdd";
    public static final String ACTION_ARG_time_yyyyMM00="time_yyyyMM00";
    public static final String ACTION_ARG_time_yyyyMM="time_yyyyMM";
    public static final String ACTION_ARG_time_yyyy="time_yyyy";
    public static final String ACTION_ARG_time_yyyyMMdd_1MM="time_yyyyMMdd_1MM";
    public static final String ACTION_ARG_time_yyyyMMdd_MM1="time_yyyyMMdd_MM1";
    public static final String ACTION_ARG_time_yyyyMMdd_1dd="time_yyyyMMdd_1dd";
    
    
    /**
     * Unlike the other time arguments, this one is derived from the current clock minus one hour
     * and not from runTime.
     */
    public static final String ACTION_ARG_time_yyyyMMddHHmmss_of_sysdate_1HH="time_yyyyMMddHHmmss_of_sysdate_1HH";
    
    
    
    
    //
    // Time Action
    //
    public static final String TIMEACTION_TYPE_DAY="day";
    public static final String TIMEACTION_TYPE_MONTH="month";
    public static final String  TIMEACTION_TYPE_YEAR="year";
    
    public static final String TIMEACTION_MODE_EVERY_DAY_1="every_day_1";
    public static final String TIMEACTION_MODE_EVERY_DAY_2="every_day_2";
    public static final String TIMEACTION_MODE_EVERY_DAY_3="every_day_3";
    public static final String TIMEACTION_MODE_EVERY_DAY_4="every_day_4";
    public static final String TIMEACTION_MODE_EVERY_DAY_5="every_day_5";
    public static final String TIMEACTION_MODE_EVERY_MONTH_31="every_month_31";
    public static final String TIMEACTION_MODE_EVERY_WEEK_5="every_week_5";
    public static final String TIMEACTION_MODE_EVERY_WEEK_6="every_week_6";
    public static final String TIMEACTION_MODE_EVERY_WEEK_7="every_week_7";
    
    //
    // Group Name
    //
    public static final String ACTIONGROUP_NAME_SYS_PRE="sys.pre";
    public static final String ACTIONGROUP_NAME_SYS_POST="sys.post";
    

    //
    // Configuration
    //
    private static ReportActionType actionType=new ReportActionType();
    /**
     * This object and actionType are single static instances shared by all callers and created
     * empty at class load; each configure call configures the same objects again.
     */
    private static ReportActionHierarchy actionHierarchy=new ReportActionHierarchy();
    private static boolean isInitialized=false;
    
	//(L)
        private static Logger logger=LoggerUtil.getLogger(ReportActionConfig.class.getName());
        protected static Logger getLogger(){
            return logger;
        }
	    
    //(C)
        //static
        static {
            // The static block runs initialize, whose body is empty, so both objects stay empty
            // until configure first runs.
            initialize();
        }
        
    //(P)
        protected static ReportAction getAction(String actionName){
            // Searches the action types loaded by the most recent configure; unlike
            // getActionHierarchy, it does not reconfigure first.
            return actionType.getAction(actionName);
        }
        protected static ReportActionType getActionType(){
        	return actionType;
        }
        /**
         * The returned object is the shared instance, so a later call from any thread configures
         * that same object again.
         */
        public static ReportActionHierarchy getActionHierarchy(){
            // re-configure
            configure();
            
            return actionHierarchy;
        }
	
    //(O)
        public static synchronized void initialize(){
        }
        public static synchronized void clear(){
        }
    
        /*
         * configure, retrieve configuration
         */
        public static synchronized void configure(){
            final String hintHead="configure";
            
            getLogger().info(new StringBuffer()
            		.append(hintHead).append(", ")
            		.append("start configure report-type")
            		.toString()
            		);
            
            // The configuration is fetched fresh from DefaultParserBuilder on every call.
            Configuration reportTypeConfig=DefaultParserBuilder.getReportTypeConfiguration();
            
            // getChild with true returns an empty child when the element is missing, so an absent
            // section configures its object from an empty configuration instead of failing on
            // null.
            Configuration actionTypeConfig=reportTypeConfig.getChild(TAG_ACTION_TYPE,true);
            actionType.configure(actionTypeConfig);
            
            Configuration actionHierarchyConfig=reportTypeConfig.getChild(TAG_ACTION_HIERARCHY,true);
            actionHierarchy.configure(actionHierarchyConfig);
            
            getLogger().info(new StringBuffer()
            		.append(hintHead).append(", ")
            		.append("end configure report-type")
            		.toString()
            		);
            // The guard skips building the full dump of both objects when debug logging is off.
            if(getLogger().isDebugEnabled()) {
                getLogger().debug(new StringBuffer()
                		.append(hintHead).append(", ")
                		.append("report-type, ")
                		.append("actionType = ").append(actionType)
                		.append(", ")
                		.append("actionHierarchy=").append(actionHierarchy)
                		.toString()
                		);
            }
        }

        /**
         * Extracts the report-type element from an enclosing configuration, getting an empty one
         * when it is absent so that callers never receive null.
         */
        public static Configuration toReportTypeConfiguration(Configuration config){
            return config.getChild(ReportActionConfig.TAG_REPORT_TYPE,true);
        }
    
}

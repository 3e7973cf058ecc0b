package com.pf.util.task;

import com.pf.util.exception.GeneralException;
import com.pf.util.resource.ResourceUtil;
import com.pf.util.type.ArrayUtil;
import com.pf.util.type.BooleanUtil;
import com.pf.util.type.NumberUtil;
import com.pf.util.type.ObjectUtil;
import com.pf.util.type.Progress;
import com.pf.util.type.StringUtil;
import com.pf.util.type.TimeUtil;
import com.pf.util.web.entity.Entity;
import com.pf.util.xml.XmlUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Task.
 * <br>
 * Represent the task to do. 
 */
public class Task extends Entity implements Serializable	{

	//===== Constants =====
	
    /** schedule, not yet run */
    public static final int STATUS_SCHEDULE = 0;
    
    /**  doing */
    public static final int STATUS_RUN = 1;    
    
    /** stop, done. */
    public static final int STATUS_STOP = 2;

    /** exception cancel. */
    public static final int STATUS_EXCEPTION_CANCEL = -2;
    
    /** operator cancel. cancelled by operator. */
    public static final int STATUS_OPERATOR_CANCEL = -3;   

	//===== Constants Info =====
	
	//* The following constants are for "executeMode".
	
    /** immediate execute */
    public static final int EXECUTEMODE_IMMEDIATE = 1;	    
    
    /** time interval */
    public static final int EXECUTEMODE_TIME_INTERVAL = 2;
    
    /** every minute */ 
    public static final int EXECUTEMODE_EVERY_MINUTE = 3;

    /** every hour */ 
    public static final int EXECUTEMODE_EVERY_HOUR = 4;

    /** every day */ 
    public static final int EXECUTEMODE_EVERY_DAY = 5;
    
    /** every week */ 
    public static final int EXECUTEMODE_EVERY_WEEK = 6;

    /** every month */ 
    public static final int EXECUTEMODE_EVERY_MONTH = 7;

    /** every year */ 
    public static final int EXECUTEMODE_EVERY_YEAR = 8;     
    
	//* The following constants are for "result".
	
    /** running result OK. */
    public static final int RESULT_SUCCESS = 0;
    
    /** running result or operate error. */
    public static final int RESULT_FAILURE = 1;

	//===== Task Name =====
	
    public static final String NAME_IMEI_FILE_IN = "ImeiFileIn";    
    public static final String NAME_CUSTOMER_FILE_IN = "CustomerFileIn";      
    public static final String NAME_SP_FILE_IN = "SpFileIn";
    public static final String NAME_BLACK_FILE_IN = "BlackFileIn";
    public static final String NAME_SERVICE_FILE_IN = "ServiceFileIn";
    public static final String NAME_SERVICECATALOG_FILE_IN = "ServiceCatalogFileIn";    
    public static final String NAME_SUBS_FILE_IN = "SubsFileIn";    
    public static final String NAME_SUBS_CONF_FILE_IN = "SubsConfFileIn";    
    public static final String NAME_CDR_FILE_IN = "CdrFileIn";	
    public static final String NAME_CDR_TEMP_FILE_IN = "CdrTempFileIn";
    public static final String NAME_CDR_FILE_OUT = "CdrFileOut";
    public static final String NAME_CANCELSERVICEUSE = "CancelServiceUse";
    public static final String NAME_MOBILEPHONE = "MobilePhone";
    public static final String NAME_RPT = "Rpt";    
    public static final String NAME_RPT_TEMP = "RptTemp";
    public static final String NAME_JASPER_EXPORT = "JasperExport";
    public static final String NAME_AUDIT = "Audit";
    public static final String NAME_ANALYZESERVICE = "AnalyzeService";  
    public static final String NAME_RPT_MONTHLY = "RptMonthly"; 
    public static final String NAME_CDR_BAK = "CdrBak";	 
    public static final String NAME_SYSTEM_CLEAN = "SystemClean";    
    public static final String NAME_CDR_CLEAN = "CdrClean";
    public static final String NAME_SUB_CONF_TIMEOUT = "SubConfTimeout";    
    public static final String NAME_TRACK_RECORD = "TrackRecord";
    public static final String NAME_SYSTEM_CHECK = "SystemCheck";
    public static final String NAME_ANALYSE_FEE = "AnalyseFee";
    public static final String NAME_EXCEL_REPORT_IMPORT = "ExcelReportImport";
    public static final String NAME_EXCEL_REPORT_EXPORT = "ExcelReportExport";
    public static final String NAME_PACKAGEDATA_PHONE = "PackageDataPhone";
    public static final String NAME_PUSH_PACKAGE = "PushPackage";
    public static final String NAME_EXCEL_CALC = "ExcelCalc";
    public static final String NAME_FTP = "Ftp";
    
	//===== Task ID =====

    /**
     * default value, used by a task which do NOT need taskId.
     */
	public static final int TASKID_NOTUSED = 0;
	
	/** ID: Rpt */
	public static final int TASKID_RPT = 1;

	/** ID: CdrBak */
    public static final int TASKID_CDRBAK = 2;

    /** ID: SystemClean */
    public static final int TASKID_SYSTEMCLEAN = 3;

    /** ID: RptMonthly */
    public static final int TASKID_RPTMONTHLY = 4;

    /** ID: SubConfTimeout */
    public static final int TASKID_SUBCONFTIMEOUT = 5;

    /** ID: Audit */
    public static final int TASKID_AUDIT = 6;

    /** ID: AnalyzeService */
    public static final int TASKID_ANALYSESERVICE = 7;

    /** ID: CdrClean */
    public static final int TASKID_CDRCLEAN = 8;

    /** ID: AnalyseFee */
    public static final int TASKID_ANALYSEFEE = 9;

    //===== Import / Send Policy =====

    public static final int IMPORTPOLICY_NOTCOVER = 0;
    public static final int IMPORTPOLICY_COVER = 1;
    public static final int IMPORTPOLICY_CLEAR = -1;
    public static final int SENDPOLICY_FTP = 2;
    public static final int SENDPOLICY_MO = 3;

    //===== Process Tag Names =====	
    
    //* The following constants are for "process specail" filed.
    
	/** tag name */
	public static final String TAG_PROCESS = "Process";

	/** tag name */
	public static final String TAG_EXECUTE = "Execute";	
	
	/** tag name */
	public static final String TAG_STARTTIME = "StartTime";
	
	/** tag name */
	public static final String TAG_ENDTIME = "EndTime";

	/** tag name */
	public static final String TAG_DURATIONTIME = "DurationTime";

	/** tag name */
	public static final String TAG_ERRORMSG = "ErrorMsg";
	
	/** tag name */
	public static final String TAG_TOTALCOUNT = "TotalCount";
	
	/** tag name */
	public static final String TAG_LOADCOUNT = "LoadCount";
	
	/** tag name */
	public static final String TAG_FAILCOUNT = "FailCount";

	/** tag name */
	public static final String TAG_FILTECOUNT = "FilteCount";	
	
	/** tag name */
	public static final String TAG_DONECOUNT = "DoneCount";
	
	/** tag name */
	public static final String TAG_REPORTFINISHED = "ReportFinished";
	
	/** tag name */
	public static final String TAG_REPORTMEMO = "ReportMemo";
	
	/** tag name */
	public static final String TAG_REPORTTOTALCOUNT = "ReportTotalCount";
	
	/** tag name */
	public static final String TAG_REPORTFINISHCOUNT = "ReportFinishCount";
	
	/** tag name */
    public static final String TAG_PACKAGE_ID = "PackageId";    
    
    /** tag name */
    public static final String TAG_PUSH_MESSAGE = "PushMessage";
    /**
     * Tag filed names for HTML tag format. 
     */
    private static final String[] tagHtmlIndex = {
    	TAG_PROCESS,
    	TAG_EXECUTE,
    	TAG_STARTTIME,
    	TAG_ENDTIME,
    	TAG_DURATIONTIME,
    	TAG_TOTALCOUNT,
    	TAG_DONECOUNT,
    	TAG_LOADCOUNT,
    	TAG_FAILCOUNT,
    	TAG_FILTECOUNT,
    	TAG_ERRORMSG,
    	TAG_REPORTFINISHED,
    	TAG_REPORTMEMO,
    	TAG_REPORTTOTALCOUNT,
    	TAG_REPORTFINISHCOUNT,
        TAG_PACKAGE_ID,        
        TAG_PUSH_MESSAGE
    };
    
    /** resource key  */
    public static final String KEY_HTML_INSIDE = "web.hint.xml.tagformat.html.inside";
    
    /** resource key */
    public static final String KEY_HTML_APPENDED = "web.hint.xml.tagformat.html.task.errorInfo";
    
    /** resource key */
    public static final String KEY_HTML_OUTSIDE = "web.hint.xml.tagformat.html.outside";

    //===== Task Attribute Information =====

	private long taskId = TASKID_NOTUSED;

	/** task name */
	private String taskName = "";	
	
	/** running result information. */
	private int result;

	/** task running status. */
	private int status;

	/** task execute date time mode. */
	private int executeMode;

	/** executed time(s). */
	private int executeCount;

	/**
	 * task operate target. <br> such as: in/out data file path.
	 */
	private String argumentUniqueId = "";
	private String argument = "";
	private String argumentSpecial = "";

	/** execute process. */
	private int process;

	/** execute process special. */
	private String processSpecial;
	
	private Calendar startTime;

	private long timeInterval;	

	/** effect from time. */
	private int effectFromTime;	

	/** effect to time. */
	private int effectToTime;	

	/** operate file policy. */
	private int policy;

	/** task type: 0 system, 1 reserved, 2 user. */
	private int taskType;

	private String userName = "";		

	/** task desrcription/memo. */
	private String memo;

	//===== Method Group 1 =====

	public String toString() {
		return 
			getClass().getName() +
			"[ " + 
				"taskId=" + taskId + 
				", taskName=" + taskName +
				", result=" + result +
				", status=" + status +
				", executeMode=" + executeMode +
				", executeCount=" + executeCount +
				", process=" + process +
				", processSpecial=" + processSpecial +
				", startTime=" + TimeUtil.toString(startTime) +
				", timeInterval=" + timeInterval +
				", effectFromTime=" + effectFromTime +
				", effectToTime=" + effectToTime +
				", policy=" + policy +
				", taskType=" + taskType +
				", userName=" + userName +
				", argumentUniqueId=" + argumentUniqueId +
				", argument=" + argument +
				", argumentSpecial=" + argumentSpecial +								
				", memo=" + memo +
			" ]";
	}

	//===== Method Group 3 =====

	/**
	 * Gets the value of taskId.
	 * @return the long value of taskId 
	 */
	public long getTaskId() {
		return taskId;
	}

	/**
	 * Sets the value of taskId.
	 * @param taskId the long value of taskId to set 
	 */
	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	/**
	 * Gets the value of taskName.
	 * @return the String value of taskName 
	 */
	public String getTaskName() {
		return taskName;
	}

	/**
	 * Sets the value of taskName.
	 * @param taskName the String value of taskName to set 
	 */
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	/**
	 * Gets the value of result.
	 * @return the int value of result 
	 */
	public int getResult() {
		return result;
	}

	/**
	 * Sets the value of result.
	 * @param result the int value of result to set 
	 */
	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * Gets the value of status.
	 * @return the int value of status 
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Sets the value of status.
	 * @param status the int value of status to set 
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Gets the value of executeMode.
	 * @return the int value of executeMode 
	 */
	public int getExecuteMode() {
		return executeMode;
	}

	/**
	 * Sets the value of executeMode.
	 * @param executeMode the int value of executeMode to set 
	 */
	public void setExecuteMode(int executeMode) {
		this.executeMode = executeMode;
	}

	public int getExecuteCount() {
		return executeCount;
	}

	public void setExecuteCount(int executeCount) {
		this.executeCount = executeCount;
	}
	

	/**
	 * Gets the value of argument.
	 * @return the String value of argument 
	 */
	public String getArgument() {
		return argument;
	}

	/**
	 * Sets the value of argument.
	 * @param argument the String value of argument to set 
	 */
	public void setArgument(String argument) {
		this.argument = argument;
	}

	/**
	 * Gets the value of process.
	 * @return the int value of process 
	 */
	public int getProcess() {
		return process;
	}

	public String getProcessStatus() {
			StringBuffer sb = new StringBuffer();
	
			// The frame loads import_status.jsp for this taskId, so the status page must accept
			// that parameter.
			sb.append("<iframe")
			.append(" src=\"import_status.jsp?taskId=").append(taskId).append("\" ")
			.append("name=\"taskstatus\" align=\"center\" ")		
			.append("width=\"100%\" height=\"15\" marginwidth=\"0\" marginheight=\"0\" frameborder=\"0\" scrolling=\"no\" >")
			.append("</iframe>");
		
			return sb.toString();
	}

	/**
	 * Sets the value of process.
	 * @param process the int value of process to set 
	 */
	public void setProcess(int process) {
		this.process = process;

		
		// Only the upper bound is clamped, so 150 becomes 100; negative values are kept as given.
		if(this.process > 100) {
			this.process = 100;
		}		
	}

	/**
	 * Gets the value of processSpecial.
	 * @return the String value of processSpecial 
	 */
	public String getProcessSpecial() {
		return processSpecial;
	}

	/**
	 * Sets the value of processSpecial.
	 * @param processSpecial the String value of processSpecial to set 
	 */
	public void setProcessSpecial(String processSpecial) {
		this.processSpecial = processSpecial;
	}

	/**
	 * Sets the value of processSpecial.
	 * @param progress Progress object
	 */
	public void setProcessSpecial(Progress progress) {

		//1 parse progress info
		String hintHead = "setProcessSpecial";

		boolean reportFinished = false;
	    String reportMemo = "";
	    long reportTotal = 0;
	    long reportFinish = 0;
	    long reportStartTimeMillis = 0;
	    long reportEndTimeMillis = 0;

	    if (progress != null) {

			reportFinished = progress.isFinished();
			reportMemo = progress.getMemo();
			reportTotal = progress.getTotalCount();
			reportFinish = progress.getFinishCount();
			reportStartTimeMillis = progress.getStartMillisecond();
			reportEndTimeMillis = progress.getEndMillisecond();

            if (getLogger().isInfoEnabled()) {
				//----- debug -----
	        	StringBuffer hintStatus = new StringBuffer()	        		 
		    		.append(hintHead)
	        		.append(", report temp task ")
	        		.append(", finished = ").append(reportFinished) 
	        		.append(", memo = ").append(reportMemo) 
	        		.append(", totalCount = ").append(reportTotal) 
	        		.append(", finishCount = ").append(reportFinish) 
	        		.append(", startTimeMillis = ").append(reportStartTimeMillis) 
	        		.append(", endTimeMillis = ").append(reportEndTimeMillis);
	        	getLogger().info(hintStatus.toString());		
			}
		}	    
		
		//2 set progress info
		Map map = new HashMap();

		// Values go in as Boolean and Long objects. getProgress casts entries to String, so it
		// must read them back from the parsed XML, never from this map.
		map.put(TAG_REPORTFINISHED, new Boolean(reportFinished));
		map.put(TAG_REPORTTOTALCOUNT, new Long(reportTotal));
		map.put(TAG_REPORTFINISHCOUNT, new Long(reportFinish));
		map.put(TAG_REPORTMEMO, reportMemo);

		// Times are written only when positive, so a progress with no timestamps leaves the
		// StartTime, EndTime and DurationTime tags out.
		if (reportStartTimeMillis > 0) {
			map.put(TAG_STARTTIME, new Long(reportStartTimeMillis));
		}
		if (reportEndTimeMillis > 0) {
			map.put(TAG_ENDTIME, new Long(reportEndTimeMillis));

			// The duration is stored only when start is positive too. For example, start 1000 and
			// end 4500 store 3500.
			if (reportStartTimeMillis > 0) {
				map.put(TAG_DURATIONTIME, new Long(reportEndTimeMillis - reportStartTimeMillis));
			}
		}

		setProcessSpecial(toProcessSpecialXml(map));
	    
	}

	/**
	 * Gets the value of progress.
	 * @return Progress object
	 */
	public Progress getProgress() {
		//1 parse process special
		String hintHead = "getProcess";

		Progress progress = new Progress();
		Map map = toProcessSpecialMap(getProcessSpecial());

		//2 get progress info
		if (!isActive()) {
			progress.setFinished(true);
		}
		else {
			String val = (String) map.get(TAG_REPORTFINISHED);
			if (val != null) {
				progress.setFinished(BooleanUtil.toBoolean(val));
			}			
		}

	    String val = (String) map.get(TAG_REPORTTOTALCOUNT);
        if (val != null) {
			// Counts are written as long but read back as int.
			progress.setTotalCount(NumberUtil.toInt(val));
		}
	    
	    val = (String) map.get(TAG_REPORTFINISHCOUNT);
        if (val != null) {
			progress.setFinishCount(NumberUtil.toInt(val));
		}
	    
	    val = (String) map.get(TAG_REPORTMEMO);
        if (val != null) {
			progress.setMemo(val);
		}
	    
	    val = (String) map.get(TAG_STARTTIME);
        if (val != null) {
			progress.setStartMillisecond(NumberUtil.toLong(val));
		}

	    val = (String) map.get(TAG_ENDTIME);
        if (val != null) {
			progress.setEndMillisecond(NumberUtil.toLong(val));
		}

		if (getLogger().isDebugEnabled()) {
			getLogger().debug(new StringBuffer().append(hintHead).append(", progress = ").append(progress).toString());
		}
	    
		return progress;
	}

	public boolean isActive() {
		// Only schedule (0) and run (1) count as active. Stop (2) and both cancel statuses (-2,
		// -3) do not.
		return this.status == Task.STATUS_RUN || this.status == Task.STATUS_SCHEDULE;
	}

	public String getProcessInfo() {
		// Empty process data gives "" without the outside HTML wrapper.
		if (StringUtil.empty(processSpecial)) {
			return "";
		}

	    return toProcessTagHtml(toProcessSpecialMap(processSpecial));
	}	

	/**
	 * Gets the value of startTime.
	 * @return the Calendar value of startTime 
	 */
	public Calendar getStartTime() {
		return startTime;
	}

	/**
	 * Sets the value of startTime.
	 * @param startTime the Calendar value of startTime to set 
	 */
	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}

	/**
	 * Gets the value of timeInterval.
	 * @return the long value of timeInterval 
	 */
	public long getTimeInterval() {
		return timeInterval;
	}

	/**
	 * Sets the value of timeInterval.
	 * @param timeInterval the long value of timeInterval to set 
	 */
	public void setTimeInterval(long timeInterval) {
		this.timeInterval = timeInterval;
	}

	/**
	 * Gets the value of effectFromTime.
	 * @return the int value of effectFromTime 
	 */
	public int getEffectFromTime() {
		return effectFromTime;
	}

	/**
	 * Sets the value of effectFromTime.
	 * @param effectFromTime the int value of effectFromTime to set 
	 */
	public void setEffectFromTime(int effectFromTime) {
		this.effectFromTime = effectFromTime;
	}

	/**
	 * Gets the value of effectToTime.
	 * @return the int value of effectToTime 
	 */
	public int getEffectToTime() {
		return effectToTime;
	}

	/**
	 * Sets the value of effectToTime.
	 * @param effectToTime the int value of effectToTime to set 
	 */
	public void setEffectToTime(int effectToTime) {
		this.effectToTime = effectToTime;
	}

	/**
	 * Gets the value of policy.
	 * @return the int value of policy 
	 */
	public int getPolicy() {
		return policy;
	}

	/**
	 * Sets the value of policy.
	 * @param policy the int value of policy to set 
	 */
	public void setPolicy(int policy) {
		this.policy = policy;
	}

	/**
	 * Gets the value of taskType.
	 * @return the int value of taskType 
	 */
	public int getTaskType() {
		return taskType;
	}

	/**
	 * Sets the value of taskType.
	 * @param taskType the int value of taskType to set 
	 */
	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	/**
	 * Gets the value of userName.
	 * @return the String value of userName 
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Sets the value of userName.
	 * @param userName the String value of userName to set 
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Gets the value of argumentUniqueId.
	 * @return the String value of argumentUniqueId 
	 */
	public String getArgumentUniqueId() {
		return argumentUniqueId;
	}

	/**
	 * Sets the value of argumentUniqueId.
	 * @param argumentUniqueId the String value of argumentUniqueId to set 
	 */
	public void setArgumentUniqueId(String argumentUniqueId) {
		this.argumentUniqueId = argumentUniqueId;
	}

	/**
	 * Gets the value of argumentSpecial.
	 * @return the String value of argumentSpecial 
	 */
	public String getArgumentSpecial() {
		return argumentSpecial;
	}

	/**
	 * Sets the value of argumentSpecial.
	 * @param argumentSpecial the String value of argumentSpecial to set 
	 */
	public void setArgumentSpecial(String argumentSpecial) {
		this.argumentSpecial = argumentSpecial;
	}	

	public String getArgumentInfo() {
		return "";
	}

	/**
	 * The argument must contain a comma, otherwise indexOf gives -1 and substring throws. The
	 * split is at the first comma only, so "12,hi, there" gives package id "12" and message "hi,
	 * there".
	 */
	private static String toPushPackageArgumentInfo(String arg) {
	    int index = arg.indexOf(",");
	    
	    String strPkgId = arg.substring(0, index);	    
	    String pushMessage = arg.substring(index + 1);
	    
	    Map map = new HashMap();
	    
	    map.put(TAG_PACKAGE_ID, strPkgId);
	    
	    map.put(TAG_PUSH_MESSAGE, pushMessage);
	    
	    return toTagHtml(map);
	}
	
	/**
	 * @param pkgId
	 * @param pushMessage
	 */
	public static String toPushPackageArgument(long pkgId, String pushMessage){
	    // The format is "pkgId,message". For example, 42 and "hi" give "42,hi".
	    // toPushPackageArgumentInfo relies on the id being the text before the first comma.
	    return new StringBuffer().append(pkgId).append(",").append(pushMessage).toString();
	}
	
	public static String [] fromPushPackageArgument(String arg){
	    return (arg == null) ? new String[0] : arg.split(",", 2);
	}
	/**
	 * Gets the value of memo.
	 * @return the String value of memo 
	 */
	public String getMemo() {
		return memo;
	}

	/**
	 * Sets the value of memo.
	 * @param memo the String value of memo to set 
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}

	//===== Method Group 4 =====

	/**
	 * @return true if it is a system task.
	 */
	public boolean isSystemTask() {
		// Task type codes are 0 for system, 1 for reserved and 2 for user. Any other value makes
		// all three checks false.
		return (TaskType.TYPE_SYSTEM == taskType );
	}

	/**
	 * @return true if it is a reserved task.
	 */
	public boolean isReservedTask() {
		return (TaskType.TYPE_RESERVED == taskType );
	}

	/**
	 * @return true if it is a user task.
	 */
	public boolean isUserTask() {
		return (TaskType.TYPE_USER == taskType );
	}

	public String getJasperExportFilePathName() {
		return getJasperExportFilePathName(getArgument(), getArgumentUniqueId());
	}	

	public static String getJasperExportFilePathName(String reportId, String sid) {
		String designFilePrefix = "";
		
		// designFilePrefix is empty, so sid "abc" gives "/JasperExport/abc/_abc.csv".
		return "/JasperExport/" + sid + "/" + designFilePrefix + "_" + sid + ".csv";
	}	

	//===== Method Group 5 =====	

	public static String toCdrImportTaskArgumentName(String argument) {

    	String res = ResourceUtil.getClassFieldValueResource(
    			Task.class,
    			"argument", 
				argument);
    	// An argument with no resource text is returned unchanged.
    	if (StringUtil.empty(res)) {
			return argument;
		}

		return res;
	}
	
	public static String toImportPolicyName(int policy) {
    	return ResourceUtil.getClassFieldValueResource(
    			Task.class, 
				"policy", policy);
	}	

	public static String toTaskNameName(String taskName) {

    	String res = ResourceUtil.getClassFieldValueResource(
    			Task.class, 
				"taskName", taskName);

		//user task
    	if (StringUtil.empty(res)) {
			return taskName;
		}

		return res;
	}	

	public String getTaskRealName() {
		return toTaskNameName(taskName);
	}	

	public Calendar getArgumentCalendar() {
		// An 8-character argument is read as a date only, yyyyMMdd. Anything else is read as
		// yyyyMMddHHmmss.
		if (getArgument().length() == 8) {
			return TimeUtil.toCalendar(getArgument(), "yyyyMMdd");
		}
		else {
			return TimeUtil.toCalendar(getArgument(), "yyyyMMddHHmmss");
		}
	}	
	
	public static String[] toUserImportTaskNameSet() {
		String[] tasknameset = {
			Task.NAME_IMEI_FILE_IN, 
			Task.NAME_CUSTOMER_FILE_IN,
			Task.NAME_SP_FILE_IN, 
			Task.NAME_BLACK_FILE_IN, 
			Task.NAME_SERVICE_FILE_IN,
			Task.NAME_SERVICECATALOG_FILE_IN,
			Task.NAME_SUBS_FILE_IN,
			Task.NAME_SUBS_CONF_FILE_IN,
			Task.NAME_CDR_TEMP_FILE_IN,
			Task.NAME_CANCELSERVICEUSE,
			Task.NAME_MOBILEPHONE,
			Task.NAME_EXCEL_REPORT_IMPORT,
			Task.NAME_PACKAGEDATA_PHONE,
			Task.NAME_PUSH_PACKAGE,
			Task.NAME_EXCEL_CALC
		};

		return tasknameset;
	}
	
	public static String[] toLegalUserImportTaskNameSet(String[] inputTaskNameSet) {
		String[] allTaskNameSet = toUserImportTaskNameSet();

		// Only names that also appear in the user import list are kept.
		return ArrayUtil.toIntersectSet(inputTaskNameSet, allTaskNameSet);
	}	

	public static boolean isCdrImportTask(String taskname) {
		if (StringUtil.empty(taskname)) {
			return false;
		}

		// Only CdrFileIn and CdrTempFileIn count as CDR imports.
		if (!taskname.equals(Task.NAME_CDR_FILE_IN)
		&& !taskname.equals(Task.NAME_CDR_TEMP_FILE_IN)) {
			return false;
		}

		return true;
	}	

	/**
	 * Every name must be a CDR import. A null or empty array gives false, and one non-CDR name
	 * gives false.
	 */
	public static boolean isCdrImportTask(String[] tasknameSet) {
		if (ArrayUtil.empty(tasknameSet)) {
			return false;
		}

		for (int i = 0; i < tasknameSet.length; i++) {
			if (!isCdrImportTask(tasknameSet[i])) {
				return false;
			}
		}

		return true;
	}	

	public static String toCdrImportTaskName() {
		return NAME_CDR_TEMP_FILE_IN;
	}	

	/**
	 * @see Entity#validate()
	 */
	public void validate() throws GeneralException {

		// Both a start time and a non-empty task name are required before the task passes
		// validation.
		if (null == startTime) {
			throwValidateException("startTime", "null startTime");
		}

		if (StringUtil.empty(taskName)) {
			throwValidateException("taskName", "empty taskName");
		}

	}

	public void normalize() throws GeneralException	{
		if (StringUtil.empty(memo)) {
		}
	}	

	/**
	 * Unique process id for one JVM.
	 */
	private static final int UNIQUEID_LENGTH = 16;
	private static final String UNIQUEID_SEPERATOR = "";
	private static final String UNIQUEID_TIMEFORMAT = "yyyyMMddHHmmss";
	private static final int UNIQUEID_PROCESS_MIN = 10;
	private static final int UNIQUEID_PROCESS_MAX = 99;
	/**
	 * The counter is incremented before it is returned, so the first id after class load ends in
	 * 11, not 10.
	 */
	private static int theUniqueProcessId = UNIQUEID_PROCESS_MIN;

	/**
	 * new process id [10-99].
	 * @return int
	 */
	private static final synchronized int newUniqueProcessId() {
		// This is synchronized so two threads never read the same counter value. The counter runs
		// up to 99 and then restarts at 10, so the suffix always has two digits.
		theUniqueProcessId++;
		if (theUniqueProcessId > UNIQUEID_PROCESS_MAX) {
			theUniqueProcessId = UNIQUEID_PROCESS_MIN;
		}
		return theUniqueProcessId;
	}	

	/**
	 * new argument unique id.
	 * @return String
	 */
	public static String newArgumentUniqueId() {
		// The id is a 14-digit timestamp followed by a two-digit process id, so it is always 16
		// characters (UNIQUEID_LENGTH). Ids made within the same second differ only by that
		// suffix. After 90 calls in one second the suffix wraps, and the id repeats.
		return new StringBuffer()
			.append(UNIQUEID_SEPERATOR)
			.append(TimeUtil.toString(UNIQUEID_TIMEFORMAT))
			.append(String.valueOf(newUniqueProcessId()))
			.toString();
	}	

	/**
	 * new Excel argument unique id.
	 * @param reportType
	 * @param areaCode
	 * @param reportMonth
	 * @return String
	 */
	public static String newExcelArgumentUniqueId(String reportType, String areaCode, String reportMonth) {
		return UNIQUEID_SEPERATOR;
	}	

	public static String toTagName(String tag) {
    	return ResourceUtil.getClassFieldValueResource(
    			Task.class, 
				"tag", tag);
	}

	public static String toTagValue(String tag, String val) {
    	return ResourceUtil.getClassFieldValueResource(
    			Task.class, 
				"tag", tag, val);
	}

	public static String toTagHtml(Map map) {
	    // A null or empty map gives "" without the outside wrapper.
	    if (map == null 
	    || map.size() <= 0) {
			return "";
		}

	    StringBuffer sb = new StringBuffer();
		long startTimeMillis = 0;
		long endTimeMillis = 0;

		Iterator iter = map.entrySet().iterator(); 

		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next(); 

			String name = ObjectUtil.toString(entry.getKey());
			String value = ObjectUtil.toString(entry.getValue());
			String htmlName = toTagName(name);

			if (StringUtil.empty(htmlName)) {
				htmlName = name;
			}

			String htmlValue = value;

			if(TAG_STARTTIME.equals(name)) {
				// Start and end are rendered as times and their millis are kept, so that one
				// duration line can be appended after the loop. Entry order follows HashMap
				// iteration, but the duration always comes last.
				startTimeMillis = parseTimeMillis(sb, htmlName, value);
			}
			else if (TAG_ENDTIME.equals(name)) {
				endTimeMillis = parseTimeMillis(sb, htmlName, value);
			}
			else {
				String tagValue = toTagValue(name, value);
				if (!StringUtil.empty(tagValue)) {
					htmlValue = tagValue;
				}

				String val = ResourceUtil.getResourceString(KEY_HTML_INSIDE, 
						htmlName, 
						htmlValue,						
						null, null, null);

				sb.append(val);
			}
		}

		// The duration is added only when both times are positive and end is after start. For
		// example, start 1000 and end 61000 give a 60000 ms span.
		if ((endTimeMillis > 0) && (startTimeMillis > 0)) {
			if (endTimeMillis - startTimeMillis > 0) {
				String val = ResourceUtil.getResourceString(KEY_HTML_INSIDE, 
						toTagName(TAG_DURATIONTIME), 
						TimeUtil.toTimespanString(endTimeMillis - startTimeMillis),						
						null, null, null);

				sb.append(val);
			}
		}

	    // All inside lines are wrapped once in the outside template.
	    return ResourceUtil.getResourceString(KEY_HTML_OUTSIDE, 
	    		sb.toString(),
	    		null,	    		
	    		null, null, null);
	}	

	private static long parseTimeMillis(StringBuffer sb, String htmlName, String value) {
	    long timeMillis = NumberUtil.toLong(value);
	    // A zero or negative value adds no line but is still returned, and the caller's duration
	    // check then skips it.
	    if (timeMillis > 0) {
		    String htmlValue = TimeUtil.toString(timeMillis);

			String val = ResourceUtil.getResourceString(KEY_HTML_INSIDE, 
					htmlName, 
					htmlValue,						
					null, null, null);

			sb.append(val);
	    }

	    return timeMillis;
	}	

	public String toProcessTagHtml(Map map) {
	    if (map == null 
	    || map.size() <= 0) {
			return "";
		}

	    StringBuffer sb = new StringBuffer();

		// Output follows the fixed order in tagHtmlIndex, not map order. Keys not listed there are
		// never shown, and empty values are skipped.
		for (int i = 0; i < tagHtmlIndex.length; i++) {
			String name = tagHtmlIndex[i];
			String value = ObjectUtil.toString(map.get(name));

			if (StringUtil.empty(value)) {
				continue;
			}

			String htmlName = toTagName(name);

			if (StringUtil.empty(htmlName)) {
				htmlName = name;
			}

			String htmlValue = value;

			if(TAG_STARTTIME.equals(name)) {
				htmlValue = TimeUtil.toString(NumberUtil.toLong(value));
			}
			else if (TAG_ENDTIME.equals(name)) {
				htmlValue = TimeUtil.toString(NumberUtil.toLong(value));
			}
			else if(TAG_DURATIONTIME.equals(name)) {
				htmlValue = TimeUtil.toTimespanString(NumberUtil.toLong(value));
			}
			else if(TAG_REPORTFINISHED.equals(name)) {
				// The finished flag is shown through the resource "common." plus the value, for
				// example "common.true". The raw value is used when no text comes back.
				htmlValue = StringUtil.toEmptySafe(ResourceUtil.getResourceString("common." + value), value);
			}

			// A resource entry for this tag and value replaces any formatting above, including the
			// time and duration text.
			String tagValue = toTagValue(name, value);
			if (!StringUtil.empty(tagValue)) {
				htmlValue = tagValue;
			}

			String val = ResourceUtil.getResourceString(KEY_HTML_INSIDE, 
					htmlName, 
					htmlValue,						
					null, null, null);

			sb.append(val);
		}

		if (!NAME_CDR_FILE_IN.equals(taskName)
	    && !NAME_CDR_TEMP_FILE_IN.equals(taskName)
	    && !NAME_CUSTOMER_FILE_IN.equals(taskName)
	    && !NAME_PUSH_PACKAGE.equals(taskName)) {
		}

	    return ResourceUtil.getResourceString(KEY_HTML_OUTSIDE, 
	    		sb.toString(),
	    		null,	    		
	    		null, null, null);
	}	

	/**
	 * Convert param(Map) to xml string.
	 * @param paramMap
	 * @return java.lang.String
	 */
	public static String toProcessSpecialXml(Map paramMap) {
		String hintHead = "toDataSourceArgumentXml";
		if (getTheLogger().isDebugEnabled()) {
			getTheLogger().debug(
		    		new StringBuffer()
		    		.append(hintHead).append(", param = ").append(paramMap).toString()
			);
		}

		// A null map gives "", which toProcessSpecialMap turns back into an empty map.
		if (paramMap == null) {
	    	return "";
	    }

		Element process = DocumentHelper.createElement(TAG_PROCESS);
		// Every map entry becomes a child of a single Execute element under the Process root.
		// toProcessSpecialMap reads the same Execute element back.
		Element line = XmlUtil.createChildrenTagAsText(TAG_EXECUTE, paramMap, "0");
		process.add(line);

		Document doc = DocumentHelper.createDocument(process);
		String xml = XmlUtil.toXml(doc);
		
		if (getTheLogger().isDebugEnabled()) {
			getTheLogger().debug(
		    		new StringBuffer()
		    		.append(hintHead).append(", xml = ").append(xml).toString()
			);
		}

		return xml;
	}

	/**
	 * Convert xml string to param(Map).
	 * @param xml string
	 * @return java.lang.Map
	 */
	public static Map toProcessSpecialMap(String xml) {
		String hintHead = "toProcessSpecialMap";
		if (getTheLogger().isDebugEnabled()) {
			getTheLogger().debug(
		    		new StringBuffer()
		    		.append(hintHead).append(", xml = ").append(xml).toString()
			);
		}

		Map map = new HashMap();

	    // A null or empty string gives an empty map, so getProgress on a task with no process data
	    // returns a default Progress.
	    if (StringUtil.empty(xml)) {
	    	return map;
	    }

	    Document doc = null;
		try	{
			//1 create doc
			doc = DocumentHelper.parseText(xml);
		}
		catch (Exception e) {
			// Malformed XML is logged and yields an empty map instead of an exception, so callers
			// see the same result as for no data.
			getTheLogger().error("toProcessSpecialMap, parse xml xml failure", e);
			return map;
		}

		Element root = doc.getRootElement();

		XmlUtil.addChildrenTag(map, root, TAG_EXECUTE);

		if (getTheLogger().isDebugEnabled()) {
			getTheLogger().debug(
		    		new StringBuffer()
		    		.append(hintHead).append(", paramMap = ").append(map).toString()
			);
		}

		return map;
	}	
}

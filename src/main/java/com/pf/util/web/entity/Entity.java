/*
 * Concrete entity base used by the other classes. It supplies a SpringHibernate DAO looked up
 * lazily from the bean factory, and a list of ConvertFieldMethod entries that convert re-encodes
 * together. It also supplies helpers that format the current Calendar time as numbers and audit
 * logging that saves an Operation built from the request's UserContext. Wrappers run stored
 * procedures through DBIExecutePlsql. The audit and procedure helpers log failures instead of
 * throwing them. validate is an empty hook, and normalize calls it.
 */
package com.pf.util.web.entity;

import com.pf.data.operator.Operation;
import com.pf.systemUtil.usersession.UserContext;
import com.pf.util.db.DBIExecutePlsql;
import com.pf.util.exception.DatabaseException;
import com.pf.util.exception.GeneralException;
import com.pf.util.hibernate.SpringHibernate;
import com.pf.util.query.QueryCondition;
import com.pf.util.resource.ObjectResource;
import com.pf.util.spring.DBSpringHibernate;
import com.pf.util.spring.SpringActionContext;
import com.pf.util.spring.SpringBeanFactory;
import com.pf.util.type.NumberUtil;
import com.pf.util.type.StringUtil;
import com.pf.util.type.TimeUtil;

import java.util.Calendar;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * 儲存JavaBean的Entity
 */
public class Entity extends AbstractEntity {
	public static final int USAGESTATUS_NOT_EFFECTIVE = 0;// 尚未生效
	public static final int USAGESTATUS_EFFECTIVE = 1;// 進行中
	public static final int USAGESTATUS_OUTOF_TIME = 2;// 已過期
	public static final int USAGESTATUS_CANCEL = 3;// 已作廢

	public static final int BATCH_INSERT_COUNT = 5000;

	private SpringHibernate springHibernate;

	/**
	 * 欄位陣列
	 */
	private Vector theConvertField = new Vector();
	
	private String errorInfo ;

	public Vector getTheConvertField() {
		return theConvertField;
	}

	public void setTheConvertField(Vector theConvertField) {
		this.theConvertField = theConvertField;
	}
	
	/**
	 * @return the errorInfo
	 */
	public String getErrorInfo() {
		return errorInfo;
	}

	/**
	 * @param errorInfo the errorInfo to set
	 */
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	/**
	 * 将theConvertField数组里的欄位做編碼转换
	 * 
	 * @param srcEncoding
	 * @param dstEncoding
	 */
	private final void convert(String srcEncoding, String dstEncoding) {
		// Entries are converted in the order they were registered.
		for (int i = 0; i < theConvertField.size(); i++)
			((ConvertFieldMethod) theConvertField.elementAt(i)).convert(
					srcEncoding, dstEncoding);
	}

	/**
	 * Add a convert field to convert field vector
	 * @param getMethodName
	 * @param setMethodName
	 */
	protected final void addConvertField(String getMethodName, String setMethodName) {
		// Methods are looked up on the runtime class, so getters declared in subclasses are found.
		ConvertFieldMethod cfm = new ConvertFieldMethod(this, getMethodName, setMethodName);
		theConvertField.add(cfm);
	}
	
	/**
	 * @param fieldName
	 * 	getDay(Domain.Employee.day) -> getDay
	 *  setDay(Domain.Employee.day) -> setDay
	 */
	protected final void addConvertField( String fieldName )
	{
		addConvertField( "get" + StringUtil.upperFirst( fieldName ), "set" + StringUtil.upperFirst( fieldName ));
	}

	public void validate() throws GeneralException {

	}

	public void normalize() throws GeneralException {
		// Subclasses overriding normalize should keep this call so validation still runs.
		this.validate();
	}

	public SpringHibernate getSpringHibernate() {
		// Fetched once from the "DAOProxy" bean and cached. An instance injected through
		// setSpringHibernate is used as is.
		if (this.springHibernate == null) {
			springHibernate = (SpringHibernate) SpringBeanFactory.getBean("DAOProxy");				

		}
		return this.springHibernate;

	}

	public void setSpringHibernate(SpringHibernate springHibernate) {
		this.springHibernate = springHibernate;
	}

	/**
	 * @param cond
	 */
	protected void fillQueryCondition(QueryCondition cond) {

	}

	public static long timeInstance() {
		Calendar cal = Calendar.getInstance();
		// Gives a 14-digit number in the form yyyyMMddHHmmss.
		return TimeUtil.toNumber(cal, "yyyyMMddHHmmss");
	}
	
	/**
	 * 传回现在的时间字串 yyyyMMddHHmmss
	 */
	public static String timeInstanceStr() {
		Calendar cal = Calendar.getInstance();
		return TimeUtil.toString(cal, "yyyyMMddHHmmss");
	}
	
	public static long timeyyyyMMInstance() {
		Calendar cal = Calendar.getInstance();
		return TimeUtil.toNumber(cal, "yyyyMM");
	}

	/**
	 * @return 今天的日期 yyyyMMdd
	 */
	public static long timeyyyyMMddInstance() {
		Calendar cal = Calendar.getInstance();
		return TimeUtil.toNumber(cal, "yyyyMMdd");
	}

	
	public static long timeLastyyyyMMddInstance() {
		Calendar cal = Calendar.getInstance();
		// Same month and day one year ahead. Because Calendar is lenient, a 29 February start
		// rolls to 1 March in a non-leap year.
		cal.set(Calendar.YEAR, cal.get(Calendar.YEAR)+1);
		return TimeUtil.toNumber(cal, "yyyyMMdd");
	}

	public long uniteTimeyyyyMMdd(HttpServletRequest request, String timeYear, 
			String timeMonth, String timeDay) {
		String year = request.getParameter(timeYear);
		String month = request.getParameter(timeMonth);
		String day = request.getParameter(timeDay);
		// Parameters are concatenated raw, so month and day must already be two digits; a month of
		// "3" yields a 7-digit number instead of yyyyMMdd.
		return NumberUtil.toLong(year + month + day);
	}

	public void saveOperationAction(int operationAction, Object operatorObject) {
		try {
			// Operation objects themselves are not audited.
			if (operatorObject instanceof Operation) return;
			
			SpringActionContext spc = SpringActionContext.getActionContext();
			HttpServletRequest request = spc.getRequest();
			UserContext uc = UserContext.getUserContext(request);
			
			// The operated object's class name becomes the audit target and the prefix of the
			// description resource key.
			this.saveOperationAction(
					uc, operatorObject, operationAction, 
					operatorObject.getClass().getName(), this.getLogger()
			);
			
		} catch (Exception e) {
			this.getLogger().error("save operation failure", e);
		}
	}
	
	public static void saveOperationAction(
			UserContext uc, Object operatorObject, int operationAction, String operationTarget, 
			Logger logger
	) {
		try {			
			
			String operationUser = uc.getPmName();
			long operatorPk = uc.getPmPk();
			String operatorIp = uc.getOperatorIp();
			
			// The description comes from key "<target>.operationinfo", for example
			// "com.x.Foo.operationinfo", rendered against the object.
			String operationDescription =
				//处理并取得物件转换成字串的材料,以利存入资料库
				ObjectResource.getObjectResource(
						operationTarget + ".operationinfo", operatorObject);
			
			logger.debug("operationDescription="+operationDescription);
			

			// One Calendar feeds both values, so createTime and createDay always name the same day
			// even near midnight.
			Calendar calendar = Calendar.getInstance();
			
			long createTime = TimeUtil.toNumber(calendar, "yyyyMMddHHmmss");
			long createDay = TimeUtil.toNumber(calendar, "yyyyMMdd");					

			//存入资料库 
			Operation operation = new Operation();
			operation.setOperatorPk(operatorPk);  
			operation.setOperatorIp(operatorIp);
			operation.setOperatorUser(operationUser);
			operation.setOperationAction(operationAction);
			operation.setOperationTarget(operationTarget);
			operation.setOperationDescription(operationDescription);
			operation.setCreateTime(createTime);
			operation.setCreateDay(createDay);
			try {
				// The "dbSpringHibernate" bean is used here because this static method has no
				// entity DAO.
				DBSpringHibernate dbSpringHibernate = (DBSpringHibernate)SpringBeanFactory.getBean("dbSpringHibernate");
				dbSpringHibernate.save(operation);
			} catch (DatabaseException e) {
				getTheLogger().error("save operation failure", e);
			}

		} catch (Exception e) {
			getTheLogger().error("save operation failure", e);
		}
	}	
	
	/**
	 * @param procName
	 * @param argument 可用new Object[]{pmPk}  new Object[]{pmPk,cardformatPk}
	 */
	public void callDBProc(String procName,Object[] argument){
		try{    
	        // A new executor is made per call. Failures are only logged, so the caller is not told
	        // that the procedure failed.
	        DBIExecutePlsql dbiExecutePlsql = new DBIExecutePlsql(); 
	        dbiExecutePlsql.doSpringCallProcedure(procName, argument);              
		      
		}catch(Exception e){
			this.getLogger().error("call proc "+procName+" fail!",e);  
		}		
	}
	
	/**
	 * @param procName
	 * @param argument
	 */
	public Object callDBProcParam(String procName,Object[] argument){
		try{    
	        DBIExecutePlsql dbiExecutePlsql = new DBIExecutePlsql(); 
	        // Returns the procedure's result. The method returns null on any failure, so a null
	        // result can also mean an error.
	        return dbiExecutePlsql.doSpringCallProcedureString(procName, argument,true);              
		      
		}catch(Exception e){
			this.getLogger().error("call proc "+procName+" fail!",e);  
		}
		return null;
	}
	
	public HttpServletRequest getRequest(){
		// Taken from the current SpringActionContext, not passed in by the caller.
		SpringActionContext spc = SpringActionContext.getActionContext();
		return spc.getRequest();
	}
}

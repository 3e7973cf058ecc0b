/*
 * Entity subclass with helpers for medical record numbers and data-dictionary lists. genRecordNo
 * and genPrescriptionNo build a candidate with PwdGenerator.getPassword and query RecordNumber
 * rows through getSpringHibernate. On a match they recurse with a new candidate. Neither method
 * stores the number; saveRecordNumber inserts the row. getDtContentList and getDtcontentName read
 * the cached DtContent list for a type pk, turning it into options or resolving one name.
 */
package com.pf.util.web.entity;

import com.pf.data.RecordNumber;
import com.pf.data.datacache.DtContentDataCache;
import com.pf.data.dt.DtContent;
import com.pf.systemUtil.usersession.UserContext;
import com.pf.util.exception.DatabaseException;
import com.pf.util.pwd.PwdGenerator;
import com.pf.util.query.QueryCondition;
import com.pf.util.query.QueryResult;
import com.pf.util.resource.ResourceUtil;
import com.pf.util.type.StringUtil;
import com.pf.util.web.BaseHtmlOption;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class CmtEntity extends Entity {

	private long ctPk;
	
	public long getCtPk()
	{
		return ctPk;
	}
	
	public void setCtPk(long ctPk)
	{
		this.ctPk=ctPk;
	}
	
	/**
	 * The resource lookup is keyed on CmtEntity itself, not the runtime subclass.
	 */
	public List getMarrayInfo(){
		return ResourceUtil.getClassFieldValueResourceList(CmtEntity.class, "marrayInfo");
	}
	
	/**
	 * Same resource as the list above, with one entry picked by index i.
	 */
	public String getMarrayInfo(int i){
		return ResourceUtil.getClassFieldValueResource(CmtEntity.class, "marrayInfo",i);
	}
	
	
//	作用 :取得所有縣市清單
	public List getAllRegion(){
		return ResourceUtil.getClassFieldValueResourceList(CmtEntity.class, "region");
	}
	
//	作用 :指定縣市名稱取得相對value
	public String getRegionName(int i){
		return ResourceUtil.getClassFieldValueResource(CmtEntity.class, "region",i);	
	}
	//取得随机recordNumber
	/**
	 * @param recordtype 0=病历号 1=账目号
	 */
	public synchronized String genRecordNo(int recordtype){
		String recordNumber = "";
		
		// Type 0 gets a 6-character candidate and every other type gets 8 characters; for example,
		// recordtype 1 yields 8.
		if(recordtype ==0){
				recordNumber = PwdGenerator.getPassword(PwdGenerator.KEY11, 6);			
		}else{
				recordNumber = PwdGenerator.getPassword(PwdGenerator.KEY11, 8);						
		}

		QueryCondition qc = new QueryCondition();
		// Type and number are matched together, so a number already used under a different type is
		// not a collision.
		qc.equals("recordType",new Integer(recordtype));    
		qc.equals("recordNumber", recordNumber);

		try{
			QueryResult qr=
				this.getSpringHibernate().select(qc,
					           RecordNumber.class);
			if(qr.size()>0){//查到 勇递回圈
				// Each collision costs another query and another stack frame. The inner result,
				// including "" on a database error, is returned as is.
				recordNumber = this.genRecordNo(recordtype);
			}
			
		}catch(DatabaseException e)
		{
			this.getLogger().error("query RecordNumber fail!",e);
			// An empty string signals a failed lookup, so callers must check for "" before using
			// the number.
			return "";
		}
		return recordNumber;
	}	
	
	/**
	 * 產生門診流水号
	 */
	public synchronized String genPrescriptionNo(){
		String recordNumber = "";
		
		recordNumber = PwdGenerator.getPassword(PwdGenerator.KEY11, 6);	
		
		QueryCondition qc = new QueryCondition();
		// No type filter here, so a number stored under any record type counts as taken.
		qc.equals("recordNumber",recordNumber);
		  
		try{
			QueryResult qr=
				this.getSpringHibernate().select(qc,
					           RecordNumber.class);
			if(qr.size()>0){//查到 勇递回圈
				recordNumber = this.genPrescriptionNo();
			}
			
		}catch(DatabaseException e)
		{
			this.getLogger().error("query RecordNumber fail!",e);
			return "";
		}
		
		return recordNumber;
	}
	/**
	 * @param recordtype
	 * @param recordNumberValue
	 * @throws DatabaseException
	 */
	public void saveRecordNumber(int recordtype,long recordNumberValue)throws DatabaseException{
		
		RecordNumber recordNumber = new RecordNumber();
		// The long is stored as decimal text, for example 123456L becomes "123456".
		recordNumber.setRecordNumber(recordNumberValue + "");
		recordNumber.setRecordType(recordtype);
    	// createTime is the 14-digit yyyyMMddHHmmss number from Entity.timeInstance.
    	recordNumber.setCreateTime(this.timeInstance());
    	this.getSpringHibernate().save(recordNumber);
		
	}
	
	/**
	 * @param dtTypePk 传入区域代码  取得该地区的   List DTCONTENT  
	 * @return   可供页面list 下拉选单显示用的
	 */
	public List getDtContentList(int dtTypePk){
		List options = new ArrayList();
		DtContentDataCache dtContentDataCache = DtContentDataCache.getInstance();
		List list = dtContentDataCache.getDtContent(dtTypePk);
		
		DtContent dtContent;
		for(int i=0;i<list.size();i++){
			dtContent = (DtContent)list.get(i);
			// Option label is the dictionary text, and the value is its pk as decimal text.
			options.add(new BaseHtmlOption(dtContent.getDtContent(),dtContent.getDtContentPk()+""));	
		}
		
		return options;
	}

	/**
	 * @param source  userContext的getLocationPk="CITY.21"  取后面的21
	 * @param dtTypePk  addressCity
	 */
	public String getDtcontentName(String source ,int dtTypePk){
		String name ="";
		// An empty source returns "" without reading the cache.
		if(!StringUtil.empty(source)){
			DtContentDataCache dtContentDataCache = DtContentDataCache.getInstance();
			List list = dtContentDataCache.getDtContent(dtTypePk);
			DtContent dtContent;
			for(int i=0;i<list.size();i++){
				dtContent = (DtContent)list.get(i);
				// Exact string match against the pk's decimal text. The first match wins, and no
				// match leaves "".
				if(StringUtil.equals(dtContent.getDtContentPk()+"", source)){
					name = dtContent.getDtContent();
					break;
				}		
			}	
		}
		return name;
	}

	/**
	 * @param request
	 * @return  取usercontext中person的recordNumber
	 */
	public long getPeopleRecordNumberValue(HttpServletRequest request){
		UserContext uc = UserContext.getUserContext(request);
		return uc.getPeopleRecordNumber();
		
	}

	
}

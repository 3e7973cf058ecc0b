/*
 * Collects query criteria in separate maps and lists, one per kind of comparison, together with
 * paging, ordering and grouping settings that callers read back through the getters. Most
 * condition kinds have a matching alias map with the same keys, whose values are String[] arrays
 * of parameter names or fixed "name=value" pairs. The static toQueryString and toHiddenInput
 * methods walk these maps in a fixed order and turn them into a URL query string or into HTML
 * hidden inputs, using the aliases where they exist. Every map and list starts as null and is
 * created on its first add, so a getter returns null until something has been added to it.
 */
package com.pf.util.query;

import com.pf.util.type.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 查询条件类
 * 
 */
public class QueryCondition
{
	/**
	 * Direction values stored in each OrderEntry; orderAsc and orderSequenceAsc pass 1, orderDesc
	 * and orderSequenceDesc pass -1.
	 */
	public static final int ORDER_DESC = -1;
	public static final int ORDER_ASC = 1;
	private int startIndex = 0;
	private int resultCount = -1;
	private boolean queryTotalCount = true;
	
	/**
	 * Values from put; toQueryString and toHiddenInput emit these first, before the other
	 * condition maps.
	 */
	protected Map condition; //查询条件集合
	protected Map conditionAlias; //参数的映射别名
	
	protected Map equalsConditions; //值相等的条件集合 如 A = B
	protected Map equalsConditionsAlias; //参数的映射别名
	
	protected Map notEqualsConditions; //值不相等的条件集合 如 A <> B
	protected Map notEqualsConditionsAlias; //参数的映射别名
	
	/**
	 * Values are BetweenEntry objects holding both bounds, not plain values; betweenBounds unpacks
	 * them for URL output.
	 */
	protected Map betweenConditions; //值在某个范围值条件如 A Between b and c
	protected Map betweenConditionsAlias; //参数的映射别名
	
	protected Map greatConditions; //值大于某个值条件如 A > b
	protected Map greatConditionsAlias; //参数的映射别名
	
	protected Map greatEqualsConditions; //值大于等于某个值条件如 A >= b
	protected Map greatEqualsConditionsAlias; //参数的映射别名
	
	protected Map lessConditions; //值小于某个值条件如 A < b
	protected Map lessConditionsAlias; //参数的映射别名
	
	protected Map lessEqualsConditions; //值小于等于某个值条件如 A <=b
	protected Map lessEqualsConditionsAlias; //参数的映射别名
	
	/**
	 * Each key maps to itself, so the URL output for a key k is "k=k", or alias=k when an alias is
	 * set.
	 */
	protected Map isNotNullConditions; //值是否空值
	protected Map isNotNullConditionsAlias; //参数的映射别名
	
	/**
	 * Each element is a caller-supplied Map; only the matching alias entries reach the query
	 * string or the hidden inputs, never the maps themselves.
	 */
	protected List orCondition;//多个 or 条件
	protected Map orConditionAlias; //参数的映射别名
	
	protected List orEqualsCondition;//多个 or 等于条件
	protected Map orEqualsConditionAlias; //参数的映射别名
	
	protected List andCondition; //多个and条件
	protected Map andConditionAlias; //参数的映射别名
	
	protected List andEqualsCondition; //多个and等于条件
	protected Map andEqualsConditionAlias; //参数的映射别名
	
	/**
	 * Kept only for callers that read it; neither toQueryString nor toHiddenInput includes it.
	 */
	protected String sqlCondition;//SQL条件
	
	/**
	 * Only reachable through its getter and setter; it is not part of toString or of the URL and
	 * hidden-input output.
	 */
	protected List groupby;//groupby by A	

	protected List orderby; //组合order by list
 
	public String toString()
	{
		return "QueryCondition{"+
		"startIndex="+startIndex+
		", resultCount="+resultCount+
		", queryTotalCount="+queryTotalCount+
		", condition="+condition+
		", equalsConditions="+equalsConditions+
		", equalsConditionsAlias="+equalsConditionsAlias+
		", betweenConditions="+betweenConditions+
		", betweenConditionsAlias="+betweenConditionsAlias+
		", greatConditions="+greatConditions+
		", greatConditionsAlias="+greatConditionsAlias+
		", greatEqualsConditions="+greatEqualsConditions+
		", greatEqualsConditionsAlias="+greatEqualsConditionsAlias+
		", lessConditions="+lessConditions+
		", lessConditionsAlias="+lessConditionsAlias+
		", lessEqualsConditions="+lessEqualsConditions+
		", lessEqualsConditionsAlias="+lessEqualsConditionsAlias+
		", isNotNullConditions="+isNotNullConditions+
		", isNotNullConditionsAlias="+isNotNullConditionsAlias+
		", orCondition="+orCondition+
		", orEqualsCondition="+orEqualsCondition+
		", orEqualsConditionAlias="+orEqualsConditionAlias+
		", orConditionAlias="+orConditionAlias+
		", andCondition="+andCondition+
		", andEqualsCondition="+andEqualsCondition+
		", andConditionAlias="+andConditionAlias+
		", sqlCondition='"+sqlCondition+"'"+
		", orderby="+orderby+
		"}";
	}

	public List getGroupby()
	{
		return groupby;
	}

	public void setGroupby(List groupby)
	{
		this.groupby = groupby;
	}	

	public int getStartIndex()
	{
		return startIndex;
	}

	public void setStartIndex(int startIndex)
	{
		this.startIndex = startIndex;
	}

	public int getResultCount()
	{
		return resultCount;
	}

	public void setResultCount(int resultCount)
	{
		this.resultCount = resultCount;
	}

	public boolean isQueryTotalCount()
	{
		return queryTotalCount;
	}

	public void setQueryTotalCount(boolean queryTotalCount)
	{
		this.queryTotalCount = queryTotalCount;
	}

	public String getSqlCondition()
	{
		return sqlCondition;
	}

	public void setSqlCondition(String sqlCondition)
	{
		this.sqlCondition = sqlCondition;
	}
	
	/**
	 * Overwrites any earlier value for the same key but leaves an alias recorded by an earlier
	 * aliased put in place, so that alias still drives URL output.
	 */
	public void put(Object key,Object value)
	{
		condition = checkMap(condition);
		condition.put(key,value);
	}
	
	/**
	 * 支持一个字段的Key映射多个条件参数，用于URL的生成
	 * @param key
	 * @param value
	 * @param aliasSet String[] 使用参数名称:["a","b"]-> ?a=value  &b=value
	 * 			或者写死参数如: ["a=3","b"]->  ?a=3 & b=value  
	 */
	public void put(Object key,Object value,String[] aliasSet)
	{
		condition = checkMap(condition);
		condition.put(key,value);
		// A null aliasSet records nothing, so an alias set earlier for this key stays in force.
		if (aliasSet!=null) {
			conditionAlias = checkMap(conditionAlias);
			conditionAlias.put(key,aliasSet);
		}		
	}
	
	/**
	 * 支持一个字段的Key映射一个条件参数，用于URL的生成
	 * @param key
	 * @param value
	 * @param alias String
	 *  使用参数名称:"a"-> ?a=value
	 * 			或者写死参数如: "a=3"->  ?a=3  
	 */
	public void put(Object key,Object value,String alias)
	{
		condition = checkMap(condition);
		condition.put(key,value);
		if (alias!=null) {
			conditionAlias = checkMap(conditionAlias);
			// A single alias is wrapped in a one-element array because addQueryString and
			// addHiddenInput cast every alias value to String[].
			conditionAlias.put(key,new String[]{alias});
		}		
	}
	
	public Object get(Object key)
	{
		if (condition==null) 
			return null;
		return condition.get(key);
	}

	public void equals(Object key,Object value)
	{
		equalsConditions = checkMap(equalsConditions);
		equalsConditions.put(key,value);
	}	
	
	public void equals(Object key,int value)
	{
		// Boxing keeps the condition maps object-valued; the value's toString then gives the
		// decimal digits written into the URL.
		equals(key,new Integer(value));		
	}
	
	public void equals(Object key,long value)
	{
		equals(key,new Long(value));		
	}
	
	/**
	 * 支持一个字段的Key映射多个条件参数，用于URL的生成 
	 * @param key
	 * @param value
	 * @param aliasSet String[] 使用参数名称:["a","b"]-> ?a=value  &b=value
	 * 			或者写死参数如: ["a=3","b"]->  ?a=3 & b=value
	 */
	public void equals(Object key,Object value,String[] aliasSet)
	{
		equalsConditions = checkMap(equalsConditions);
		equalsConditions.put(key,value);
		if (aliasSet!=null) {
			equalsConditionsAlias = checkMap(equalsConditionsAlias);
			equalsConditionsAlias.put(key,aliasSet);
		}
	}	
	
	/**
	 * 支持一个字段的Key映射一个条件参数，用于URL的生成 
	 * @param key
	 * @param value
	 * @param alias String
	 *  使用参数名称:"a"-> ?a=value
	 * 			或者写死参数如: "a=3"->  ?a=3
	 */
	public void equals(Object key,Object value,String alias)
	{
		equalsConditions = checkMap(equalsConditions);
		equalsConditions.put(key,value);
		if (alias!=null) {
			equalsConditionsAlias = checkMap(equalsConditionsAlias);
			equalsConditionsAlias.put(key,new String[]{alias});
		}
	}	
	
	public void notEquals(Object key,Object value)
	{
		notEqualsConditions = checkMap(notEqualsConditions);
		notEqualsConditions.put(key,value);
	}
	
	public void notEquals(Object key,long value)
	{
		notEquals(key,new Long(value)); 
	}
	
	/**
	 * 支持一个字段的Key映射多个条件参数，用于URL的生成 
	 * @param key
	 * @param value
	 * @param aliasSet  String[] 使用参数名称:["a","b"]-> ?a=value  &b=value
	 * 			或者写死参数如: ["a=3","b"]->  ?a=3 & b=value
	 */
	public void notEquals(Object key,Object value,String[] aliasSet)
	{
		notEqualsConditions = checkMap(notEqualsConditions);
		notEqualsConditions.put(key,value);
		if (aliasSet!=null) {
			notEqualsConditionsAlias = checkMap(notEqualsConditionsAlias);
			notEqualsConditionsAlias.put(key,aliasSet);
		}
	}
	
	/**
	 * 支持一个字段的Key映射一个条件参数，用于URL的生成 
	 * @param key
	 * @param value
	 * @param alias String
	 *  使用参数名称:"a"-> ?a=value
	 * 			或者写死参数如: "a=3"->  ?a=3
	 */
	public void notEquals(Object key,Object value,String alias)
	{
		notEqualsConditions = checkMap(notEqualsConditions);
		notEqualsConditions.put(key,value);
		if (alias!=null) {
			notEqualsConditionsAlias = checkMap(notEqualsConditionsAlias);
			notEqualsConditionsAlias.put(key,new String[]{alias});
		}
	}

	
	public void great(Object key,Object value)
	{
		greatConditions = checkMap(greatConditions);
		greatConditions.put(key,value);
	}
	
	/**
	 * Same alias rules as the other conditions: names take the value, and entries containing "="
	 * are emitted as fixed pairs.
	 */
	public void great(Object key,Object value,String[] aliasSet) 
	{
		greatConditions = checkMap(greatConditions);
		greatConditions.put(key,value);
		if (aliasSet!=null) {
			greatConditionsAlias = checkMap(greatConditionsAlias);
			greatConditionsAlias.put(key,aliasSet);
		}		
	}	

	public void great(Object key,Object value,String alias) 
	{
		greatConditions = checkMap(greatConditions);
		greatConditions.put(key,value);
		if (alias!=null) {
			greatConditionsAlias = checkMap(greatConditionsAlias);
			greatConditionsAlias.put(key,new String[]{alias});
		}		
	}	
	
	public void greatEquals(Object key,Object value)
	{
		// The null alias array goes to the String[] overload, so no alias is recorded.
		greatEquals(key,value,null);	
	}	
	
	public void greatEquals(Object key,Object value,String[] aliasSet)
	{
		greatEqualsConditions = checkMap(greatEqualsConditions);
		greatEqualsConditions.put(key,value);
		if (aliasSet!=null) {
			greatEqualsConditionsAlias = checkMap(greatEqualsConditionsAlias);
			greatEqualsConditionsAlias.put(key,aliasSet);
		}		
	}		
	
	public void less(Object key,Object value)
	{
		less(key,value,null);	
	}	
	
	public void less(Object key,Object value,String[] aliasSet)
	{
		lessConditions = checkMap(lessConditions);
		lessConditions.put(key,value);
		if (aliasSet!=null) {
			lessConditionsAlias = checkMap(lessConditionsAlias);
			lessConditionsAlias.put(key,aliasSet);
		}		
	}		
	
	public void lessEquals(Object key,Object value)
	{
		lessEquals(key,value,null);	
	}	
	
	public void lessEquals(Object key,Object value,String[] aliasSet)
	{
		lessEqualsConditions = checkMap(lessEqualsConditions);
		lessEqualsConditions.put(key,value);
		if (aliasSet!=null) {
			lessEqualsConditionsAlias = checkMap(lessEqualsConditionsAlias);
			lessEqualsConditionsAlias.put(key,aliasSet);
		}		
	}			
	
	public void isNotNull(Object key)
	{
		isNotNull(key,null);	
	}	
	
	public void isNotNull(Object key,String[] aliasSet)
	{
		isNotNullConditions = checkMap(isNotNullConditions);
		// The key is stored as its own value because the check has no operand; the map is still
		// used to carry the key into URL output.
		isNotNullConditions.put(key,key);
		if (aliasSet!=null) {
			isNotNullConditionsAlias = checkMap(isNotNullConditionsAlias);
			isNotNullConditionsAlias.put(key,aliasSet);
		}		
	}	
	
	public void between(String key,Object object1,Object object2)
	{
		between(key,object1,object2,null);
	}
	
	/**
	 * 用于URL的生成：aliasSet[0]为下限的参数名称，aliasSet[1]为上限的参数名称
	 * 如 ["from","to"]-> ?from=object1 &to=object2
	 */
	public void between(String key,Object object1,Object object2,String[] aliasSet)
	{
		// The bounds are read back in betweenBounds as getObject1 for the lower bound and
		// getObject2 for the upper bound.
		BetweenEntry be = new BetweenEntry(object1,object2);
		betweenConditions = checkMap(betweenConditions);		
		betweenConditions.put(key,be);
		// Without an alias array, this condition never appears in URL or hidden-input output,
		// because betweenBounds walks only the alias map.
		if (aliasSet!=null) {
			betweenConditionsAlias = checkMap(betweenConditionsAlias);
			betweenConditionsAlias.put(key,aliasSet);
		}						
	}	
	
	public Map getConditions()
	{
		return this.condition;
	}	
	
	public Map getConditionAlias()
	{
		return this.conditionAlias;
	}	
	
	public List getOrConditoin()
	{
		return orCondition;
	}	
	
	public Map getOrConditionAlias()
	{
		return this.orConditionAlias;
	}
	 
	public List getOrEqualsCondition()
	{
		return orEqualsCondition;
	}
	
	public void setOrEqualsCondition(List orEqualsCondition)
	{
		this.orEqualsCondition = orEqualsCondition;
	}
	
	public Map getOrEqualsConditionAlias()
	{
		return orEqualsConditionAlias;
	}
	
	public void setOrEqualsConditionAlias(Map orEqualsConditionAlias)
	{
		this.orEqualsConditionAlias = orEqualsConditionAlias;
	}
	
	public void addOrCondition(Map map)
	{
		orCondition = checkList(orCondition);
		orCondition.add(map);
	}
	
	public void addOrCondition(Map map,String aliasKey,String aliasValue)
	{
		orCondition = checkList(orCondition);
		orCondition.add(map);
		// The alias is one fixed pair keyed by aliasKey, not by the map. For example, aliasKey
		// "type" and aliasValue "2" store ["type=2"], and a second add with "type" replaces it.
		// When StringUtil.empty reports aliasKey as empty, no alias is recorded.
		if (!StringUtil.empty(aliasKey)) {
			orConditionAlias = checkMap(orConditionAlias);
			orConditionAlias.put(aliasKey,new String[]{aliasKey+"="+aliasValue});
		}
	}
	
	public void addOrEqualsCondition(Map map)
	{
		orEqualsCondition = checkList(orEqualsCondition);
		orEqualsCondition.add(map);
	}
	
	
	public void addOrEqualsCondition(Map map,String aliasKey,String aliasValue)
	{
		orEqualsCondition = checkList(orEqualsCondition);
		orEqualsCondition.add(map);
		// Same fixed-pair alias rule as addOrCondition, stored in the or-equals alias map.
		if (!StringUtil.empty(aliasKey)) {
			orEqualsConditionAlias = checkMap(orEqualsConditionAlias);
			orEqualsConditionAlias.put(aliasKey,new String[]{aliasKey+"="+aliasValue});
		}
	}
	
	public List getAndConditoin()
	{
		return andCondition;
	}	
	
	public Map getAndConditionAlias()
	{
		return this.andConditionAlias;
	}	
	
	public List getAndEqualsCondition()
	{
		return andEqualsCondition;
	}
	
	public Map getAndEqualsConditionAlias()
	{
		return andEqualsConditionAlias;
	}
	
	public void addAndCondition(Map map)
	{
		andCondition = checkList(andCondition);
		andCondition.add(map);
	}
	
	public void addAndEqualsCondition(Map map)
	{
		andEqualsCondition = checkList(andEqualsCondition);
		andEqualsCondition.add(map);
	}
	
	
	public void addAndCondition(Map map,String aliasKey,String aliasValue)
	{
		andCondition = checkList(andCondition);
		andCondition.add(map);
		// Same fixed-pair alias rule as addOrCondition, stored in the and alias map.
		if (!StringUtil.empty(aliasKey)) {
			andConditionAlias = checkMap(andConditionAlias);
			andConditionAlias.put(aliasKey,new String[]{aliasKey+"="+aliasValue});
		}
	}	
	
	public void addAndEqualsCondition(Map map,String aliasKey,String aliasValue)
	{
		andEqualsCondition = checkList(andEqualsCondition);
		andEqualsCondition.add(map);
		// Same fixed-pair alias rule as addOrCondition, stored in the and-equals alias map.
		if (!StringUtil.empty(aliasKey)) {
			andEqualsConditionAlias = checkMap(andEqualsConditionAlias);
			andEqualsConditionAlias.put(aliasKey,new String[]{aliasKey+"="+aliasValue});
		}
	}		
	
	public Map getBetweenConditions()
	{
		return this.betweenConditions;
	}	
	
	public Map getEqualsConditions()
	{
		return this.equalsConditions;
	}	
	public Map getEqualsConditionsAlias()
	{
		return this.equalsConditionsAlias;
	}	

	public Map getNotEqualsConditions()
	{
		return this.notEqualsConditions;
	}	
	public Map getNotEqualsConditionsAlias()
	{
		return this.notEqualsConditionsAlias;
	}	

	public Map getGreatConditions()
	{
		return this.greatConditions;
	}	
	public Map getGreatEqualsConditions()
	{
		return this.greatEqualsConditions;
	}	
	
	public Map getGreatEqualsConditionsAlias()
	{
		return this.greatEqualsConditionsAlias;
	}	

	public Map getGreatConditionsAlias()
	{
		return this.greatConditionsAlias;
	}	
	
	public Map getLessConditions()
	{
		return this.lessConditions;
	}	
	
	public Map getLessConditionsAlias()
	{
		return this.lessConditionsAlias;
	}	
	
	public Map getLessEqualsConditions()
	{
		return this.lessEqualsConditions;
	}	
	public Map getLessEqualsConditionsAlias()
	{
		return this.lessEqualsConditionsAlias;
	}
	
	public Map getIsNotNullConditions()
	{
		return this.isNotNullConditions;
	}	
	public Map getIsNotNullConditionsAlias()
	{
		return this.isNotNullConditionsAlias;
	}

	//order by
	public void order(Object key,int direction)
	{
		OrderEntry oe = new OrderEntry(key,direction);
		orderby = checkList(orderby);
		if ( orderby.contains(oe) ) 
		{
			orderby.remove(oe);
		}
		orderby.add(0,new OrderEntry(key,direction));		
	}

	public void orderAsc(Object key)
	{
		order(key,ORDER_ASC);			
	}

	public void orderDesc(Object key)
	{
		order(key,ORDER_DESC);		
	}
	
	/**
	 * Like order, but appends at the end, so sort keys follow call order: orderSequenceAsc("a")
	 * then orderSequenceDesc("b") gives [a asc, b desc].
	 */
	public void orderSequence(Object key,int direction)
	{
		OrderEntry oe = new OrderEntry(key,direction);
	
		orderby = checkList(orderby);
		if ( orderby.contains(oe) ) 
		{
			orderby.remove(oe);
		}
		
		orderby.add(new OrderEntry(key,direction));
		
	}

	public void orderSequenceAsc(Object key)
	{
		orderSequence(key,ORDER_ASC);			
	}

	public void orderSequenceDesc(Object key)
	{
		orderSequence(key,ORDER_DESC);			
	}
	
	public List getOrders()
	{
		return orderby;	
	}

	/**
	 * Returns a new HashMap only when given null; each caller assigns the result back to its field
	 * so the map persists.
	 */
	private Map checkMap(Map map)
	{
		if (map ==null)
			return new HashMap();
		else
			return map;
	}

	/**
	 * Same lazy-creation rule as checkMap, using an ArrayList.
	 */
	private List checkList(List list)
	{
		if (list ==null)
			return new ArrayList();
		else
			return list;
	}
	
	/**
	 * 生成查询字符串
	 * 以"z=t"开头，其后各参数以&连接
	 */
	public static final String toQueryString(QueryCondition qc)
	{	
		StringBuffer sb = new StringBuffer("z=t");
		if (qc != null) {
			addQueryString(qc.getConditions(),qc.getConditionAlias(),sb);
			addQueryString(qc.getEqualsConditions(),qc.getEqualsConditionsAlias(),sb);
			addQueryString(qc.getNotEqualsConditions(),qc.getNotEqualsConditionsAlias(),sb);
			addQueryString(qc.getGreatConditions(),qc.getGreatConditionsAlias(),sb);
			addQueryString(qc.getGreatEqualsConditions(),qc.getGreatEqualsConditionsAlias(),sb);
			addQueryString(qc.getLessConditions(),qc.getLessConditionsAlias(),sb);
			addQueryString(qc.getLessEqualsConditions(),qc.getLessEqualsConditionsAlias(),sb);
			addQueryString(qc.getIsNotNullConditions(),qc.getIsNotNullConditionsAlias(),sb);
			// Bounds come back already keyed by alias name, so no alias map is passed. For
			// example, between("d","1","9",["from","to"]) adds "&from=1&to=9".
			addQueryString(betweenBounds(qc),null,sb);
			
			// The alias map is passed as both the data and its own aliases. Every element it holds
			// was built as "key=value", so each one is copied through as a fixed pair.
			addQueryString(qc.getOrConditionAlias(),qc.getOrConditionAlias(),sb);
			addQueryString(qc.getOrEqualsConditionAlias(),qc.getOrEqualsConditionAlias(),sb);
			addQueryString(qc.getAndConditionAlias(),qc.getAndConditionAlias(),sb);			
			addQueryString(qc.getAndEqualsConditionAlias(),qc.getAndEqualsConditionAlias(),sb);
		}
		return sb.toString();
	}
	
	/**
	 * 生成查询条件的隐藏表单域，并附加当前页码
	 */
	public static final String toHiddenInput(QueryCondition qc,String curpage)
	{	
		if (qc==null)
		{
			return "";
		}
		StringBuffer sb = new StringBuffer();
		addHiddenInput(qc.getConditions(),qc.getConditionAlias(),sb);
		addHiddenInput(qc.getEqualsConditions(),qc.getEqualsConditionsAlias(),sb);
		addHiddenInput(qc.getNotEqualsConditions(),qc.getNotEqualsConditionsAlias(),sb);
		addHiddenInput(qc.getGreatConditions(),qc.getGreatConditionsAlias(),sb);
		addHiddenInput(qc.getGreatEqualsConditions(),qc.getGreatEqualsConditionsAlias(),sb);
		addHiddenInput(qc.getLessConditions(),qc.getLessConditionsAlias(),sb);
		addHiddenInput(qc.getLessEqualsConditions(),qc.getLessEqualsConditionsAlias(),sb);
		addHiddenInput(qc.getIsNotNullConditions(),qc.getIsNotNullConditionsAlias(),sb);
		addHiddenInput(betweenBounds(qc),null,sb);
		
		// The and-equals aliases come before the and aliases here, the reverse of the order in
		// toQueryString.
		addHiddenInput(qc.getOrConditionAlias(),qc.getOrConditionAlias(),sb);
		addHiddenInput(qc.getOrEqualsConditionAlias(),qc.getOrEqualsConditionAlias(),sb);
		addHiddenInput(qc.getAndEqualsConditionAlias(),qc.getAndEqualsConditionAlias(),sb);
		addHiddenInput(qc.getAndConditionAlias(),qc.getAndConditionAlias(),sb);
		
		if (StringUtil.empty(curpage))
		{
			curpage = "1";			
		}
		sb.append("<input type=hidden name=curpage value='").append(escapeHtml(curpage)).append("'/>");				
		return sb.toString();
	}	
	
	//between条件的上下限，以别名为键：第一个别名取下限，第二个别名取上限
	private static Map betweenBounds(QueryCondition qc)
	{
		Map bounds = new HashMap();
		if (qc.betweenConditionsAlias == null) {
			return bounds;
		}
		Iterator it = qc.betweenConditionsAlias.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry)it.next();
			String[] aliasSet = (String[])e.getValue();
			BetweenEntry be = (BetweenEntry)qc.getBetweenConditions().get(e.getKey());
			for (int i=0;i<aliasSet.length && i<2;i++) {
				bounds.put(aliasSet[i],i == 0 ? be.getObject1() : be.getObject2());
			}
		}
		return bounds;
	}
	
	/**
	 * A null value becomes an empty string. Alias elements containing "=" are appended verbatim as
	 * fixed pairs, and the others become alias=encoded value, joined with "&". For example,
	 * ["a=3","b"] with value "x y" appends "&a=3&b=x%20y". With no alias, the output is
	 * "&key=encoded value".
	 */
	private static void addQueryString(Map map,Map aliasMap,StringBuffer sb)
	{
		if (map==null) {
			return;
		}
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry)it.next();
			Object key = e.getKey();
			Object val = e.getValue();
			String value = null;
			if (val != null) 
			{
				value = val.toString();				
			}
			else
			{
				value = "";
			}			
			StringBuffer cond = null;
			if (aliasMap != null)
			{
				String[] aliasSet = (String[])aliasMap.get(key);
				if (aliasSet != null) 
				{
					cond = new StringBuffer();
					for (int i=0;i<aliasSet.length ;i++ ) 
					{
						String s = aliasSet[i];
						if ( StringUtil.contains(s,"=") ) 
						{
							cond.append(s).append("&");
						}
						else
						{
							cond.append(s).append("=").append(encodeQueryValue(value)).append("&");
						}
					}

					// Drops the trailing "&" left by the loop. An empty alias array leaves cond
					// empty, and a lone "&" is still appended below.
					if (cond.length() >0) 
					{
						cond.deleteCharAt(cond.length()-1);
					}
				}
			}
			
			if (cond == null) 
			{
				sb.append("&").append(key).append("=").append(encodeQueryValue(value));		

			}
			else
			{
				sb.append("&").append(cond);
			}			
		}		
	}
	
	/**
	 * Values are HTML-escaped once, before any alias handling. A fixed pair is split around "=",
	 * with set[0] used as the name and set[1] as the value, so "a=3" yields inputs named a and
	 * queryA, both with value 3.
	 */
	private static void addHiddenInput(Map map,Map aliasMap,StringBuffer sb)
	{
		if (map==null) {
			return;
		}
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry)it.next();
			Object key = e.getKey();
			Object val = e.getValue();
			String value = null;
			if (val != null) 
			{
				value = escapeHtml(val.toString());				
			}
			else
			{
				value = "";
			}			
			StringBuffer cond = null;
			if (aliasMap != null)
			{
				String[] aliasSet = (String[])aliasMap.get(key);
				if (aliasSet != null) 
				{
					cond = new StringBuffer();
					for (int i=0;i<aliasSet.length ;i++ ) 
					{
						String s = aliasSet[i];
						if ( StringUtil.contains(s,"=") ) 
						{
							String[] set = StringUtil.split(s,"=");
							cond.append("<input type=hidden name='").append(escapeHtml(set[0]))
								.append("' value='").append(escapeHtml(set[1])).append("'/>");
							cond.append("<input type=hidden name='query").append(escapeHtml(StringUtil.upperFirst(set[0])))
								.append("' value='").append(escapeHtml(set[1])).append("'/>");	
							
						}
						else
						{
							cond.append("<input type=hidden name='").append(escapeHtml(s))
								.append("' value='").append(value)
								.append("'/>");
							cond.append("<input type=hidden name='query").append(escapeHtml(StringUtil.upperFirst(s)))
								.append("' value='").append(value).append("'/>");	
						}
					}
				}
			}
			
			if (cond == null) 
			{
				// String.valueOf(key) and key.toString() give the same text here, because the key
				// is only ever compared against aliases and written out.
				sb.append("<input type=hidden name='").append(escapeHtml(String.valueOf(key)))
					.append("' value='").append(value).append("'/>");
				sb.append("<input type=hidden name='query")
					.append(escapeHtml(StringUtil.upperFirst(key.toString())))
					.append("' value='").append(value).append("'/>");					
			}
			else
			{
				sb.append(cond);
			}			
		}		
	}

	//对查询参数值中的ASCII保留字符进行百分号编码
	private static String encodeQueryValue(String s)
	{
		if (s == null)
		{
			return "";
		}
		StringBuffer buf = new StringBuffer(s.length());
		for (int i=0;i<s.length();i++)
		{
			char c = s.charAt(i);
			if (c >= 0x80 || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
				|| (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.' || c == '~' || c == '*')
			{
				buf.append(c);
			}
			else
			{
				buf.append('%').append("0123456789ABCDEF".charAt((c >> 4) & 0xF))
					.append("0123456789ABCDEF".charAt(c & 0xF));
			}
		}
		return buf.toString();
	}

	//转义HTML属性值中的特殊字符
	private static String escapeHtml(String s)
	{
		if (s == null)
		{
			return null;
		}
		StringBuffer buf = new StringBuffer(s.length());
		for (int i=0;i<s.length();i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': buf.append("&amp;"); break;
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '\'': buf.append("&#39;"); break;
				case '"': buf.append("&quot;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}
}

/*
 * Shared web-layer constants: the package name, the resource prefix, the default page size of 15,
 * the field separator and the sentinel for querying all enum types.
 */
package com.pf.util.web;

import com.pf.util.resource.ResourceAdapter;
import com.pf.util.type.ObjectUtil;

public class Constant
{
	public static final String PACKAGE =
		ObjectUtil.getPackageName(Constant.class.getName());
	public static final String RESOURCE = ResourceAdapter.getResourcePrefix();
	public static final String SELECT_INPUT_NAME = "pk";
	public static final String FIELD_SEPORATOR = ",";
	public static final int DEFAULT_COUNT_PER_PAGE = 15;
	public static final int DEFAULT_MAX_SERVICE_TYPE_LAYERS = 3;
	public static final int QUERY_ALL_INT_EUME_TYPE = Integer.MIN_VALUE;
}

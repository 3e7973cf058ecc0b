/*
 * Variant of the collection table whose items are strings, used directly as the cell text.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.ObjectUtil;

import java.util.Collection;

/**
 * 以字符串集合显示表格的自定义填充，集合元素直接作为显示内容
 */

public class InputTableStringListDecorator extends InputTableObjectCollectionDecorator
{
	protected StringBuffer getLinkValueHtml(Collection objectCollection, int i)
	{
		StringBuffer labelString = new StringBuffer();
		// A non-String item makes this cast throw; a null item gives an empty cell.
		String obj = (String) ObjectUtil.getCollectionIndexObject(objectCollection, i);
		if (obj != null)
		{
			labelString = new StringBuffer(obj);
		}
		return labelString;
	}
}

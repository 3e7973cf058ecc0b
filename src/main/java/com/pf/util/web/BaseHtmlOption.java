/*
 * A label/value option that sorts by its value or its label, treating them as numbers when both
 * sides parse as longs and as strings otherwise.
 */
package com.pf.util.web;

import com.pf.util.type.StringUtil;

import org.apache.struts.util.LabelValueBean;

public class BaseHtmlOption
	extends LabelValueBean implements Comparable
{
	public static final int COMPARE_BY_VALUE = 0;
	public static final int COMPARE_BY_LABEL = 1;
    
    /**
     * Only the receiver's setting is used, so two options with different settings may order
     * inconsistently.
     */
    private int compareby = COMPARE_BY_VALUE;
	public BaseHtmlOption(String label, String value)
	{
		super(label, value);
	}
    public BaseHtmlOption(String label, long value)
	{
		super(label, value + "");
	}
	public BaseHtmlOption(int label, int value)
	{
		super(label + "", value + "");
	}
    public int getCompareby()
    {
        return compareby;
    }
    public void setCompareby(int compareby)
    {
        this.compareby = compareby;
    }
    public int compareTo(Object o)
    {
        //put the less value options sequence in front
        if(o == null)
            return 0;
        if(!(o instanceof BaseHtmlOption))
            return 0;
        BaseHtmlOption b = (BaseHtmlOption)o;
        String v = (compareby == COMPARE_BY_LABEL)? this.getLabel() : this.getValue();
        String bv = (compareby == COMPARE_BY_LABEL)? b.getLabel() : b.getValue();

        if(StringUtil.equals(v,  bv))
            return 0;
        // Empty keys sort first.
        if(StringUtil.empty(v))
            return -1;
        if(StringUtil.empty(bv))
            return 1;
        try
        {
            long l = Long.parseLong(v);
            long bl = Long.parseLong(bv);
            if(l == bl)
                return 0;
            else if(l >= bl)
                return 1;
            else
                return -1;
        }
        catch(NumberFormatException ex)
        {
            // Reached when either side is not a long; e.g. "9" against "10" compares as numbers (9
            // < 10), but "9" against "10a" compares as strings, so "10a" sorts first.
            return v.compareTo(bv);
        }
    }

}

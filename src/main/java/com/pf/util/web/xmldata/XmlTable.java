/*
 * Builds a table definition from a configuration: two strings, a field list and seven decorator
 * groups, each read from a child element of the same name. A table may have a parent table, and
 * each getter other than getFields falls back to the parent when its own value is empty. Strings
 * count as empty by StringUtil.empty and decorator groups by a size of zero, so lookups walk up
 * the chain until a value is found or the root is reached. getFields instead merges own and parent
 * fields by the extends type and index. The parent is cast to XmlTable on every fallback, so it
 * must be one.
 */
package com.pf.util.web.xmldata;

import com.pf.util.type.StringUtil;

import org.apache.avalon.framework.configuration.Configuration;

public class XmlTable extends XmlData {
	/**
	 * directly build from xml configuration
	 */
	public XmlTable(Configuration c) throws XmlDataException {
		this(c, null);
	}
	public XmlTable(Configuration c, XmlTable parent) throws XmlDataException {
		super(c, null, parent);
		checkConfiguration(c);

		// A missing element, or one with no value, gives null, which the getter treats as empty.
		decoratorBase = c.getChild("decoratorBase").getValue(null);
		datatype = c.getChild("datatype").getValue(null);
		fields = new XmlFields(c.getChild("fields"), this);

		// Must follow the decoratorBase read, since getDecoratorBase may already resolve to the
		// parent's base at this point.
		tabledecorators = new XmlDecorators(c.getChild("tabledecorators"), this, getDecoratorBase());
		trdecorators = new XmlDecorators(c.getChild("trdecorators"), this, getDecoratorBase());
		pagedecorators = new XmlDecorators(c.getChild("pagedecorators"), this, getDecoratorBase());
		buttondecorators = new XmlDecorators(c.getChild("buttondecorators"), this, getDecoratorBase());
		norecorddecorators = new XmlDecorators(c.getChild("norecorddecorators"), this, getDecoratorBase());
		titledecorators = new XmlDecorators(c.getChild("titledecorators"), this, getDecoratorBase());
		imgtitledecorators = new XmlDecorators(c.getChild("imgtitledecorators"), this, getDecoratorBase());
	}
	
	public String getDecoratorBase() {
		// The root table returns its own value even when it is empty.
		if( StringUtil.empty(decoratorBase) && null != parent )
			return ((XmlTable)parent).getDecoratorBase();
		return decoratorBase;
	}
	public void setDecoratorBase(String decoratorBase) {
		// Setting null or an empty string lets the getter fall back to the parent again.
		this.decoratorBase = decoratorBase;
	}
	
	public XmlDecorators getTabledecorators() {
		// A group with no entries is treated as unset and the parent's group is returned instead;
		// the other decorator getters follow the same rule.
		if( tabledecorators.size() == 0 && null != parent )
			return ((XmlTable)parent).getTabledecorators();
		return tabledecorators;
	}
	public void setTabledecorators(XmlDecorators tabledecorators) {
		this.tabledecorators = tabledecorators;
	}
	public XmlDecorators getTrdecorators() {
		if( trdecorators.size() == 0 && null != parent )
			return ((XmlTable)parent).getTrdecorators();
		return trdecorators;
	}
	public void setTrdecorators(XmlDecorators trdecorators) {
		this.trdecorators = trdecorators;
	}
	public XmlDecorators getImgtitledecorators() {
		if( imgtitledecorators.size() == 0 && null != parent )
			return ((XmlTable)parent).getImgtitledecorators();
		return imgtitledecorators;
	}
	public void setImgtitledecorators(XmlDecorators imgtitledecorators) {
		this.imgtitledecorators = imgtitledecorators;
	}
	public XmlDecorators getTitledecorators() {
		if( titledecorators.size() == 0 && null != parent )
			return ((XmlTable)parent).getTitledecorators();
		return titledecorators;
	}
	public void setTitledecorators(XmlDecorators titledecorators) {
		this.titledecorators = titledecorators;
	}
	public String getDatatype() {
		if( StringUtil.empty(datatype) && null != parent )
			return ((XmlTable)parent).getDatatype();
		return datatype;
	}
	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}
	public XmlFields getFields() {
		// The result is recomputed on every call, and the parent's getFields is itself already
		// merged, so merges apply along the whole chain. For an extends type without a case below,
		// own fields are used if present, otherwise the parent's.
		if( parent == null ) {
			// A root table returns its own fields without any merging.
			return fields;
		}

		// combine own fields with the parent's according to the extends type
		switch( getExtendsType() ) {
		case EXTENDS_TYPE_ADD:
			// Own [x] with parent [a,b] gives [x,a,b].
			return fields.addField(((XmlTable)parent).getFields());
		case EXTENDS_TYPE_REVERSEADD:
			// Own [x] with parent [a,b] gives [a,b,x].
			return fields.reverseAddField(((XmlTable)parent).getFields());
			
		case EXTENDS_TYPE_INSERT:
			// Parent [a,b,c], own [x] and index 1 give [a,x,b,c].
			return fields.insertField(((XmlTable)parent).getFields(), getIndex(), false);
		case EXTENDS_TYPE_REMOVE:
			// Parent [a,b,c] and index 1 give [a,c]; an out-of-range index returns the parent's
			// list unchanged.
			return fields.removeField(((XmlTable)parent).getFields(), getIndex());
			
		case EXTENDS_TYPE_EXCLUDE:
			// Parent [a,b,c] with one own field named b gives [a,c].
			return fields.excludeField(((XmlTable)parent).getFields());
			
		case EXTENDS_TYPE_REPLACE:
			// Parent [a,b,c], own [x] and index 1 give [a,x,c].
			return fields.insertField(((XmlTable)parent).getFields(), getIndex(), true);
			
		default:
			if( fields.size() > 0 ) {
				return fields;
			}
			return ((XmlTable)parent).getFields();
		}
	}
	public void setFields(XmlFields fields) {
		this.fields = fields;
	}
	public XmlDecorators getPagedecorators() {
		if( pagedecorators.size() == 0 && null != parent )
			return ((XmlTable)parent).getPagedecorators();
		return pagedecorators;
	}
	public void setPagedecorators(XmlDecorators pagedecorators) {
		this.pagedecorators = pagedecorators;
	}
	public XmlDecorators getButtondecorators() {
		if( buttondecorators.size() == 0 && null != parent )
			return ((XmlTable)parent).getButtondecorators();
		return buttondecorators;
	}
	public void setButtondecorators(XmlDecorators buttondecorators) {
		this.buttondecorators = buttondecorators;
	}
	public XmlDecorators getNorecorddecorators() {
		if( norecorddecorators.size() == 0 && null != parent )
			return ((XmlTable)parent).getNorecorddecorators();
		return norecorddecorators;
	}
	public void setNorecorddecorators(XmlDecorators norecorddecorators) {
		this.norecorddecorators = norecorddecorators;
	}

	private String decoratorBase = null;
	private String datatype = null;
	private XmlFields fields = null;
	private XmlDecorators tabledecorators = null;
	private XmlDecorators trdecorators = null;
	private XmlDecorators pagedecorators = null;
	private XmlDecorators buttondecorators = null;
	private XmlDecorators norecorddecorators = null;
	private XmlDecorators titledecorators = null;
	private XmlDecorators imgtitledecorators = null;
}

/*
 * Base for elements built from an Avalon Configuration node. Each element keeps its node, the
 * element that contains it, and the parent element it extends. From the node's "type" attribute it
 * reads how its own data combines with the parent's: overwrite, add, reverse add, insert, remove,
 * exclude or replace. Only insert, remove and replace also read an "index". Subclasses read the
 * node further and use getExtendsType and getIndex when merging with the parent.
 */
package com.pf.util.web.xmldata;

import com.pf.util.logger.LoggerUtil;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.log4j.Logger;

/**
 * A base class of all xml data element, e.g: table, field, etc
 *
 */
public abstract class XmlData {
    private Configuration configuration = null;
    protected XmlData parent = null;
    protected XmlData container = null;
    /** override type, default is overwrite */
    protected int extendsType = EXTENDS_TYPE_OVERWRITE;
    /** index */
    protected int index = -1;
    /** overwrite */
    public final static int EXTENDS_TYPE_OVERWRITE = 0;
    /** add */
    public final static int EXTENDS_TYPE_ADD = 1;
    /** reverse add */
    public final static int EXTENDS_TYPE_REVERSEADD = 2;
    /** insert */
    public final static int EXTENDS_TYPE_INSERT = 3;
    /** remove */
    public final static int EXTENDS_TYPE_REMOVE = 4;
    /** exclude */
    public final static int EXTENDS_TYPE_EXCLUDE = 5;
    /** replace */
    public final static int EXTENDS_TYPE_REPLACE = 6;

	public XmlData(Configuration c,XmlData container,XmlData parent) {
		super();
		setConfiguration(c);
		setParent(parent);
		setContainer(container);
		// A null node, as used by the empty decorator lists, keeps the defaults: overwrite and
		// index -1.
		if(null!=c) {
			setExtendsType(c.getAttribute("type",null));
			// Only the positional types read "index"; the others keep -1, and a missing attribute
			// also gives -1.
			if(EXTENDS_TYPE_INSERT==getExtendsType() ||
				EXTENDS_TYPE_REMOVE==getExtendsType() ||
				EXTENDS_TYPE_REPLACE==getExtendsType()) {
				setIndex(c.getAttributeAsInteger("index",-1));
			}
		}
	}

	/**
	 * Needed because the constructor accepts null; subclasses call it right after super, before
	 * they read the node.
	 */
	public void checkConfiguration(Configuration c) throws XmlDataException {
		if(null==c) throw new XmlDataException();
	}

	public XmlData getParent() {
		return parent;
	}

	public void setParent(XmlData parent) {
		// An element passed as its own parent is ignored, since the merging getters would
		// otherwise recurse on themselves without end.
		if(this!=parent) this.parent = parent;
	}

	public XmlData getContainer() {
		return container;
	}

	public void setContainer(XmlData container) {
		this.container = container;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}
	
	public int getExtendsType() {
		return extendsType;
	}

	public void setExtendsType(int extendsType) {
		this.extendsType = extendsType;
	}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Logger getLogger() {
		return LoggerUtil.getLogger();
	}

	public void setExtendsType(String extendsType) {
		// Matching is exact and case sensitive; null, "" or e.g. "Add" all give overwrite.
		if("add".equals(extendsType)) this.extendsType = EXTENDS_TYPE_ADD;
		else if("reverseadd".equals(extendsType)) this.extendsType = EXTENDS_TYPE_REVERSEADD;
		else if("insert".equals(extendsType)) this.extendsType = EXTENDS_TYPE_INSERT;
		else if("remove".equals(extendsType)) this.extendsType = EXTENDS_TYPE_REMOVE;
		else if("exclude".equals(extendsType)) this.extendsType = EXTENDS_TYPE_EXCLUDE;
		else if("replace".equals(extendsType)) this.extendsType = EXTENDS_TYPE_REPLACE;
		else this.extendsType = EXTENDS_TYPE_OVERWRITE;
	}
}

/*
 * A configured field with a name and two decorator lists, one for its name and one for its value.
 * The short decorator types are resolved against the decorator base of the XmlTable that holds the
 * field's container. When the field extends a parent field, each getter computes the effective
 * list on every call: it merges the field's own list with the parent's effective list according to
 * the extends type, recursing up the parent chain. The "subtype" attribute can block inheritance
 * for the name side or for the value side.
 */
package com.pf.util.web.xmldata;

import org.apache.avalon.framework.configuration.Configuration;

public class XmlField extends XmlData {
	/** name and value extends type */
	public final static int EXTENDS_TYPE_NAMEANDVALUE = 0;
	/** name only extends type */
	public final static int EXTENDS_TYPE_NAMEONLY = 1;
	/** value only extends type */
	public final static int EXTENDS_TYPE_VALUEONLY = 2;
	/**
	 * @param c
	 * @param container
	 */
	public XmlField(Configuration c,XmlFields container) 
	throws XmlDataException {
		// Builds a field with no parent, so both getters return the field's own lists.
		this(c,container,null);
	}
	/**
	 * @param c
	 * @param container
	 * @param parent
	 */
	public XmlField(Configuration c,XmlFields container,XmlField parent) 
		throws XmlDataException {
		super(c,container,parent);
		// Must run before anything reads the node, since super accepts null. The lists below also
		// need a non-null container whose own container is an XmlTable. A missing "name" or
		// decorator child reads as null or as an empty list.
		checkConfiguration(c);
		// sub type
		extendsNameValueType = c.getAttributeAsInteger("subtype",EXTENDS_TYPE_NAMEANDVALUE);
		// name
		name = c.getChild("name").getValue(null);
		// name decorator
		nameDecorators = new XmlDecorators(c.getChild("namedecorators"),this,
			((XmlTable)container.getContainer()).getDecoratorBase());
		// value decorator
		valueDecorators = new XmlDecorators(c.getChild("valuedecorators"),this,
			((XmlTable)container.getContainer()).getDecoratorBase());
	}
	/** field name */
	public String getName() {
		// Never inherited from the parent.
		return name;
	}
    /** field name */
    public void setName(String name) {
        this.name = name;
    }

	public XmlDecorators getValueDecorators() {
		// The NAMEONLY subtype keeps the value side uninherited. Under overwrite, an empty own
		// list falls back to the parent's list. E.g. parent [P0,P1] and own [A] with insert at
		// index 1 give [P0,A,P1].
		if(parent==null || EXTENDS_TYPE_NAMEONLY==extendsNameValueType) return valueDecorators;
		switch(getExtendsType()) {
			case EXTENDS_TYPE_ADD:
				return valueDecorators.addDecorator(
						((XmlField)parent).getValueDecorators());
			case EXTENDS_TYPE_REVERSEADD:
				return valueDecorators.reverseAddDecorator(
					((XmlField)parent).getValueDecorators());
			case EXTENDS_TYPE_INSERT:
				return valueDecorators.insertDecorator(
						((XmlField)parent).getValueDecorators(),
						getIndex(),
						false);
			case EXTENDS_TYPE_REMOVE:
				return valueDecorators.removeDecorator(
						((XmlField)parent).getValueDecorators(),
						getIndex());
			case EXTENDS_TYPE_REPLACE:
				return valueDecorators.insertDecorator(
						((XmlField)parent).getValueDecorators(),
						getIndex(),
						true);
			case EXTENDS_TYPE_EXCLUDE:
				return valueDecorators.excludeDecorator(((XmlField)parent).getValueDecorators());
			default:
				if(valueDecorators.size()==0)
					return ((XmlField)parent).getValueDecorators();
				else
					return valueDecorators;
		}
	}

	public void setValueDecorators(XmlDecorators valueDecorators) {
		// Replaces only the own list; the getter still merges it with the parent's list.
		this.valueDecorators = valueDecorators;
	}

	public XmlDecorators getNameDecorators() {
		// Mirrors getValueDecorators, except that the VALUEONLY subtype is what blocks inheritance
		// here.
		if(parent==null || EXTENDS_TYPE_VALUEONLY==extendsNameValueType) return nameDecorators;
		switch(getExtendsType()) {
		case EXTENDS_TYPE_ADD:
			return nameDecorators.addDecorator(
				((XmlField)parent).getNameDecorators());
		case EXTENDS_TYPE_REVERSEADD:
			return nameDecorators.reverseAddDecorator(
					((XmlField)parent).getNameDecorators());
		case EXTENDS_TYPE_INSERT:
			return nameDecorators.insertDecorator(
					((XmlField)parent).getNameDecorators(),
					getIndex(),
					false);
		case EXTENDS_TYPE_REMOVE:
			return nameDecorators.removeDecorator(
					((XmlField)parent).getNameDecorators(),
					getIndex());
		case EXTENDS_TYPE_REPLACE:
			return nameDecorators.insertDecorator(
					((XmlField)parent).getNameDecorators(),
					getIndex(),
					true);
		case EXTENDS_TYPE_EXCLUDE:
			return nameDecorators.excludeDecorator(((XmlField)parent).getNameDecorators());
		default:
			if(nameDecorators.size()==0)
				return ((XmlField)parent).getNameDecorators();
			else
				return nameDecorators;
		}
	}

	public void setNameDecorators(XmlDecorators nameDecorators) {
		this.nameDecorators = nameDecorators;
	}
	/** field name */
	private String name = null;
	/** value decorators */
	private XmlDecorators valueDecorators = null;
	/** name decorators */
	private XmlDecorators nameDecorators = null;
	/** name and value extends type */
	private int extendsNameValueType = EXTENDS_TYPE_NAMEANDVALUE;
}

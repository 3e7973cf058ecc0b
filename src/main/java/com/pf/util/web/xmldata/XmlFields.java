/*
 * Holds an ordered list of XmlField objects read from the "field" children of a configuration. A
 * field that names another in its "extends" attribute is built on that parent field first. The
 * combining methods take the parent table's fields as argument and return a new XmlFields over a
 * fresh Vector, leaving both inputs untouched. In edge cases they hand back one of the operands
 * itself instead. XmlTable.getFields chooses which combining method to call.
 */
package com.pf.util.web.xmldata;

import com.pf.util.type.StringUtil;

import java.util.Vector;

import org.apache.avalon.framework.configuration.Configuration;

public class XmlFields extends XmlData {
	public XmlFields(Configuration c, XmlTable container) throws XmlDataException {
		super(c, container, null);
		checkConfiguration(c);
		
		Configuration[] fieldConfs = c.getChildren("field");
		for( int i=0; i<fieldConfs.length; i++)
		{
			XmlField f = null;
			// A missing or empty attribute means the field is built without a parent.
			String parentField = fieldConfs[i].getAttribute("extends", null);
			if( !StringUtil.empty(parentField)) {
				XmlField pf = XmlDataBuilder.buildField(parentField, this);
				f = new XmlField(fieldConfs[i], this, pf);
			} else {
				f = new XmlField(fieldConfs[i], this);
			}
			addField(f);
		}
	}
	private XmlFields() {
		super(null, null, null);
	}
	private XmlFields(Vector v) {
		this();
		fields = v;
	}
	public void addField(XmlField f) {
		if( null == f )
			return;
		fields.add(f);
	}
	public XmlField[] getFields() {
		XmlField[] fs = new XmlField[fields.size()];
		fields.copyInto(fs);
		return fs;
	}
	public XmlField getField(int index) {
		if( index < 0 || index >= fields.size() )
			return null;
		return (XmlField)fields.elementAt(index);
	}
	/**
	 * this object is sub, xmlFields is parent
	 */
	public XmlFields addField(XmlFields xmlFields) {
		if( null == xmlFields ) {
			return this;
		}
		// Own fields come first, then the parent's.
		Vector v = new Vector(size()+xmlFields.size());
		v.addAll(fields);
		v.addAll(xmlFields.fields);

		return new XmlFields(v);
	}
	public XmlFields reverseAddField(XmlFields xmlFields) {
		if( null == xmlFields ) {
			return this;
		}
		Vector v = new Vector(xmlFields.size()+size());
		v.addAll(xmlFields.fields);
		v.addAll(fields);

		return new XmlFields(v);
	}
	public XmlFields insertField(XmlFields xmlFields, int index, boolean isReplaceIndex) {
		if( null == xmlFields || index < 0 ) {
			return this;
		}
		// With no own fields the parent list is returned as is, even when isReplaceIndex is set.
		if( size() == 0 ) {
			return xmlFields;
		}
		Vector v = new Vector(size()+xmlFields.size());
		// Copies the parent's first index fields, or all of them when index is past its end, so
		// the own fields then land at the tail.
		for( int i=0; i<xmlFields.size() && i<index; i++ ) {
			v.add(xmlFields.fields.elementAt(i));
		}
		
		v.addAll(fields);
		
		if( isReplaceIndex ) {
			// Starting at index+1 skips the parent field that the own fields replace.
			for( int i=index+1; i<xmlFields.size(); i++ ) {
				v.add(xmlFields.fields.elementAt(i));
			}
		} else {
			for( int i=index; i<xmlFields.size(); i++ ) {
				v.add(xmlFields.fields.elementAt(i));
			}
		}
		
		return new XmlFields(v);
	}
	public XmlFields removeField(XmlFields xmlFields, int index) {
		if( null == xmlFields ) {
			return this;
		}
		if( index < 0 || index >= xmlFields.size() ) {
			return xmlFields;
		}
		// Own fields play no part here; only the parent's list is copied and shortened.
		Vector v = new Vector(xmlFields.fields);
		v.remove(index);
		
		return new XmlFields(v);
	}
	public XmlFields excludeField(XmlFields xmlFields) {
		if( null == xmlFields ) {
			return this;
		}
		if( size() == 0 ) {
			return xmlFields;
		}
		Vector v = new Vector(xmlFields.size());
		for( int i=0; i<xmlFields.size(); i++ ) {
			boolean isExclude = false;
			// A parent field is dropped when any own field has the same name; the own fields
			// themselves are not added to the result.
			for( int j=0; j<size(); j++ ) {
				XmlField excludeField = (XmlField)fields.elementAt(j);
				XmlField parentField = (XmlField)xmlFields.fields.elementAt(i);
				if( excludeField.getName().equals(parentField.getName()) ) {
					isExclude = true;
					break;
				}
			}
			if( !isExclude ) {
				v.add(xmlFields.fields.elementAt(i));
			}
		}
		
		return new XmlFields(v);
	}

	public int size() {
		return fields.size();
	}
	
	/**
	 * Initialised before the constructor body runs, so addField works there; the private
	 * constructor swaps in an already built Vector.
	 */
	private Vector fields = new Vector();
}
